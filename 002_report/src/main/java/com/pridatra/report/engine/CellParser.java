/*
 * Holds one text-cell instruction: setInstruction reads the text, the two corner coordinates, the
 * horizontal and vertical alignment names and the wrap flag in that fixed order, and emitToTarget
 * passes them unchanged to drawText. Values persist on the instance between instructions.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.common.VERTICAL_ALIGN;

import java.util.StringTokenizer;

/**
 * 单元格指令解释器
 */
@Copyright("Panda")
public class CellParser extends AbstractInstructionParser  {

    private  String text="";
    
    private  HORIZONTAL_ALIGN halign=HORIZONTAL_ALIGN.LEFT;
    private  VERTICAL_ALIGN valign=VERTICAL_ALIGN.TOP;
    
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    
    private boolean isautowrap=false;
    
    /** 
     *输出文字到目标
     * @param target 目标
     */
    @Override
    public void emitToTarget(OutputTarget target) {
        target.drawText(text, x1,y1,x2,y2,halign,valign,isautowrap); 
    }
    
    /**
     *可处理的指令
     * @return TXT
     */
    @Override
    public String getHandlableInstruction() {
        return InstructionTarget.INSTRUCTION_TEXT;
    }    

    /**
     *解析指令参数
     * @param st 指令参数
     */
    @Override
    public void setInstruction(StringTokenizer st) {

        try {
            // Fields are assigned one at a time, so a failure at a later token leaves earlier
            // fields updated and the rest at their previous values.
            text= StringUtils.unescapeCR(st.nextToken());
            String str_x1 = st.nextToken();
            x1 = Float.parseFloat(str_x1);
            String str_y1 = st.nextToken();
            y1 =Float.parseFloat(str_y1);
            String str_x2 = st.nextToken();
            x2 = Float.parseFloat(str_x2);
            String str_y2 = st.nextToken();
            y2 =Float.parseFloat(str_y2);
            String str_halign = st.nextToken();

            // Alignment tokens must be exact enum constant names; anything else throws and ends
            // parsing here.
            halign = HORIZONTAL_ALIGN.valueOf(str_halign);
            String str_valign = st.nextToken();
            valign = VERTICAL_ALIGN.valueOf(str_valign);

            // parseBoolean treats anything but "true" in any case as false, so a bad token turns
            // wrapping off rather than failing.
            isautowrap=Boolean.parseBoolean(st.nextToken());
   
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
