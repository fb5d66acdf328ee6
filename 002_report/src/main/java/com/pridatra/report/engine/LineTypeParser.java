/*
 * Reads one token naming a line style. When emitted, it converts that token to the LINE_STYLE
 * constant of exactly that name and sets it on the target.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

@Copyright("panda")
public class LineTypeParser extends AbstractInstructionParser {
	private String lineName = "";
	
	public LineTypeParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		// Enum valueOf is case-sensitive and throws IllegalArgumentException for a name with no
		// matching constant. That failure happens here at emit time, not in setInstruction.
		target.setLineType(LINE_STYLE.valueOf(lineName));
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_LINETYPE;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		try{
			lineName = st.nextToken();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
