/*
 * Three vertical alignments: top, middle and bottom.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public enum VERTICAL_ALIGN
{
	TOP, MIDDLE, BOTTOM
}
