/*
 * Contract for one instruction handler. getHandlableInstruction names the instruction,
 * setInstruction reads tokenized arguments, handleContents reads raw stream content, and
 * emitToTarget replays the result on an output target.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 单条脚本解析器.
 */
@Copyright(value = "panda")
public interface IInstructionParser {
	void setInstruction(StringTokenizer st);

	boolean handleItYourself();
	
	String getHandlableInstruction();
	
	void emitToTarget(OutputTarget target);

	void handleContents(ReadonlyMemoryStorage storage);
}
