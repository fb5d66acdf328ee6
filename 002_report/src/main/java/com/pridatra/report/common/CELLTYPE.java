package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

/**
 * What a cell prints: its own text, the page number or the page count.
 */
@Copyright("panda")
public enum CELLTYPE
{
	NORMAL, PAGENO, PAGECOUNT
}
