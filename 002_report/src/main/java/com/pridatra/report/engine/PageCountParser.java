/*
 * Parses the operands of a page-count instruction, namely the box corners x1, y1, x2, y2, then the
 * horizontal and vertical alignment names and an auto-wrap flag in that token order, and replays
 * them as a drawPageCount call. setInstruction must run before emitToTarget; until then the box is
 * all zeros with LEFT/TOP alignment and no wrap.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.VERTICAL_ALIGN;

import java.util.StringTokenizer;

/**
 * 总页面解析器
 */
@Copyright("panda")
public class PageCountParser extends AbstractInstructionParser {

	private HORIZONTAL_ALIGN halign = HORIZONTAL_ALIGN.LEFT;

	private VERTICAL_ALIGN valign = VERTICAL_ALIGN.TOP;
	
	private boolean isautowrap = false;

	private float x1, y1, x2, y2;

	@Override
	public void emitToTarget(OutputTarget target) {
		target.drawPageCount(x1, y1, x2, y2, this.halign, this.valign, this.isautowrap);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_PAGECOUNT;
	}

	/**
	 * Tokens are read strictly in order. A missing token or a bad number or enum name is printed,
	 * and the fields parsed before it keep their new values. parseBoolean gives true only for
	 * "true" in any letter case.
	 */
	@Override
	public void setInstruction(StringTokenizer st) {
		try {
			String str_x1 = st.nextToken();
			this.x1 = Float.parseFloat(str_x1);
			String str_y1 = st.nextToken();
			this.y1 = Float.parseFloat(str_y1);
			String str_x2 = st.nextToken();
			this.x2 = Float.parseFloat(str_x2);
			String str_y2 = st.nextToken();
			this.y2 = Float.parseFloat(str_y2);
			String str_halign = st.nextToken();
			this.halign = HORIZONTAL_ALIGN.valueOf(str_halign);
			String str_valign = st.nextToken();
			this.valign = VERTICAL_ALIGN.valueOf(str_valign);
			this.isautowrap = Boolean.parseBoolean(st.nextToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
