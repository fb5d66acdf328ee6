package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

/**
 * Line style of borders and lines; the value is the width of its sample.
 */
@Copyright("panda")
public enum LINE_STYLE
{
	NONE(0), LINE(1), HEAVY(2), DOUBLELINE(3), DASH(4);

	private final int value;

	public int value()
	{
		return this.value;
	}

	private LINE_STYLE(int v)
	{
		value = v;
	}
}
