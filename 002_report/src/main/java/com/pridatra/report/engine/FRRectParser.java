/*
 * Parses six numbers, two corner points followed by width and height, and passes them unchanged to
 * the target's fillRoundedRect.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

@Copyright("panda")
public class FRRectParser  extends AbstractInstructionParser{
	/**
	 * All six values start at zero and keep their last parsed values when a later instruction
	 * fails partway.
	 */
	private float x1,y1,x2,y2,width,height;

	public FRRectParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.fillRoundedRect(x1, y1, x2, y2, width, height);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_FRRECT;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_x1;
		String str_y1;
		String str_x2;
		String str_y2;
		String str_width;
		String str_height;
		
		// A missing or non-numeric token stops parsing there and prints the stack trace. For
		// example, with only four tokens the two points are set, while width and height keep their
		// previous values.
		try{
			str_x1  = st.nextToken();
			x1 = Float.parseFloat(str_x1);
			str_y1 = st.nextToken();
			y1 = Float.parseFloat(str_y1);
			str_x2 = st.nextToken();
			x2 = Float.parseFloat(str_x2);
			str_y2 = st.nextToken();
			y2 = Float.parseFloat(str_y2);
			str_width = st.nextToken();
			width = Float.parseFloat(str_width);
			str_height = st.nextToken();
			height = Float.parseFloat(str_height);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
