/*
 * Parses a file name followed by two corner points and passes them unchanged to the target's
 * drawImage.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 画图片
 */
@Copyright("panda")
public class ImageParser extends AbstractInstructionParser {
	// 图片文件名
	private String filename;
	private float x1, y1, x2, y2;
	
	public ImageParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.drawImage(filename, x1, y1, x2, y2);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_IMAGE;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_x1;
		String str_y1;
		String str_x2;
		String str_y2;

		try {
			// The file name is taken as one whole token, so it cannot contain the tokenizer's
			// delimiters. A bad coordinate after it prints the stack trace and leaves the
			// remaining coordinates unchanged.
			filename = st.nextToken();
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
