/*
 * Parses a rounded, unfilled rectangle instruction that also carries a line width, then draws it
 * on an output target with those seven values; setInstruction must come before emitToTarget.
 */
package com.pridatra.report.engine;

import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 绘制可圆角的矩形(不填充并且线条为自定义宽度)指令识别器
 * 
 *
 */
public class RRect2Parser extends AbstractInstructionParser{
	private float x1,y1,x2,y2,width,height,linewidth;
	
	public void emitToTarget(final OutputTarget target)
	{
		target.drawRoundedRect(x1, y1, x2, y2, width, height, linewidth);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_RRECT2;
	}

	@Override
	public void setInstruction(final StringTokenizer st) {
		// Reads seven tokens in field order with the line width last; a missing or bad token
		// prints a stack trace and leaves the remaining fields as they were.
		try{
			final String str_x1 = st.nextToken();
			x1 = Float.parseFloat(str_x1);
			final String str_y1 = st.nextToken();
			y1 = Float.parseFloat(str_y1);
			final String str_x2 = st.nextToken();
			x2 = Float.parseFloat(str_x2);
			final String str_y2 = st.nextToken();
			y2 = Float.parseFloat(str_y2);
			final String str_width = st.nextToken();
			width = Float.parseFloat(str_width);
			final String str_height = st.nextToken();
			height = Float.parseFloat(str_height);
			final String str_linewidth = st.nextToken();
			linewidth = Float.parseFloat(str_linewidth);
		}catch(final Exception ex){
			ex.printStackTrace();
		}
	}
}
