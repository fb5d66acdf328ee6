/*
 * A column header of the grid: it fills its box with a header color, using a highlight color when
 * selected, and draws the column's index converted to a header label centered near the top. It can
 * also set its width from its left edge and hold a reference to its page.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.common.VERTICAL_ALIGN;

/**
 * Column widget
 */
@Designer("com.pridatra.report.controller.ColumnController")

@Copyright("Panda")
public class ColumnWidget extends AbstractSeriableWidget {
	private boolean _selected = false;
	private int _columnIndex = 0;
	private PageWidget _page = null;
	/**
	 * One static font is shared by every column header, so each draw passes the same FontInfo
	 * object to the target.
	 */
	private static final FontInfo headerFontInfo = new FontInfo("Monospaced",
			12.0F, false, false, false, false);

	/**
	 * @return com.pridatra.report.widget.IWidget
	 */
	@Override
	public IWidget copy() {
		// The copy leaves out _selected and _page, so it starts unselected and has no page.
		ColumnWidget newCol = new ColumnWidget();
		newCol._backcolor = _backcolor;
		newCol._bottom = _bottom;
		newCol._forecolor = _forecolor;
		newCol._left = _left;
		newCol._right = _right;
		newCol._top = _top;
		newCol._visible = _visible;
		newCol._columnIndex = _columnIndex;

		return newCol;
	}

	/**
	 * @param target com.pridatra.report.common.OutputTarget
	 */
	@Override
	public void draw(OutputTarget target) {
		target.setFont(headerFontInfo);
		if (_selected) {
			target.setBackcolor(Constants.SELECTED_HEADER);
		} else {
			target.setBackcolor(Constants.HEADER_BACKGROUND);
		}

		target.fillRect(_left, _top, _right, _bottom);
		target.setForecolor(Constants.HEADER_FOREGROUND);
		// The label box uses HEADER_HEIGHT in the fourth argument, where the fill uses _bottom, so
		// the label is centered in the header band.
		target.drawText(Utilities.convertIndexToHeader(_columnIndex), _left, _top, _right,
				Constants.HEADER_HEIGHT, HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, false);

		// The outline is drawn after the fill and the label, so it stays on top of both.
		target.drawRect(_left, _top, _right, _bottom);
	}

	/**
	 * @param selected boolean
	 */
	public void setSelected(boolean selected) {
		_selected = selected;
	}

	/**
	 * @return boolean
	 */
	public boolean isSelected() {
		return _selected;
	}

	/**
	 * @param columnIndex int
	 */
	public void setColumnIndex(int columnIndex) {
		_columnIndex = columnIndex;
	}

	/**
	 * @return int
	 */
	@TypeConstraint(FieldType.INTEGER)
	public int getColumnIndex() {
		return _columnIndex;
	}

	public void setWidth(float width) {
		// The width is measured from the current left edge; moving the left edge later does not
		// move the right edge with it.
		setRight(_left + width);
	}

	public void setPage(PageWidget page) {
		_page = page;
	}

	public PageWidget getPage() {
		return _page;
	}

	 @Override
	 public String toString() {
	    return "Column "+Utilities.convertIndexToHeader(_columnIndex)+" Width:"+getWidth();
	  }
}
