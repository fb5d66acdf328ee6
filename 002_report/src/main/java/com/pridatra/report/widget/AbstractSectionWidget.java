/*
 * A section is one band of a page's grid: rows are kept in _rows, cells in _mapCells under a
 * row/column key, and each cell plus every other non-row child in _lstWidgets. Column count,
 * column bounds and fresh IDs come from the attached PageWidget, so setPage must run before
 * getCell, init, draw or any merge call. init or fitCellPosition lays the cells onto the rows and
 * page columns. A merged range is kept as one anchor cell with a non-zero row or column span, and
 * the cells it covers carry the merged flag.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.PropertyName;
import com.pridatra.report.anno.ReadOnly;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// 此类区块构件的一些抽象实现
@Copyright("Panda")
public abstract class AbstractSectionWidget implements
	ISeriableWidget, IContainerWidget<ISeriableWidget> {

    /**
     * Holds cells and free widgets but never rows; rows go only to _rows.
     */
    protected List<ISeriableWidget> _lstWidgets = new ArrayList<ISeriableWidget>(1);

    /**
     * Horizontal bounds start at 100 each, so getWidth is 0 until they are set.
     */
    protected float _left = 100;

    protected float _right = 100;

    protected float _top = 0;

    protected String _name = ""; // 区块名称

    protected float _bottom = 0;

    protected boolean _visible = true;

    protected int _sectionIndex = 0;

    protected PageWidget _page = null;

    protected Color _backcolor = Color.white;

    protected boolean _autoHeight = false;
    
    /**
     * Cell lookup by the makeCellPK key. getCell fills it lazily, so a key exists only for cells
     * that were requested or added.
     */
    protected Map<String, CellWidget> _mapCells = new HashMap<String, CellWidget>();
    
    protected Vector<RowWidget> _rows = new Vector<RowWidget>();

    /**
     * The name is also the section's ID: getID and setID read and write this same field.
     */
    public AbstractSectionWidget(String name) {
        this._name = name;
    }

    /**
     * Rows get this section as owner and are appended to _rows only. A cell is also stored in
     * _mapCells under its current row and column, replacing any cell already at that key, and then
     * goes into _lstWidgets like any other widget.
     */
    public void addChild(ISeriableWidget widget) {
    	if (widget instanceof RowWidget) {
    		RowWidget row = (RowWidget)widget;
    		row.setSection(this);
    		this._rows.add(row);
    	} else {
	    	if (widget instanceof CellWidget) {
	    		CellWidget cell = (CellWidget)widget;
	    		cell.setSection(this);
	    		this._mapCells.put(makeCellPK(cell.getRow(), cell.getColumn()), cell);
			}
	    	this._lstWidgets.add(widget);
    	}
    }

    /**
     * Empties only the widget list; rows and the cell map stay, so a later getCell finds an old
     * cell and re-adds it through addChild.
     */
    public void clearChildren() {
	this._lstWidgets.clear();
    }

    public boolean containsChild(ISeriableWidget widget) {
	return this._lstWidgets.contains(widget);
    }

    /**
     * Always returns null; no duplicate section is produced.
     */
    public IWidget copy() {
	return null;
    }

    /**
     * Shifts the output origin to the section's left edge and below its top bar, draws each
     * unmerged grid cell row by row, then every non-cell widget on top, and finally calls setDatum
     * with the negated offsets. Reading cells through getCell creates any missing cell, so drawing
     * can grow _mapCells.
     */
    public void draw(OutputTarget target) {
    	target.setDatum(this._left, this._top + Constants.DEFAULT_BAR_HEIGHT);
    	
    	for (int i=0; i<this.getRowCount(); ++i) {
    		for (int j=0; j<this._page.getColumnCount(); ++j) {
    			CellWidget cell = this.getCell(i, j);
				if (!cell.isMerged()) {
					cell.draw(target);
				}
    		}
    	}
    	
    	// Cells are skipped here because the grid loop above already drew the unmerged ones;
    	// merged cells are not drawn at all.
    	Iterator it = _lstWidgets.iterator();
		while (it.hasNext()) {
		    IWidget t = (ISeriableWidget) it.next();
		    if (!(t instanceof CellWidget)) {
		    	t.draw(target);
		    }
		}
		
		target.setDatum(this._left * -1.0f, (this._top + Constants.DEFAULT_BAR_HEIGHT) * -1.0f);
    }
    
    /**
     * Lays rows out from y = 0: each row's height is truncated to an int (20.7 becomes 20), the
     * row is placed at the running top, and the next row starts at this row's bottom, also
     * truncated. Each cell takes its row's top and its column's left edge. A merged cell collapses
     * to a zero-size box at its top-left, and an anchor stretches to the right of its last spanned
     * column and the bottom of its last spanned row. Any other cell fills its own row and column.
     */
    public void fitCellPosition() {
		int top = 0;
		for (int i=0; i<_rows.size(); ++i) {
			RowWidget row = _rows.get(i);
			
			int height = (int) row.getHeight();
			row.setTop(top);
			row.setHeight(height);
			
			for (int j=0; j<this._page.getColumnCount(); ++j) {
				CellWidget cell = getCell(i, j);
				cell.setRow(i);
				
				cell.setTop(top);
			
				cell.setLeft(_page.getColumn(j).getLeft());
				if (cell.isMerged()) {
					cell.setRight(cell.getLeft());
					cell.setBottom(cell.getTop());
				} else if (cell.getRowSpan() > 0 || cell.getColSpan() > 0) {
					// mergeCells clamps spans to the grid, which keeps these row and column
					// lookups in range for ranges built through it.
					RowWidget maxRow = _rows.get(i + cell.getRowSpan());
					ColumnWidget maxColumn = _page.getColumn(j + cell.getColSpan());
					cell.setRight(maxColumn.getRight());
					cell.setBottom(maxRow.getBottom());
				} else {
					cell.setBottom(row.getBottom());
					cell.setRight(_page.getColumn(j).getRight());
				}
			}
			top = (int)row.getBottom();
		}
	}

    /**
     * Non-cell widgets are tried first, so a widget drawn over the grid wins over the cell beneath
     * it. Only then is the whole list, cells included, tried in insertion order. Rows are not in
     * the list and are never hit.
     */
    public IWidget hitTest(float x, float y) {
	// 先检查跟单元格不相关的构件
	Iterator it = _lstWidgets.iterator();
	while (it.hasNext()) {
	    IWidget widget = (ISeriableWidget) it.next();
	    if (!(widget instanceof CellWidget)) {
	    	if (widget.hitTest(x, y) != null) {
	    		return widget;
	    	}
	    }
	}

	// 再检查所有构件（包括单元格）
	it = _lstWidgets.iterator();
	while (it.hasNext()) {
		IWidget widget = (ISeriableWidget) it.next();
		if (widget.hitTest(x, y) != null) {
			return widget;
		}
	}

	return null;
    }
    
    /**
     * Returns the cell at the given grid position, creating it on first use. A new cell gets this
     * section, its row and column, and a fresh ID from the page under the prefix Utilities gives
     * for it, then is stored in the map and the widget list. A cell found in the map but missing
     * from the list, for example after clearChildren, is re-added.
     */
    public CellWidget getCell(int row, int column) {
    	String key = makeCellPK(row, column);
    	CellWidget cell = _mapCells.get(key);
    	if (cell == null) {
			cell = new CellWidget();
			cell.setSection(this);
			
			cell.setRow(row);
			cell.setColumn(column);
			cell.setID(this._page.getFreeID(
					Utilities.getIDPrefix(cell)));
			this._mapCells.put(key, cell);
			this.addChild(cell);
    	} else if (!containsChild(cell)) {
			   this.addChild(cell);
    	}
    	return cell;
    }
    
    /**
     * Keys use one-based indices, and multiplication binds tighter than concatenation, so row 0,
     * column 2 gives "R1000C30".
     */
    protected String makeCellPK(int row, int column) {
    	return "R" + (row+1) * 1000 + "C" + (column+1) * 10;
    }
    
    /**
     * Positions a cell in the box the caller gives. A merged cell keeps only the top-left point so
     * it has zero size, while any other cell gets the full box.
     */
    protected CellWidget getCell(int row, int column, int left, int top, int right, int bottom) {
    	CellWidget cell = getCell(row, column);
		cell.setColumn(column);
		cell.setRow(row);

		cell.setLeft(left);
		cell.setTop(top);
		if (cell.isMerged()) {
			cell.setRight(left);
			cell.setBottom(top);
		} else {
			cell.setRight(right);
			cell.setBottom(bottom);
		}
		return cell;
    }

    public Iterator<ISeriableWidget> iterator() {
	return this._lstWidgets.iterator();
    }

    /**
     * Returns the result for the first widget in list order whose own overlap test reports a hit.
     * That widget's test is called twice, once to check and once for the returned value.
     */
    public IWidget overlapTest(Shape rect) {
	Iterator it = _lstWidgets.iterator();
	while (it.hasNext()) {
	    IWidget widget = (ISeriableWidget) it.next();
	    if (widget.overlapTest(rect) != null)
		return widget.overlapTest(rect);
	}

	return null;
    }

    /**
     * Removes only from the widget list; a removed cell stays in _mapCells, so getCell will put it
     * back.
     */
    public void removeChild(ISeriableWidget widget) {
	this._lstWidgets.remove(widget);
    }

    @PropertyName("Background Color")
    @TypeConstraint(FieldType.COLOR)
    public Color getBackColor() {
	return this._backcolor;
    }

    public float getBottom() {
	return this._bottom;
    }

    @TypeConstraint(FieldType.ID)
    @ReadOnly
    public String getID() {
	return this._name;
    }

    public float getLeft() {
	return this._left;
    }

    public String getName() {
    	return this._name;
    }

    public float getRight() {
	return this._right;
    }

    public int getSectionIndex() {
	return _sectionIndex;
    }

    public float getTop() {
	return this._top;
    }

    @TypeConstraint(FieldType.BOOLEAN)
    public boolean isVisible() {
	return this._visible;
    }
    
    @TypeConstraint(FieldType.BOOLEAN)
    public boolean isAutoHeight() {
    	return this._autoHeight;
    }

    public void setBackColor(Color c) {
	this._backcolor = c;
    }

    public void setBottom(float bottom) {
	this._bottom = bottom;
    }

    public void setID(String id) {
	this._name = id;
    }

    public void setLeft(float left) {
	this._left = left;
    }

    public void setPage(PageWidget page) {
	this._page = page;
    }

    public PageWidget getPage() {
	return this._page;
    }

    public void setRight(float right) {
	this._right = right;
    }

    public void setSectionIndex(int sectionIndex) {
	this._sectionIndex = sectionIndex;
    }

    public void setTop(float top) {
	this._top = top;
    }

    public void setVisible(boolean visible) {
	this._visible = visible;
    }
    
    public void setAutoHeight(boolean autoHeight) {
    	this._autoHeight = autoHeight;
    }
    
    /**
	 * 调整此区块中所有单元格放置的位置，调整成与页面表格Row/Column一致
	 */
	public void init() {
		// Walks the grid column by column, adding each column's width to x and, within the column,
		// each row's height to y, so the cell at row j, column i gets the box from (x1, y1) to
		// (x2, y2). With widths 50 and 80, column 1 runs from 50 to 130. Cells that already carry
		// a span are merged as they are reached, which marks and blanks the rest of their range.
		int y1 = 0, y2 = 0, x1 = 0, x2 = 0;
		for (int i = 0; i < this._page.getColumnCount(); ++i) {
			x2 += this._page.getColumnWidth(i);

			y2 = 0;
			for (int j = 0; j < getRowCount(); ++j) {
				y1 = y2;
				y2 += getRowHeight(j);
				CellWidget cell = getCell(j, i, x1, y1, x2, y2);
				if (cell.getRowSpan() > 0 || cell.getColSpan() > 0) {
					mergeCells(cell);
				}
			}
			x1 = x2;
		}
	}
	
	public int getRowCount() {
		return this._rows.size();
	}
	
	public float getRowHeight(int row) {
		return this._rows.get(row).getHeight();
	}
	
	/**
	 * Throws IllegalArgumentException for an index past the last row or below 0; with 3 rows,
	 * index 3 fails with "There are only 3 rows in this section."
	 */
	public RowWidget getRow(int rowIndex) {
		if (rowIndex >= this._rows.size()) {
			throw new IllegalArgumentException("There are only " + this._rows.size() + " rows in this section.");
		} else if (rowIndex < 0) {
			throw new IllegalArgumentException("Rowindex starts from 0.");
		}
		return this._rows.get(rowIndex);
	}
	
	/**
	 * Derived from the section's own bounds, not from its rows.
	 */
	public float getHeight() {
		return this._bottom - this._top;
	}
	
	public float getWidth() {
		return this._right - this._left;
	}
	
	/**
	 * Null and plain cells are ignored. For an anchor, every cell of its range, the anchor
	 * included, loses the merged flag, and the spans return to 0. For a covered cell, its anchor
	 * is looked up and broken instead, and a failed lookup ends at the null check.
	 */
	public void breakMergedCell(CellWidget cell) {
		if (cell == null) { return; }
		if (!(cell.getRowSpan() != 0 || cell.getColSpan() != 0 || cell.isMerged())) {
			return;
		}
		if (cell.getRowSpan() > 0 || cell.getColSpan() > 0) {
			for (int i=0; i<=cell.getRowSpan(); i++) {
				for (int j=0; j<=cell.getColSpan(); ++j) {
					CellWidget dstCell = this.getCell(i+cell.getRow(), j+cell.getColumn());
					dstCell.setMerged(false);
				}
			}
			cell.setRowSpan(0);
			cell.setColSpan(0);
		} else if (cell.isMerged()) {
			this.breakMergedCell(this.findParentCell(cell));
		}
	}
	
	/**
	 * Merges the range starting at the given cell; the other cells in the
	 * range are marked as merged and reset to blank.
	 */
	public void mergeCells(CellWidget cell) {
		// Spans are clamped so the range ends at the last row and column: with 5 rows, a cell in
		// row 3 asking for rowSpan 4 gets rowSpan 1 and covers rows 3 and 4.
		int rowSpan = cell.getRowSpan(), colSpan = cell.getColSpan();
		// still need to check the max row and column for the cell.
		if ((cell.getRow() + rowSpan) >= this.getRowCount()) {
			rowSpan = this.getRowCount() - cell.getRow() - 1;
		}
		
		if ((cell.getColumn() + colSpan) >= this._page.getColumnCount()) {
			colSpan = this._page.getColumnCount() - cell.getColumn() - 1;
		}
		// One default cell serves as the template every covered cell is reset from.
		CellWidget blankCell = new CellWidget();
		
		for (int i=0; i<=rowSpan; i++) {
			for (int j=0; j<=colSpan; ++j) {
				CellWidget dstCell = this.getCell(cell.getRow()+i, cell.getColumn()+j);
				if (dstCell != cell) {
					// A covered cell that belongs to another range has that range broken first, so
					// it ends up in one range only. For an unmerged cell without spans, the lookup
					// logs a failure and the break does nothing.
					if (this.findParentCell(dstCell) != cell) {
						this.breakMergedCell(dstCell);
					}
					dstCell.setMerged(true);
					dstCell.copyCell2(blankCell);// use this way, ensure all cells in merged range are blank and all properties value are default.
				}
				
			}
		}
		
		// The clamped spans are stored, and the anchor's box is widened to the right edge of the
		// last column and the bottom of the last row in the range.
		cell.setRowSpan(rowSpan);
		cell.setColSpan(colSpan);
		RowWidget maxRow = this._rows.get(cell.getRow()+cell.getRowSpan());
		ColumnWidget maxColumn = this._page.getColumn(cell.getColumn() + cell.getColSpan());
		cell.setRight(maxColumn.getRight());
		cell.setBottom(maxRow.getBottom());
	}
	
	/**
	 * For a covered cell, returns its anchor, which is null when no anchor range contains it; any
	 * other cell is returned itself.
	 */
	public CellWidget getRepresentativeCell(int row, int col) {
		CellWidget cell = this.getCell(row, col);
		if (cell.isMerged()) {
			return this.findParentCell(cell);
		} else {
			return cell;
		}
	}
	
	/**
	 * Scans the grid row by row and returns the first anchor, an unmerged cell with a non-zero
	 * span, whose range holds the given cell's row and column. Every scanned position goes through
	 * getCell, so the scan also creates missing cells. A failed search logs the cell and returns
	 * null.
	 */
	protected CellWidget findParentCell(CellWidget childCell) {
		for (int i=0; i<getRowCount(); ++i) {
			for (int j=0; j<this._page.getColumnCount(); ++j) {
				CellWidget cell = this.getCell(i, j);
				if (cell.isMerged() || (cell.getRowSpan() == 0 && cell.getColSpan() == 0)) {
					continue;
				} else if (childCell.getRow()>= cell.getRow() && 
						   childCell.getRow() <= cell.getRow() + cell.getRowSpan() && 
						   childCell.getColumn() >= cell.getColumn() && 
						   childCell.getColumn() <= cell.getColumn() + cell.getColSpan()) {
					   return cell;
				}
			}
		}
		DebugHelper.CoreUtil.debugLog("findParentCell failed:" + childCell.toString());
		return null;
	}
}
