/*
 * Design-time cell for the report editor. Every setter it overrides, and also clear, copyCell2,
 * setValue and the span setters, reports the cell to the undo manager of the default editor
 * context, when one exists, and does so before CellWidget applies the change. The two-argument
 * notification skips the record when the old and new values are equal, so repeating an identical
 * edit adds no undo entry. The getters only delegate; they exist to carry @TypeConstraint
 * field-type markers. copy builds a separate duplicate, while the copyCell methods overwrite an
 * existing cell in layers: content first, then spans and merge state, then ID and bounds.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.CellWidget;
import com.pridatra.report.widget.CompositeBorder;

import java.awt.Color;

@Designer(value = "com.pridatra.report.controller.CellController")
@IDPrefix(value = "CELL")
@Copyright(value = "Panda")
public class DesignTimeCellWidget extends CellWidget {
	/**
	 * A new cell is empty, unwrapped, aligned top-left and of normal type, black on white with the
	 * default font; all six border sides are set to LINE_STYLE.NONE, so no lines are drawn.
	 */
	public DesignTimeCellWidget() {
		_text = "";
		_autowrap = false;
		_horizontalalign = HORIZONTAL_ALIGN.LEFT;
		_verticalalign = VERTICAL_ALIGN.TOP;
		_fontinfo = new FontInfo(Constants.DEFAULT_FONTNAME, Constants.DEFAULT_SIZE);
		_backcolor = Color.white;
		_forecolor = Color.black;
		_type = CELLTYPE.NORMAL;
		_border = new CompositeBorder();
		_border.getBottomBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getLeftBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getRightBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getUpperBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getFallBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getUpBorder().setLineStyle(LINE_STYLE.NONE);
	}

	@Override
	public void clear() {
		// The record call comes before super.clear, so whatever it captures from the cell is the
		// state before the clear.
		fireCellChange();
		super.clear();
	}

	public void copyCell(final DesignTimeCellWidget sourceCell) {
		// copyCell2 makes the only undo record; the span and merge fields below are assigned
		// directly and add no further records.
		copyCell2(sourceCell);
		_rowSpan = sourceCell._rowSpan;
		_colSpan = sourceCell._colSpan;
		_merged = sourceCell._merged;
	}

	public void copyCell2(final DesignTimeCellWidget sourceCell) {
		fireCellChange();
		super.copyCell2(sourceCell);
	}

	public void copyCellWithPosition(final DesignTimeCellWidget sourceCell) {
		copyCell(sourceCell);
		// Adds the source's ID and its left, right, top and bottom bounds on top of what copyCell
		// copies.
		_id = sourceCell._id;
		_left = sourceCell._left;
		_right = sourceCell._right;
		_top = sourceCell._top;
		_bottom = sourceCell._bottom;
	}

	@Override
	public void setBorder(final CompositeBorder border) {
		// The new border is compared with the current one first, so setting the same border again
		// adds no undo entry.
		fireCellChange(_border, border);
		super.setBorder(border);
	}

	@Override
	@TypeConstraint(value = FieldType.BORDER)
	public CompositeBorder getBorder() {
		return super.getBorder();
	}

	@Override
	@TypeConstraint(value = FieldType.STRING)
	public String getText() {
		return super.getText();
	}

	@Override
	public void setText(final String text) {
		fireCellChange(_text, text);
		super.setText(text);
	}

	@Override
	public void setVerticalAlignment(final VERTICAL_ALIGN verticalAlign) {
		fireCellChange(_verticalalign, verticalAlign);
		super.setVerticalAlignment(verticalAlign);
	}

	@Override
	@TypeConstraint(value = FieldType.ENUM)
	public VERTICAL_ALIGN getVerticalAlignment() {
		return super.getVerticalAlignment();
	}

	@Override
	public void setHorizontalAlignment(final HORIZONTAL_ALIGN horizontalAlign) {
		fireCellChange(_horizontalalign, horizontalAlign);
		super.setHorizontalAlignment(horizontalAlign);
	}

	@Override
	@TypeConstraint(value = FieldType.ENUM)
	public HORIZONTAL_ALIGN getHorizontalAlignment() {
		return super.getHorizontalAlignment();
	}

	@Override
	public DesignTimeCellWidget copy() {
		// The constructor's defaults are overwritten field by field. Border and font info are
		// duplicated through their own copy methods; the other fields are assigned directly. No
		// undo record is made, because the setters are not used.
		final DesignTimeCellWidget copyWidget = new DesignTimeCellWidget();
		copyWidget._backcolor = _backcolor;
		copyWidget._border = _border.copy();
		copyWidget._forecolor = _forecolor;
		copyWidget._left = _left;
		copyWidget._top = _top;
		copyWidget._right = _right;
		copyWidget._text = _text;
		copyWidget._id = _id;
		copyWidget._bottom = _bottom;
		copyWidget._fontinfo = _fontinfo.copy();
		copyWidget._autowrap = _autowrap;
		copyWidget._dataField = _dataField;
		copyWidget._horizontalalign = _horizontalalign;
		copyWidget._verticalalign = _verticalalign;
		copyWidget._row = _row;
		copyWidget._col = _col;
		copyWidget._rowSpan = _rowSpan;
		copyWidget._colSpan = _colSpan;
		copyWidget._merged = _merged;
		copyWidget._section = _section;
		copyWidget._type = _type;
		return copyWidget;
	}

	@Override
	public void setAutoWrap(final boolean autowrap) {
		// The booleans are boxed for the equality check: if _autowrap is already false, setting
		// false records nothing, while setting true records the cell.
		fireCellChange(Boolean.valueOf(_autowrap), Boolean.valueOf(autowrap));
		super.setAutoWrap(autowrap);
	}

	@Override
	public void setFontInfo(final FontInfo fontinfo) {
		fireCellChange(_fontinfo, fontinfo);
		super.setFontInfo(fontinfo);
	}

	@TypeConstraint(value = FieldType.STRING)
	public String getDataField() {
		return _dataField;
	}

	public void setDataField(String _dataField) {
		this._dataField = _dataField;
	}

	@Override
	public void setValue(final Object value) {
		// Records without comparing the old and new values.
		fireCellChange();
		super.setValue(value);
	}

	@Override
	public void setRow(final int row) {
		// Example: with _row at 3, setRow(3) boxes both values to Integer 3, equals returns true
		// and nothing is recorded; setRow(4) records first, then super stores 4.
		fireCellChange(Integer.valueOf(_row), Integer.valueOf(row));

		super.setRow(row);
	}

	@Override
	public void setColumn(final int col) {
		fireCellChange(Integer.valueOf(_col), Integer.valueOf(col));

		super.setColumn(col);
	}

	public void setRowSpan(final int rowSpan) {
		// A negative span throws before any undo record is made; zero passes the check.
		if (rowSpan < 0) {
			throw new IllegalArgumentException("RowSpan should be greater than 0");
		}

		fireCellChange(Integer.valueOf(_rowSpan), Integer.valueOf(rowSpan));
		_rowSpan = rowSpan;
	}

	public void setColSpan(final int colSpan) {
		if (colSpan < 0) {
			throw new IllegalArgumentException("ColSpan should be greater than 0");
		}

		fireCellChange(Integer.valueOf(_colSpan), Integer.valueOf(colSpan));
		_colSpan = colSpan;
	}

	@Override
	public void setForeColor(final Color c) {
		fireCellChange(_forecolor, c);

		super.setForeColor(c);
	}

	@Override
	public void setBackColor(final Color c) {
		fireCellChange(_backcolor, c);

		super.setBackColor(c);
	}

	@Override
	public void setMerged(final boolean merged) {
		fireCellChange(Boolean.valueOf(_merged), Boolean.valueOf(merged));

		super.setMerged(merged);
	}

	@Override
	public void setCellType(final CELLTYPE format) {
		fireCellChange(_type, format);

		super.setCellType(format);
	}

	/**
	 * Records whenever a default editor context exists. With none, the change goes unrecorded, and
	 * every caller shown still applies it.
	 */
	private void fireCellChange() {
		if (EditorContext.findDefault() != null) {
			EditorContext.findDefault().getUndoManager().record(this);
		}
	}

	// Records the cell for undo only when the value actually changes.
	private void fireCellChange(final Object currentValue, final Object newValue) {
		// The same reference, including both being null, counts as no change.
		if (currentValue == newValue) {
			return;
		}

		// A null paired with a non-null value falls through and is recorded; equals is used only
		// when both values are non-null.
		if ((currentValue != null) && (newValue != null)) {
			if (currentValue.equals(newValue)) {
				return;
			}
		}

		if (EditorContext.findDefault() != null) {
			EditorContext.findDefault().getUndoManager().record(this);
		}
	}

	@Override
	public String toString() {
		// Gives, for example, "[10,20-110,40] Row 2 Col 3 Text:Total": the left,top-right,bottom
		// bounds, then the grid position and the text.
		return "[" + _left + "," + _top + "-" + _right + "," + _bottom + "] Row " + _row + " Col " + _col + " Text:"
				+ _text;
	}

	@Override
	public void setID(String id) {
		// An ID change can be undone like the other properties; an equal ID records nothing.
		fireCellChange(_id, id);
		super.setID(id);

	}

}
