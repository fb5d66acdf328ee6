/*
 * Reads an inline image definition from the raw instruction stream and hands its ID and data to
 * the output target. handleItYourself returns true and setInstruction ignores its tokens, so the
 * fields are filled only by handleContents, and that must run before emitToTarget has anything to
 * send.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;

import java.util.StringTokenizer;

/**
 * 图片定义
 */
@Copyright("panda")
public class DefineImageParser extends AbstractInstructionParser {
	private String imageID;

	private String imageData;
	
	public DefineImageParser() {
    }
	
	@Override
	public void emitToTarget(OutputTarget target) {
		target.defineImage(imageID, imageData);
	}

	@Override
	public String getHandlableInstruction() {
		return InstructionTarget.INSTRUCTION_DEFINEIMAGE;
	}

	@Override
	public void setInstruction(StringTokenizer st) {
	}
	
	public boolean handleItYourself(){
		return true;
	}
	
	public void handleContents(ReadonlyMemoryStorage storage) {
		// 寻找rawimage开始位置
		byte b;
		while ( ( b = storage.readByte() ) != '\t');

		// 1.读取图片ID
		MemoryStorage imageIDStorage = new MemoryStorage(255);
		// The ID is every byte up to the next tab. The 255-byte start size of the buffer grows if
		// the ID is longer.
		while ( (b = storage.readByte()) != '\t' ){
			imageIDStorage.push(b);
		}
		
		// 2.读取图片流的大小
		String imageSize = "";
		char c;
		while ( (c = storage.read()) != '\t' ){
			imageSize += c;
		}
		
		this.imageID = new String(imageIDStorage.readAllBuffer());
		// 3.根据大小读取图片
		int size = Integer.parseInt(imageSize);
		byte[] byteImageData = new byte[size];
		storage.read(byteImageData);
		
		// 跳过图片数据后的一个字符
		storage.read();
		
		// new String with no charset decodes the bytes with the platform default charset.
		this.imageData = new String(byteImageData);
	}
}
