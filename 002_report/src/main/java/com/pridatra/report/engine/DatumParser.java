/*
 * Parses an x and a y float from a datum instruction and, on emitToTarget, hands them to the
 * target's setDatum.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 设置当前点指令解释器
 */
@Copyright("panda")
public class DatumParser extends AbstractInstructionParser {
    
    private float x;
    private float y;
    
    /**
     *输出到目标
     *@param target 目标
     */
    @Override
    public void emitToTarget(OutputTarget target)
    {
        target.setDatum(x,y);
    }

    /**
     * 获取可写入标记
     * @return 可写入标记
     */
    @Override
    public String getHandlableInstruction()
    {
        return InstructionTarget.INSTRUCTION_DATUM;
    }

    /**
     *设置标签
     *@param st 标签
     */
    @Override
    public void  setInstruction(StringTokenizer st)
    {
        try
        {
            // If x is missing or malformed, y is not read either; both keep their previous values,
            // 0 in a new instance.
            String str_x=st.nextToken();
            x = Float.parseFloat(str_x);
            String str_y = st.nextToken();
            y = Float.parseFloat(str_y);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
