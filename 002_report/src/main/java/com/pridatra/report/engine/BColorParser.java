/*
 * Parses three integer tokens as red, green and blue and, on emitToTarget, sets that colour as the
 * target's background; "255 0 0" gives red.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.awt.Color;
import java.util.StringTokenizer;

@Copyright("panda")
public class BColorParser extends AbstractInstructionParser {

    private Color color;
    
    @Override
    public void emitToTarget(OutputTarget target) {
        target.setBackcolor(color);
    }

    @Override
    public String getHandlableInstruction() {
        return InstructionTarget.INSTRUCTION_BCOLOR;
    }

    @Override
    public void setInstruction(StringTokenizer st) {
        try
        {
            String str_r = st.nextToken();
            String str_g = st.nextToken();
            String str_b = st.nextToken();
                     
            // A missing or non-numeric token, or a component outside 0–255, throws inside the try;
            // the trace is printed and color keeps its previous value, null before the first
            // successful parse.
            color=new Color(Integer.parseInt(str_r),Integer.parseInt(str_g),Integer.parseInt(str_b));         
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }
    
}
