package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.VERTICAL_ALIGN;

/**
 * A row of the report's design grid. It draws the row header showing the
 * row number.
 */
@Copyright("Panda")
@Designer("com.pridatra.report.controller.RowController")
public class RowWidget extends AbstractSeriableWidget {
	/** flag indicates whether this row component is selected. */
	private boolean _selected = false;
	/** the section this row need to be drawn in. */
	private AbstractSectionWidget _section = null;
	/** indicates which row this instance represents. */
	private int _rowIndex = 0;
	/** font info of row headers. */
	private static final FontInfo headerFontInfo = new FontInfo("Monospaced",
			10.0f, false, false, false, false);

	/**
	 * Draws the row header with the row number (1-based).
	 */
	public void draw(OutputTarget target) {
		target.setFont(headerFontInfo);
		if (_selected) {
			target.setBackcolor(Constants.SELECTED_HEADER);
		} else {
			target.setBackcolor(Constants.HEADER_BACKGROUND);
		}
		// The header is always SIDEBAR_WIDTH wide, whatever _right holds.
		target.fillRect(_left, _top, Constants.SIDEBAR_WIDTH,
				_bottom);

		target.setForecolor(Constants.HEADER_FOREGROUND);
		// _rowIndex is 0-based, so row index 0 is labelled "1".
		target.drawText(String.valueOf(_rowIndex + 1), 0, _top,
				Constants.SIDEBAR_WIDTH, _bottom,
				HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, true);

		target.drawRect(_left, _top, Constants.SIDEBAR_WIDTH,
				_bottom);
		// The line style and gridline colour stay set on the target for whatever is drawn next.
		target.setLineType(LINE_STYLE.LINE);
		target.setForecolor(Constants.GRIDLINE_COLOR);
	}

	public RowWidget copy() {
		// The copy shares the section reference; _rowIndex and _selected keep their defaults of 0
		// and false.
		RowWidget newRow = new RowWidget();
		newRow._backcolor = this._backcolor;
		newRow._bottom = this._bottom;
		newRow._forecolor = this._forecolor;
		newRow._left = this._left;
		newRow._right = this._right;
		newRow._top = this._top;
		newRow._visible = this._visible;
		newRow._section = this._section;
		return newRow;
	}

	public void setSelected(boolean isSelected) {
		this._selected = isSelected;
	}

	public boolean isSelected() {
		return this._selected;
	}

	public void setHeight(float height) {
		// The height is measured from the current _top, so set the top first; top 20 and height 18
		// give a bottom of 38.
		this._bottom = this._top + height;
	}

	public void setSection(AbstractSectionWidget section) {
		this._section = section;
	}

	public AbstractSectionWidget getSection() {
		return this._section;
	}

	public void setRowIndex(int rowIndex) {
		this._rowIndex = rowIndex;
	}

	@TypeConstraint(FieldType.INTEGER)
	public int getRowIndex() {
		return _rowIndex;
	}
}
