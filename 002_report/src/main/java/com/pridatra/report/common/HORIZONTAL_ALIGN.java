/*
 * Horizontal alignment choices: left, center or right.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public enum HORIZONTAL_ALIGN
{
	LEFT, CENTER, RIGHT
}
