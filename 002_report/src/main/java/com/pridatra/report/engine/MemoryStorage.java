/*
 * Growable byte accumulator. push appends bytes into an internal array that grows in 256 KiB steps
 * when full, and readAllBuffer returns a copy of all appended bytes and empties the storage for
 * reuse. Every public method is synchronized on the instance, so calls from several threads do not
 * interleave.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public final class MemoryStorage {
	
	/** 1M size default */
	private static final int BUFFER_SIZE = 1024 * 1024;

	/**
	 * 读取的buffer大小
	 */
	private int _bufferSize = 0;

	/**
	 * 累积读取的内容的buffer
	 */
	private byte[] _buffer = null;

	/**
	 * 累积读取的内容的大小
	 */
	private int _committedBytes = 0;

	/**
	 * 累积的buffer统计量
	 */
	private int _totalBytes = 0;

	/**
	 * Default Constructor.
	 * 构造1M的buffer
	 */
	public MemoryStorage() {
		this(BUFFER_SIZE);
	}

	/**
	 * @param intBufferSize 初始buffer大小
	 */
	public MemoryStorage(int intBufferSize) {
		_bufferSize = intBufferSize;
		_buffer = new byte[_bufferSize];
	}

	/**
	 * Method push.
	 * 
	 * @param content
	 */
	public synchronized void push(byte[] content) {
		push(content, content.length);
	}
	
	public synchronized void push(byte content) {
		push(new byte[]{content}, 1);
	}

	/**
	 * 追加content的前contentlength个字节
	 * 
	 * @param content
	 * @param contentlength
	 */
	public synchronized void push(byte[] content, int contentlength) {
		// Growth happens only when the data would pass capacity. For example, capacity 255 holding
		// 255 bytes and a push of 1 gives 256 > 255. The loop adds 262144 once to reach 262399,
		// and the 255 old bytes are copied across.
		if (_committedBytes + contentlength > _bufferSize) {
			// 计算下一个buffer的size
			int futuredBufferSize = _bufferSize;
			// Because the test is <=, the new capacity always ends strictly larger than the data
			// after the push.
			while (futuredBufferSize <= _committedBytes + contentlength) {
				// 每次增加buffer 256k
				futuredBufferSize += (256 * 1024);
			}
			byte[] newBuffer = new byte[futuredBufferSize];
			// 复制已经累计的buffer内容到新buffer
			if (_committedBytes > 0) {
				System.arraycopy(_buffer, 0, newBuffer, 0, _committedBytes);
			}
			// 添加新的buffer内容
			System.arraycopy(content, 0, newBuffer, _committedBytes,contentlength);
			// 更新已经累计的数据大小
			_committedBytes += contentlength;
			// 指定当前的buffer到累积的新buffer，更新size为newbuffer的大小
			_buffer = newBuffer;
			_bufferSize = newBuffer.length;

		} else {
			// 没有超过默认的累积buffer的大小，直接拷贝
			System.arraycopy(content, 0, _buffer, _committedBytes, contentlength);
			// 更新已经累计的数据大小
			_committedBytes += contentlength;
		}
		// 更新统计的buffer总量
		_totalBytes += _buffer.length;
	}

	/**
	 * Method readAllBuffer.
	 * 
	 * @return byte[]
	 */
	public synchronized byte[] readAllBuffer() {
		byte[] buffer = new byte[_committedBytes];
		System.arraycopy(_buffer, 0, buffer, 0, _committedBytes);
		// Resetting the count makes the storage reusable. The array keeps its grown capacity, and
		// later pushes overwrite its old bytes.
		_committedBytes = 0;
		_totalBytes = 0;
		return buffer;
	}

	/**
	 * Method getSize.
	 * 
	 * @return int
	 */
	public synchronized int getSize() {
		return _committedBytes;
	}
}
