package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;

/**
 * 代码解释器抽象类
 */
@Copyright("panda")
public abstract class AbstractInstructionParser implements IInstructionParser {

    /**
     * 是否自己处理动作 by default false
     * @return true 自己处理
     */
    @Override
    public boolean handleItYourself() {
        // Parsers that write content themselves override this together with handleContents.
        return false;
    }

    /**
     * 设置输出内容 可留空 当handleItYourself=true时有效
     * @param storage 内容存储器
     */
    @Override
    public void handleContents(ReadonlyMemoryStorage storage) {
    }
}
