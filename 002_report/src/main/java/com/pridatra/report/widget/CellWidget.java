/*
 * A report grid cell that holds text, alignment, font, colors, a six-part border, a grid position
 * and row/column spans, and draws itself onto an OutputTarget. The constructor and clear() apply
 * the same defaults: empty NORMAL text, top-left alignment, the default font, black on white, and
 * no line on any border part. copy() and the copyCell methods duplicate state, with the border and
 * font deep-copied through their own copy methods. getRowWidget and getColumnWidget resolve
 * through the owning section, so setSection must be called before either of them.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.PropertyName;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.VERTICAL_ALIGN;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Widget class
 */
@IDPrefix("CELL")
@Copyright("Panda")
public class CellWidget extends AbstractSeriableWidget implements IDataField {
	protected String _text = "";
	protected boolean _autowrap = false;
	protected HORIZONTAL_ALIGN _horizontalalign = HORIZONTAL_ALIGN.LEFT;
	protected VERTICAL_ALIGN _verticalalign = VERTICAL_ALIGN.TOP;
	protected FontInfo _fontinfo = null;
	protected CompositeBorder _border = null;
	protected String _dataField = "";
	/**
	 * Owning section; it stays null until setSection is called, and the row and column lookups
	 * dereference it.
	 */
	protected AbstractSectionWidget _section = null;
	protected int _row = 0, _col = 0;
	/**
	 * Spans start at 0, and setMerged(true) resets both to 0.
	 */
	protected int _rowSpan = 0, _colSpan = 0;
	/**
	 * When true, draw returns at once, so no background, border or text is drawn for this cell.
	 */
	protected boolean _merged = false;
	protected CELLTYPE _type = CELLTYPE.NORMAL;

	public CellWidget() {
		_text = "";
		_autowrap = false;
		_horizontalalign = HORIZONTAL_ALIGN.LEFT;
		_verticalalign = VERTICAL_ALIGN.TOP;
		// Each cell gets its own FontInfo instance, so changing one cell's font does not change
		// another cell's font.
		_fontinfo = new FontInfo(Constants.DEFAULT_FONTNAME, Constants.DEFAULT_SIZE);
		_backcolor = Color.white;
		_forecolor = Color.black;
		_type = CELLTYPE.NORMAL;

		// All six parts are set to NONE, so a fresh border's isNullBorder() returns true.
		_border = new CompositeBorder();
		_border.getBottomBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getLeftBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getRightBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getUpperBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getFallBorder().setLineStyle(LINE_STYLE.NONE);
		_border.getUpBorder().setLineStyle(LINE_STYLE.NONE);
	}

	/**
	 * Resets text and formatting only; the data field, row, column, spans, merged flag and section
	 * keep their values.
	 */
	public void clear() {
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

	/**
	 * Copies content and formatting through copyCell2, then the spans and the merged flag; row,
	 * column, section and coordinates stay unchanged.
	 */
	public void copyCell(CellWidget sourceCell) {
		copyCell2(sourceCell);

		_rowSpan = sourceCell._rowSpan;
		_colSpan = sourceCell._colSpan;
		_merged = sourceCell._merged;
	}

	/**
	 * The border and font are deep-copied, so later edits to the source's border or font do not
	 * reach this cell. The source's border and font must be non-null, because copy() is called on
	 * both.
	 */
	public void copyCell2(CellWidget sourceCell) {
		_backcolor = sourceCell._backcolor;
		_border = sourceCell._border.copy();
		_forecolor = sourceCell._forecolor;
		_text = sourceCell._text;
		_type = sourceCell._type;
		_fontinfo = sourceCell._fontinfo.copy();
		_autowrap = sourceCell._autowrap;
		_dataField = sourceCell._dataField;
		_horizontalalign = sourceCell._horizontalalign;
		_verticalalign = sourceCell._verticalalign;
	}

	/**
	 * Adds the four edge coordinates on top of copyCell; row, column and section are still not
	 * copied.
	 */
	public void copyCellWithPosition(CellWidget sourceCell) {
		copyCell(sourceCell);
		_left = sourceCell._left;
		_right = sourceCell._right;
		_top = sourceCell._top;
		_bottom = sourceCell._bottom;
	}

	/**
	 * @param border
	 */
	public void setBorder(CompositeBorder border) {
		// Stores the given reference without copying it, so later changes made through the
		// caller's object show in this cell.
		_border = border;
	}

	/**
	 * @return com.pridatra.report.widget.CompositeBorder
	 */
	@TypeConstraint(FieldType.BORDER)
	public CompositeBorder getBorder() {
		return _border;
	}

	/**
	 * @return java.lang.String
	 */
	@TypeConstraint(FieldType.STRING)
	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}

