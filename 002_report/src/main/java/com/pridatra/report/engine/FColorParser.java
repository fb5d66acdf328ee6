/*
 * Parses three integer tokens as red, green and blue, and sets them as the target's foreground
 * color when emitted.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;
import java.util.StringTokenizer;

@Copyright("panda")
public class FColorParser extends AbstractInstructionParser {
	private Color color ;
	
	public FColorParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.setForecolor(color);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_FCOLOR;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_r;
		String str_g;
		String str_b;
		
		// If a token is missing, not an integer, or outside 0 to 255, the stack trace is printed
		// and color keeps its previous value, which is null for a new parser.
		try{
			str_r = st.nextToken();
			str_g = st.nextToken();
			str_b = st.nextToken();
			
			this.color = new Color(Integer.parseInt(str_r),Integer.parseInt(str_g),Integer.parseInt(str_b));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
