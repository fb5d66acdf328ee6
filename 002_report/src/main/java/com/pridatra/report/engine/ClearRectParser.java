/*
 * Reads four float tokens from a clear-rectangle instruction and, on emitToTarget, passes them
 * unchanged to the target's clearRect; the instance keeps the last parsed values between calls.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 *  画矩形区控件消除指令解释器
 */
@Copyright("panda")
public class ClearRectParser extends AbstractInstructionParser {

    private float x1;
    private float y1;
    private float x2;
    private float y2;
    
    
    /**
     *清除目标上的矩形区域
     *@param target 目标
     */
    @Override
    public void emitToTarget(OutputTarget target) {
        target.clearRect(x1, y1, x2, y2);
    }
    
    /**
     *可处理的指令
     * @return CLRR
     */
    @Override
    public String getHandlableInstruction() {
        return InstructionTarget.INSTRUCTION_CLEARRECT;
    }
    
    /**
     *解析指令参数
     * @param st 指令参数
     */
    @Override
    public void setInstruction(StringTokenizer st) {
        
        try
        {
            // Tokens are read as x1, y1, x2, y2; a missing or non-numeric token prints a trace and
            // leaves it and every later coordinate at its previous value, 0 for a new instance.
            String str_x1 = st.nextToken();
            x1 = Float.parseFloat(str_x1);
            String str_y1 = st.nextToken();
            y1 = Float.parseFloat(str_y1);
        
        
            String str_x2 = st.nextToken();
            x2 = Float.parseFloat(str_x2);
            String str_y2 = st.nextToken();
            y2 = Float.parseFloat(str_y2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }
    
}
