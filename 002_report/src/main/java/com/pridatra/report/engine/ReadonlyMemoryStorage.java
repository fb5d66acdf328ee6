/*
 * Reads bytes, chars and newline-ended lines from a byte array held in memory, advancing a cursor
 * that seek can move anywhere.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public final class ReadonlyMemoryStorage
{
    private byte[] _buffer =null;
    private int _currentPos=0;

    public ReadonlyMemoryStorage(byte[] buffer)
    {
        // The array itself is kept, not a copy.
        _buffer=buffer;
    }

    public void seek(int pos)
    {
        _currentPos=pos;
    }

    public int getPos()
    {
        return _currentPos;
    }

    public byte readByte()
    {
        return _buffer[_currentPos++];
    }

    /**
     * Reads one byte as a char.
     */
    public char read()
    {
        return (char) readByte();
    }

    /**
     * Fills the given buffer from the current position.
     */
    public void read(byte[] byteBuffer)
    {
        System.arraycopy(_buffer,_currentPos,byteBuffer,0,byteBuffer.length);
        _currentPos+=byteBuffer.length;
    }

    public String readLine()
    {
    	// From position 0 over "ab\ncd" this returns "ab" and moves to 3; the newline is dropped,
    	// and if no newline remains it returns an empty string without moving.
    	for(int i=_currentPos;i<_buffer.length;i++)
    	{
    		if(_buffer[i]=='\n')
    		{
    			int length=_currentPos;
    			_currentPos=i+1;
    			return new String(_buffer,length,i-length);
    		}
    	}
    	return "";
    }

    public int getSize()
    {
        return _buffer.length;
    }

    public boolean isEOF()
    {
        return _currentPos==_buffer.length;
    }
}
