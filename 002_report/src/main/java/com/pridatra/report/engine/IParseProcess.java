/*
 * Callback that receives an int progress value and, at the end, an int statistics array and a page
 * count.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public interface IParseProcess {
	void printComplete(int[] stat, int pages);
	
	void printProcess(int p);
}
