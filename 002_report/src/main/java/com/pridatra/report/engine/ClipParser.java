/*
 * Parses four float tokens, x1, y1, x2 and y2, and on emitToTarget passes them unchanged to the
 * target's setClip.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 特定画布指令解释器
 */
@Copyright("panda")
public class ClipParser extends AbstractInstructionParser {
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    /**
     *输出到目标
     *@param target 目标
     */
    @Override
    public void emitToTarget(OutputTarget target) {
        target.setClip(x1, y1, x2, y2);
    }

    /**
     *处理标记
     *@return CP 处理标记
     */
    @Override
    public String getHandlableInstruction() {
        return InstructionTarget.INSTRUCTION_CLIP;
    }

    /**
     *设置标记
     *@param st 标记
     */
    @Override
    public void setInstruction(StringTokenizer st) {

        // A failing token prints a trace and stops parsing, so the coordinates after it keep their
        // previous values, 0 in a new instance.
        try {
            String str_x1 = st.nextToken();
            x1 = Float.parseFloat(str_x1);
            String str_y1 = st.nextToken();
            y1 = Float.parseFloat(str_y1);

            String str_x2 = st.nextToken();
            x2 = Float.parseFloat(str_x2);
            String str_y2 = st.nextToken();
            y2 = Float.parseFloat(str_y2);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

}