	/**
	 * @param verticalAlign
	 */
	public void setVerticalAlignment(VERTICAL_ALIGN verticalAlign) {
		_verticalalign = verticalAlign;
	}

	/**
	 * @return com.pridatra.report.common.VERTICAL_ALIGN
	 */
	@TypeConstraint(FieldType.ENUM)
	public VERTICAL_ALIGN getVerticalAlignment() {
		return _verticalalign;
	}

	/**
	 * @param horizontalAlign
	 */
	public void setHorizontalAlignment(HORIZONTAL_ALIGN horizontalAlign) {
		_horizontalalign = horizontalAlign;
	}

	/**
	 * @return com.pridatra.report.common.HORIZONTAL_ALIGN
	 */
	@TypeConstraint(FieldType.ENUM)
	public HORIZONTAL_ALIGN getHorizontalAlignment() {
		return _horizontalalign;
	}

	/**
	 * @return com.pridatra.report.widget.CellWidget
	 */
	@Override
	public CellWidget copy() {
		// The copy starts from a new cell's defaults and then takes every field assigned below.
		// The section is shared by reference, not copied, and _visible is not assigned here.
		CellWidget copyWidget = new CellWidget();
		copyWidget._backcolor = _backcolor;
		copyWidget._border = _border.copy();
		copyWidget._forecolor = _forecolor;
		copyWidget._left = _left;
		copyWidget._top = _top;
		copyWidget._right = _right;
		copyWidget._text = _text;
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

	/**
	 * @param autowrap boolean
	 */
	public void setAutoWrap(boolean autowrap) {
		_autowrap = autowrap;
	}

	/**
	 * @return boolean
	 */
	@TypeConstraint(FieldType.BOOLEAN)
	public boolean isAutoWrap() {
		return _autowrap;
	}

	/**
	 * @param x float
	 * @param y float
	 * @return com.pridatra.report.widget.IWidget
	 */
	@Override
	public IWidget hitTest(float x, float y) {
		// Width and height are absolute values, so they are never negative, and the origin is
		// always (_left, _top). Rectangle2D.contains includes the left and top edges but excludes
		// the right and bottom ones: with left 10, top 20, right 60, bottom 40, the point (10,20)
		// hits and (60,30) misses.
		Rectangle2D.Float rect = new Rectangle2D.Float(_left, _top, Math.abs(_right - _left),
				Math.abs(_bottom - _top));
		if (rect.contains(x, y))
			return this;
		return null;
	}

	/**
	 * @param fontinfo com.pridatra.report.common.FontInfo
	 */
	public void setFontInfo(FontInfo fontinfo) {
		_fontinfo = fontinfo;
	}

	/**
	 * @return com.pridatra.report.common.FontInfo
	 */
	@TypeConstraint(FieldType.FONT)
	@PropertyName(value = "Font")
	public FontInfo getFontInfo() {
		return _fontinfo;
	}

	/**
	 * @param target com.pridatra.report.common.OutputTarget
	 */
	@Override
	public void draw(OutputTarget target) {
		if (_merged)
			return;
		// A negative left or right coordinate marks a cell with no usable position, and nothing is
		// drawn for it.
		if (_left < 0 || _right < 0)
			return;

		// Only a non-white background is filled; a white cell leaves whatever is already
		// underneath.
		if (!_backcolor.equals(Color.white)) {
			target.setBackcolor(_backcolor);
			target.fillRect(_left, _top, _right, _bottom);
		}

		// The border is drawn in the foreground color before any text is drawn.
		target.setForecolor(_forecolor);
		BorderStyle.draw(target, _border, _left, _top, _right, _bottom);

		// An empty NORMAL cell stops after its border. Page-count and page-number cells continue
		// even when their text is empty, because their content is drawn by the target.
		if ("".equals(_text) && _type == CELLTYPE.NORMAL)
			return;

		swapCoordinate();

		target.setForecolor(_forecolor);
		target.setFont(_fontinfo);
		// NORMAL text gets 1 added to left and top and 2 subtracted from right and bottom; for
		// left 10 and right 60 this passes 11 and 58. Any CELLTYPE other than the three checked
		// here draws no text.
		if (_type == CELLTYPE.NORMAL)
			target.drawText(_text, _left + 1, _top + 1, _right - 2,
					_bottom - 2, _horizontalalign, _verticalalign, _autowrap);
		else if (_type == CELLTYPE.PAGECOUNT)
			target.drawPageCount(_left, _top, _right, _bottom, _horizontalalign,
					_verticalalign, _autowrap);
		else if (_type == CELLTYPE.PAGENO)
			target.drawPageNo(_left, _top, _right, _bottom, _horizontalalign,
					_verticalalign, _autowrap);
	}

	/**
	 * @return java.lang.String
	 */
	@Override
	@TypeConstraint(FieldType.STRING)
	public String getDataField() {
		return _dataField;
	}

	/**
	 * @param dataField java.lang.String
	 */
	@Override
	public void setDataField(String dataField) {
		_dataField = dataField;
	}

	@Override
	public Object getValue() {
		return _text;
	}

	@Override
	public void setValue(Object value) {
		// Non-String values, including null, are ignored and leave the text unchanged.
		if (value instanceof String)
			_text = (String) value;
	}

	/**
	 * @param row int
	 */
	public void setRow(int row) {
		_row = row;
	}

	/**
	 * @return int
	 */
	@TypeConstraint(FieldType.INTEGER)
	public int getRow() {
		return _row;
	}

	/**
	 * @param col int
	 */
	public void setColumn(int col) {
		_col = col;
	}

	/**
	 * @return int
	 */
	@TypeConstraint(FieldType.INTEGER)
	public int getColumn() {
		return _col;
	}

	/**
	 * @param section com.pridatra.report.widget.AbstractSectionWidget
	 */
	public void setSection(AbstractSectionWidget section) {
		_section = section;
	}

	/**
	 * @return com.pridatra.report.widget.AbstractSectionWidget
	 */
	public AbstractSectionWidget getSection() {
		return _section;
	}

	/**
	 * @return com.pridatra.report.widget.RowWidget
	 */
	public RowWidget getRowWidget() {
		// Needs a non-null section; the row is looked up by this cell's _row index.
		return _section.getRow(_row);
	}

	/**
	 * @return com.pridatra.report.widget.ColumnWidget
	 */
	public ColumnWidget getColumnWidget() {
		// The column comes from the section's page, not from the section, so the section must
		// already have a page.
		return _section.getPage().getColumn(_col);
	}

	/**
	 * @param rowSpan int
	 */
	public void setRowSpan(int rowSpan) {
		// Zero is accepted; only a negative span throws.
		if (rowSpan < 0)
			throw new IllegalArgumentException(
					"RowSpan should be greater than 0");
		_rowSpan = rowSpan;
	}

	/**
	 * @return int
	 */
	@TypeConstraint(FieldType.INTEGER)
	public int getRowSpan() {
		return _rowSpan;
	}

	/**
	 * @param colSpan int
	 */
	public void setColSpan(int colSpan) {
		if (colSpan < 0)
			throw new IllegalArgumentException(
					"ColSpan should be greater than 0");
		_colSpan = colSpan;
	}

	/**
	 * @return int
	 */
	@TypeConstraint(FieldType.INTEGER)
	public int getColSpan() {
		return _colSpan;
	}

	@Override
	public void setForeColor(Color c) {
		super.setForeColor(c);
	}

	@Override
	public void setBackColor(Color c) {
		super.setBackColor(c);
	}

	public void setMerged(boolean merged) {
		_merged = merged;
		// Merging clears both spans. Unmerging leaves the spans at their current values.
		if (merged) {
			_rowSpan = 0;
			_colSpan = 0;
		}
	}

	@TypeConstraint(FieldType.BOOLEAN)
	public boolean isMerged() {
		return _merged;
	}

	public void setCellType(CELLTYPE format) {
		_type = format;
	}

	public CELLTYPE getCellType() {
		return _type;
	}

	 @Override
	 public String toString() {
	    // For example, this gives "[10.0,20.0-60.0,40.0] Row 2 Col 3 Text:abc".
	    return "["+_left+","+_top+"-"+_right+","+_bottom+"] Row "+_row+" Col "+_col+" Text:"+_text;
	  }
}
