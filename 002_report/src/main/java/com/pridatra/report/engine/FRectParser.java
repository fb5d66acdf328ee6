/*
 * Parses two corner points, x1, y1 and x2, y2, and passes them as-is to the target's fillRect.
 * This parser neither reorders nor checks them.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 画填充矩形.
 */
@Copyright("panda")
public class FRectParser extends AbstractInstructionParser {
	private float x1, y1, x2, y2;

	public FRectParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.fillRect(x1, y1, x2, y2);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_FRECT;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_x1;
		String str_y1;
		String str_x2;
		String str_y2;

		// Parsing is positional and stops at the first missing or non-numeric token. It prints the
		// stack trace and leaves the later fields unchanged.
		try {
			str_x1 = st.nextToken();
			x1 = Float.parseFloat(str_x1);
			str_y1 = st.nextToken();
			y1 = Float.parseFloat(str_y1);
			str_x2 = st.nextToken();
			x2 = Float.parseFloat(str_x2);
			str_y2 = st.nextToken();
			y2 = Float.parseFloat(str_y2);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
