/*
 * Parses a font description of six tokens (name, size, then bold, italic, underline and strike
 * flags) into a FontInfo, which emitToTarget sets on the output target.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

@Copyright("panda")
public class FontParser extends AbstractInstructionParser {
	private FontInfo font;
	
	public FontParser() {
		// The font stays null until a full instruction parses, so emitting before that passes null
		// to setFont.
		this.font = null;
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.setFont(font);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_FONT;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
		String str_fontname;
		String str_size;
		String str_bold;
		String str_italic;
		String str_underline;
		String str_strike;
		
		try{
			str_fontname = st.nextToken();
			str_size = st.nextToken();
			str_bold = st.nextToken();
			str_italic = st.nextToken();
			str_underline = st.nextToken();
			str_strike = st.nextToken();
			
			// Boolean.parseBoolean never throws. Only a case-insensitive "true" sets a flag, so
			// "1" or "yes" count as false. A bad size throws and leaves the previous font in
			// place.
			this.font = new FontInfo(str_fontname, Float.parseFloat(str_size),
					Boolean.parseBoolean(str_bold),Boolean.parseBoolean(str_italic),
					Boolean.parseBoolean(str_underline),Boolean.parseBoolean(str_strike));
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
}
