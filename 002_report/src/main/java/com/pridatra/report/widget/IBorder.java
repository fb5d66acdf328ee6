/*
 * Contract for reading and replacing the four edge BorderStyle parts of a border.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;

@Copyright("Panda")
public interface IBorder {
	void setLeftBorder(BorderStyle border);

	void setRightBorder(BorderStyle border);

	void setUpperBorder(BorderStyle border);

	void setBottomBorder(BorderStyle border);

	BorderStyle getLeftBorder();

	BorderStyle getRightBorder();

	BorderStyle getUpperBorder();

	BorderStyle getBottomBorder();
}
