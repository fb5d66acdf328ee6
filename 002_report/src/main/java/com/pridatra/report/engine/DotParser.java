/*
 * Parses a dot instruction of five tokens (x, y, then red, green and blue) and draws that colored
 * point on the output target.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * 画点.
 */
@Copyright(value = "panda")
public class DotParser extends AbstractInstructionParser {
	private float x, y;

	private Color color = null;
	
	public DotParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.drawDot(x, y, color);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_DOT;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_x;
		String str_y;
		String str_r;
		String str_g;
		String str_b;

		// Tokens are read in order. If one is missing, not numeric, or a color part is outside 0
		// to 255, the stack trace is printed. Fields set before the failure keep their new values,
		// and color stays as before, which is null for a new parser.
		try {
			str_x = st.nextToken();
			x = Float.parseFloat(str_x);
			str_y = st.nextToken();
			y = Float.parseFloat(str_y);
			str_r = st.nextToken();
			str_g = st.nextToken();
			str_b = st.nextToken();

			this.color = new Color(Integer.parseInt(str_r), Integer
					.parseInt(str_g), Integer.parseInt(str_b));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
