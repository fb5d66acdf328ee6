/*
 * Manages one section of a report layout at design time. The section holds a grid of cells that
 * are created on demand, kept in _mapCells and in the child list, and stretched over several rows
 * or columns by merging. It draws the section's title bar, its cells, its other widgets and its
 * row headers. It finds neighbouring cells across merged spans and moves cells when rows or
 * columns are inserted or deleted. When its height changes, it restacks the sections that follow
 * it. Every child that is not a row has its ID registered with the owning DesignTimePageWidget
 * when added and unregistered when removed, so each grid edit moves a cell by removing it,
 * changing its row or column, and adding it back.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.NumberFormat;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.BorderStyle;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.RowWidget;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

@Copyright("Acme Reports")
public abstract class AbstractDesignTimeSectionWidget<T extends ISeriableWidget> extends AbstractSectionWidget {

    /**
     * Font used only for the section name drawn in the title bar.
     */
    private final static FontInfo SECTION_FONTINFO = new FontInfo("Monospaced", 12, false,
            false, false, false);

    public AbstractDesignTimeSectionWidget(String sectionName) {
        super(sectionName);
    }

    /**
     * Pushes each of the cell's four border styles onto the facing side of its neighbours, so both
     * cells on a shared edge carry the same style.
     */
    public static final void copyCellBorders(DesignTimeCellWidget cell) {
        copyCellLeftBorder(cell);
        copyCellRightBorder(cell);
        copyCellUpperBorder(cell);
        copyCellLowerBorder(cell);
    }

    public static final void copyCellLeftBorder(DesignTimeCellWidget cell) {
        DesignTimeCellWidget leftCell;
        // The cast assumes the cell belongs to a design-time section; any other section type
        // throws ClassCastException.
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) cell
                .getSection();
        BorderStyle leftStyle = cell.getBorder().getLeftBorder();
        // Spans count extra rows, so the loop is inclusive: a cell at row 3 with rowSpan 2 updates
        // the left neighbours in rows 3, 4 and 5.
        for (int i = 0; i <= cell.getRowSpan(); i++) {
            leftCell = section.getLeftCell(i + cell.getRow(),
                    cell.getColumn());
            if (leftCell != null) {
                leftCell.getBorder().setRightBorder(leftStyle.copy());
                // The neighbour's border object is changed in place and then handed back through
                // setBorder.
                leftCell.setBorder(leftCell.getBorder());
            }
        }
    }

    public static final void copyCellRightBorder(DesignTimeCellWidget cell) {
        DesignTimeCellWidget rightCell;
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) cell
                .getSection();
        BorderStyle rightStyle = cell.getBorder().getRightBorder();
        for (int i = 0; i <= cell.getRowSpan(); i++) {
            // The search starts at the last column the cell covers. For a cell at column 1 with
            // colSpan 2, it looks right of column 3, so it skips the cell's own merged columns.
            rightCell = section.getRightCell(i + cell.getRow(),
                    cell.getColSpan() + cell.getColumn());
            if (rightCell != null) {
                rightCell.getBorder().setLeftBorder(rightStyle.copy());
                rightCell.setBorder(rightCell.getBorder());
            }
        }
    }

    public static final void copyCellUpperBorder(DesignTimeCellWidget cell) {
        DesignTimeCellWidget upperCell;
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) cell
                .getSection();
        BorderStyle upperStyle = cell.getBorder().getUpperBorder();
        // Inclusive over the covered columns. A colSpan of 0 updates one upper neighbour.
        for (int i = 0; i <= cell.getColSpan(); i++) {
            upperCell = section.getUpperCell(cell.getRow(), cell.getColumn()
                    + i);
            if (upperCell != null) {
                upperCell.getBorder().setBottomBorder(upperStyle.copy());
                upperCell.setBorder(upperCell.getBorder());
            }
        }
    }

    public static final void copyCellLowerBorder(DesignTimeCellWidget cell) {
        DesignTimeCellWidget lowerCell;
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) cell
                .getSection();
        BorderStyle bottomStyle = cell.getBorder().getBottomBorder();
        for (int i = 0; i <= cell.getColSpan(); i++) {

            // The search starts from the last row the cell covers, row + rowSpan, so the cell's
            // own merged rows are skipped.
            lowerCell = section.getLowerCell(cell.getRow()
                    + cell.getRowSpan(), cell.getColumn() + i);
            if (lowerCell != null) {
                lowerCell.getBorder().setUpperBorder(bottomStyle.copy());
                lowerCell.setBorder(lowerCell.getBorder());
            }
        }
    }

    @Override
    public void addChild(ISeriableWidget widget) {
        // Rows are not registered as IDs. Every other child gets its ID into the page map before
        // it joins the child list.
        DesignTimePageWidget designPage = (DesignTimePageWidget) _page;
        if (!(widget instanceof RowWidget)) {
            designPage.addIDToMap(widget);

        }
        super.addChild(widget);
    }

    @Override
    public DesignTimeCellWidget getCell(int row, int column) {
        // Never returns null. A missing cell is created, given a fresh page ID, keyed and added as
        // a child. Even lookups such as draw or the neighbour searches therefore fill in the grid.
        String key = makeCellPK(row, column);
        DesignTimeCellWidget cell = (DesignTimeCellWidget) _mapCells.get(key);
        if (cell == null) {
            cell = new DesignTimeCellWidget();
            cell.setSection(this);
            cell.setRow(row);
            cell.setColumn(column);
            cell.setID(_page.getFreeID(Utilities.getIDPrefix(cell)));
            _mapCells.put(key, cell);
            addChild(cell);
        } else if (!containsChild(cell)) {
            addChild(cell);
        }
        return cell;
    }

    /**
     * Unlike the other map updates, this re-keys by widget ID instead of by a row and column key.
     */
    public void replaceCell(String originalID, DesignTimeCellWidget cell) {
        _mapCells.remove(originalID);
        _mapCells.put(cell.getID(), cell);
    }

    /**
     * Reports a clash only when the ID is keyed to a different cell. A cell that already owns the
     * ID is not a duplicate of itself.
     */
    public boolean isDuplicatedID(String id, DesignTimeCellWidget cell) {
        if (!_mapCells.containsKey(id)) {
            return false;
        }
        // Cell is itself
        if (_mapCells.get(id) == cell) {
            return false;
        }
        return true;
    }

    public void draw(OutputTarget target) {
        DesignTimePageWidget designPage = (DesignTimePageWidget) _page;
        // The title bar spans the page width and is DEFAULT_BAR_HEIGHT tall. A darker fill marks a
        // section that is not visible.
        target.setClip(_left, _top, designPage.getWidth(), _top + Constants.DEFAULT_BAR_HEIGHT);
        if (isVisible()) {
            target.setBackcolor(Constants.SECTION_COLOR);
        } else {
            target.setBackcolor(Constants.SECTION_COLOR.darker());
        }
        target.fillRect(_left, _top, designPage.getWidth(), _top + Constants.DEFAULT_BAR_HEIGHT);
        target.setForecolor(Constants.SECTION_COLOR.darker());
        target.drawRect(_left, _top, designPage.getWidth(), _top + Constants.DEFAULT_BAR_HEIGHT);

        target.setFont(SECTION_FONTINFO);
        target.setForecolor(Color.BLACK);
        target.drawText(getName(), _left + 5, _top, designPage.getWidth(), _top
                + Constants.DEFAULT_BAR_HEIGHT, HORIZONTAL_ALIGN.LEFT, VERTICAL_ALIGN.MIDDLE,
                false);

        // Moves the origin to the top-left of the grid under the bar. Cell and widget coordinates
        // below are relative to that point.
        target.setDatum(_left, _top + Constants.DEFAULT_BAR_HEIGHT);

        target.setClip(_left, 0, designPage.getWidth(), _bottom - _top
                - Constants.DEFAULT_BAR_HEIGHT);
        // Two passes: every default border is drawn before any cell content, so content is never
        // overdrawn by a neighbour's default border. Merged cells are skipped because their parent
        // draws the whole span.
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < _page.getColumnCount(); j++) {
                DesignTimeCellWidget cell = getCell(i, j);
                if (!cell.isMerged()) {
                    BorderStyle.drawDefaultBorder(target, cell);
                }

            }
        }
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < _page.getColumnCount(); j++) {
                DesignTimeCellWidget cell = getCell(i, j);
                if (!cell.isMerged()) {
                    cell.draw(target);
                }
            }
        }
        // Cells were drawn by the grid passes above, so only the remaining widgets are drawn here.
        Iterator iterator = _lstWidgets.iterator();
        IWidget widget = null;
        while (iterator.hasNext()) {
            widget = (ISeriableWidget) iterator.next();
            if (widget instanceof DesignTimeCellWidget) {
                continue;
            }
            widget.draw(target);

        }

        target.setClip(-1, -1, -1, -1);
        // draw row header
        target.setDatum(-Constants.SIDEBAR_WIDTH, 0);
        for (RowWidget row : _rows) {
            row.draw(target);
        }
        target.setDatum(Constants.SIDEBAR_WIDTH, 0);
        // Undoes the grid-origin shift made before the cells were drawn, leaving the target's
        // origin where draw found it.
        target.setDatum(-1 * _left, -1 * (_top + Constants.DEFAULT_BAR_HEIGHT));

    }

    /**
     * Walks left from the column before columnIndex. A plain cell is returned at once. A merged
     * cell resolves to its parent, unless that parent is the starting cell itself, in which case
     * the walk continues. Example: from (2,3), if column 2 is merged into a parent at (1,1), the
     * result is (1,1). Returns null when column 0 is reached without a hit.
     */
    public DesignTimeCellWidget getLeftCell(int rowIndex, int columnIndex) {
        DesignTimeCellWidget leftCell, parentCell;
        int column = columnIndex;
        while (column > 0) {
            leftCell = getCell(rowIndex, --column);
            if (leftCell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(leftCell);
                if (parentCell.getRow() != rowIndex || parentCell.getColumn() != columnIndex) {
                    return parentCell;
                }
            } else {
                return leftCell;
            }
        }
        return null;
    }

    /**
     * Collects every cell of the row across the page's columns, creating any that are missing.
     */
    public MultiWidget getRowCellSet(int rowIndex) {
        MultiWidget multiWidget = new MultiWidget();
        for (int col = 0; col < _page.getColumnCount(); col++) {
            multiWidget.addChild(getCell(rowIndex, col));
        }
        return multiWidget;
    }

    public DesignTimeCellWidget getLeftCell(DesignTimeCellWidget cell) {
        return getLeftCell(cell.getRow(), cell.getColumn());
    }

    public DesignTimeCellWidget getUpperCell(DesignTimeCellWidget cell) {
        return getUpperCell(cell.getRow(), cell.getColumn());
    }

    /**
     * Same walk as getLeftCell, but upward through the rows of one column. Returns null once row 0
     * is passed.
     */
    public DesignTimeCellWidget getUpperCell(int rowIndex, int columnIndex) {
        DesignTimeCellWidget upperCell, parentCell;
        int row = rowIndex;
        while (row > 0) {
            upperCell = getCell(--row, columnIndex);
            if (upperCell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(upperCell);
                if (parentCell.getRow() != rowIndex || parentCell.getColumn() != columnIndex) {
                    return parentCell;
                }
            } else {
                return upperCell;
            }
        }
        return null;
    }

    public DesignTimeCellWidget getLowerCell(int rowIndex, int columnIndex) {
        DesignTimeCellWidget lowerCell, parentCell;
        int row = rowIndex;
        // Stops at the last row in _rows, so the search never runs past the section's grid.
        while (row < _rows.size() - 1) {
            lowerCell = getCell(++row, columnIndex);
            if (lowerCell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(lowerCell);
                if (parentCell.getRow() != rowIndex || parentCell.getColumn() != columnIndex) {
                    return parentCell;
                }
            } else {
                return lowerCell;
            }
        }
        return null;
    }

    public DesignTimeCellWidget getLowerCell(DesignTimeCellWidget cell) {
        return getLowerCell(cell.getRow(), cell.getColumn());
    }

    public DesignTimeCellWidget getRightCell(int rowIndex, int columnIndex) {
        DesignTimeCellWidget rightCell, parentCell;
        int column = columnIndex;
        // columnIndex itself is the cursor here. column keeps the start value for the check that
        // the parent is not the starting cell.
        while (columnIndex < _page.getColumnCount() - 1) {
            rightCell = getCell(rowIndex, ++columnIndex);
            if (rightCell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(rightCell);
                if (parentCell.getRow() != rowIndex || parentCell.getColumn() != column) {
                    return parentCell;
                }
            } else {
                return rightCell;
            }
        }
        return null;
    }

    public DesignTimeCellWidget getRightCell(DesignTimeCellWidget cell) {
        return getRightCell(cell.getRow(), cell.getColumn());
    }

    public RowWidget getRowHeaderAt(float x, float y) {
        // Row headers are drawn shifted left by SIDEBAR_WIDTH, so x is shifted by the same amount
        // before hit-testing. The first row that reports a hit wins.
        x += Constants.SIDEBAR_WIDTH;
        for (RowWidget row : _rows) {
            RowWidget selectedRow = (RowWidget) row.hitTest(x, y);
            if (selectedRow != null) {
                return selectedRow;
            }
        }
        return null;
    }

    public abstract String getCoreClassName();

    /**
     * Content height excludes the title bar. The annotations mark it as a float property with the
     * given number format.
     */
    @TypeConstraint(FieldType.FLOAT)
    @NumberFormat(integerpart = 4, decimal = 1, allowminus = false)
    public float getHeight() {
        return _bottom - _top - Constants.DEFAULT_BAR_HEIGHT;
    }

    public void setHeight(float height) {
        // Example with bar height B: top 100 and height 50 give bottom 150 + B.
        _bottom = _top + height + Constants.DEFAULT_BAR_HEIGHT;
        DesignTimePageWidget designPage = (DesignTimePageWidget) this._page;
        float lastbottom = _bottom;
        for (int i = _sectionIndex + 1; i < designPage.getSections().size(); ++i) {
            AbstractDesignTimeSectionWidget section = designPage.getSections().get(i);
            // The height is read before setTop, because height is derived from top and bottom.
            // Reading it after moving the top would give the wrong value.
            float currentheight = section.getHeight();
            // Each later section keeps its own height and starts where the previous one ends.
            // Continuing the example, a next section of height 30 gets top 150 + B and bottom 180
            // + 2B.
            section.setTop(lastbottom);
            section.setBottom(section.getTop() + currentheight + Constants.DEFAULT_BAR_HEIGHT);
            lastbottom = section.getBottom();
        }
    }

    public void adjustSectionHeight() {
        // Fits the section to the bottom of its last row. It needs at least one row, since an
        // empty _rows throws on get(-1).
        setHeight(_rows.get(_rows.size() - 1).getBottom());
        super.init();
    }

    public RowWidget appendRow() {
        RowWidget row = new RowWidget();
        row.setRowIndex(_rows.size());
        row.setLeft(0);
        // Row coordinates are relative to the grid, so the current content height is where the new
        // row starts. _bottom then grows by the row height.
        row.setTop(getHeight());
        row.setRight(_right);
        row.setHeight(Constants.DEFAULT_ROW_HEIGHT);
        _rows.add(row);
        _bottom += row.getHeight();
        return row;
    }

    public void deleteColumn(int column) {
        DesignTimeCellWidget cell, parentCell, nextCell;
        // First pass handles the column being removed. A merged cell shrinks its parent's colSpan
        // only when it lies in the parent's last covered row. This way a parent spanning several
        // rows is reduced once, not once per row.
        for (int i = 0; i < getRowCount(); ++i) {
            cell = getCell(i, column);
            if (cell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(cell);
                if (parentCell != null) {
                    if (parentCell.getRow() + parentCell.getRowSpan() == cell.getRow()) {
                        parentCell.setColSpan(parentCell.getColSpan() - 1);
                    }
                }
            } else {
                // The deleted cell starts a horizontal span, so the cell to its right takes over
                // its contents and becomes the span's origin with one fewer extra column.
                if (cell.getColSpan() > 0) {
                    nextCell = getCell(i, column + 1);
                    nextCell.copyCell(cell);
                    nextCell.setColSpan(nextCell.getColSpan() - 1);
                    DebugHelper.UIUtil.debugLog(nextCell.toString());
                }
            }
            _mapCells.remove(makeCellPK(i, column));
            removeChild(cell);
        }

        // Second pass shifts every cell right of the deleted column one place left. Each cell is
        // unkeyed and removed before its column changes, then re-keyed and re-added under the new
        // position.
        for (int i = 0; i < getRowCount(); ++i) {
            for (int j = column + 1; j < _page.getColumnCount(); ++j) {
                cell = getCell(i, j);
                _mapCells.remove(makeCellPK(i, j));
                removeChild(cell);
                cell.setColumn(cell.getColumn() - 1);
                _mapCells.put(makeCellPK(i, j - 1), cell);
                addChild(cell);
            }
        }

    }

    @SuppressWarnings("unchecked")
    public void insertColumn(int columnIndex) {
        DesignTimeCellWidget cell, parentCell;
        HashMap<DesignTimeCellWidget, DesignTimeCellWidget> mapHit = new HashMap<DesignTimeCellWidget, DesignTimeCellWidget>();
        for (int i = 0; i < getRowCount(); ++i) {
            // Walks right to left, so each cell moves into a slot already vacated and no cell is
            // overwritten before it moves. Column columnIndex is left without a keyed cell for
            // postInsertColumn to fill.
            for (int j = _page.getColumnCount() - 1; j >= columnIndex; --j) {
                cell = getCell(i, j);
                // A merged cell at the insertion column means a span crosses it, so the parent
                // grows by one column. mapHit makes sure this happens once per parent, even when
                // it spans several rows.
                if (j == columnIndex && cell.isMerged()) {
                    parentCell = (DesignTimeCellWidget) findParentCell(cell);
                    if (!mapHit.containsKey(parentCell) && parentCell != null) {
                        parentCell.setColSpan(parentCell.getColSpan() + 1);
                        mapHit.put(parentCell, parentCell);
                    }
                }
                _mapCells.remove(makeCellPK(i, j));
                removeChild(cell);
                cell.setColumn(cell.getColumn() + 1);
                _mapCells.put(makeCellPK(i, j + 1), cell);
                addChild(cell);
            }
        }
    }

    /**
     * Run after insertColumn. getCell creates the new cells in the empty column. Where the shifted
     * cell to the right belongs to a span that started in another column, the new cell joins that
     * span as merged and collapses to zero size.
     */
    public void postInsertColumn(int columnIndex) {
        DesignTimeCellWidget cell, orgCell, parentCell;
        for (int i = 0; i < getRowCount(); ++i) {
            cell = getCell(i, columnIndex);
            orgCell = getCell(i, columnIndex + 1);
            if (orgCell.isMerged()) {
                parentCell = (DesignTimeCellWidget) findParentCell(orgCell);
                if (parentCell.getColumn() != orgCell.getColumn()) {
                    cell.setMerged(true);
                    cell.setRight(cell.getLeft());
                    cell.setBottom(cell.getTop());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public RowWidget insertRow(int rowIndex) {
        DesignTimeCellWidget cell, parentCell;
        RowWidget row = new RowWidget();
        // rowIndex must name an existing row, because _rows.get throws otherwise. The new row
        // takes over that row's horizontal extent and top.
        RowWidget oldRow = _rows.get(rowIndex);
        row.setRowIndex(rowIndex);
        row.setLeft(oldRow.getLeft());
        row.setRight(oldRow.getRight());
        row.setTop(oldRow.getTop());
        row.setHeight(getPage().getStandardRowHeight());
        row.setSection(this);

        HashMap<DesignTimeCellWidget, DesignTimeCellWidget> mapMarked = new HashMap<DesignTimeCellWidget, DesignTimeCellWidget>();
        int rowCount = getRowCount();
        // Walks bottom-up so that moving a cell from row i to row i+1 never lands on a cell that
        // has not moved yet.
        for (int i = rowCount - 1; i >= rowIndex; --i) {
            for (int j = 0; j < _page.getColumnCount(); ++j) {
                cell = getCell(i, j);

                if (cell.isMerged()) {
                    parentCell = (DesignTimeCellWidget) findParentCell(cell);
                    // Only spans that start above the insertion point and reach into it grow.
                    // Example: a parent at row 1 with rowSpan 2, inserting at row 2, becomes
                    // rowSpan 3, once, thanks to mapMarked.
                    if (parentCell != null && parentCell.getRow() < rowIndex) {
                        if (!mapMarked.containsKey(parentCell)) {
                            parentCell.setRowSpan(parentCell.getRowSpan() + 1);
                            mapMarked.put(parentCell, parentCell);
                        }
                    }
                }
                _mapCells.remove(makeCellPK(cell.getRow(), cell.getColumn()));
                removeChild(cell);
                cell.setRow(i + 1);
                _mapCells.put(makeCellPK(cell.getRow(), cell.getColumn()), cell);
                addChild(cell);
            }
            _rows.get(i).setRowIndex(_rows.get(i).getRowIndex() + 1);
        }
        _rows.insertElementAt(row, rowIndex);
        // Old keys for rowIndex were removed above, so these getCell calls create fresh cells for
        // the inserted row.
        for (int j = 0; j < _page.getColumnCount(); ++j) {
            cell = getCell(rowIndex, j);
            cell.setRow(rowIndex);
        }
        // The section's content height grows by the new row's height.
        _bottom += row.getHeight();
        DebugHelper.UIUtil.debugLog("cell count:" + _mapCells.size());
        return row;
    }

    @SuppressWarnings("unchecked")
    public void deleteRow(int rowIndex) {
        DesignTimeCellWidget cell, parentCell, nextCell;
        RowWidget oldRow = _rows.get(rowIndex);
        HashMap<DesignTimeCellWidget, DesignTimeCellWidget> mapMarked = new HashMap<DesignTimeCellWidget, DesignTimeCellWidget>();
        for (int i = 0; i < _page.getColumnCount(); ++i) {
            cell = getCell(rowIndex, i);
            // The cell starts a vertical span and is not in the last row, so the cell below
            // becomes the new origin. It is unmerged and keeps the span's column width, with one
            // fewer extra row.
            if (cell.getRowSpan() > 0 && rowIndex != _rows.size() - 1) {
                nextCell = getCell(rowIndex + 1, i);
                nextCell.setMerged(false);
                nextCell.setRowSpan(cell.getRowSpan() - 1);
                nextCell.setColSpan(cell.getColSpan());
            } else {
                // A merged cell in the deleted row shortens its parent's span once per parent.
                if (cell.isMerged()) {
                    parentCell = (DesignTimeCellWidget) findParentCell(cell);
                    if (parentCell != null) {
                        if (!mapMarked.containsKey(parentCell)) {
                            parentCell.setRowSpan(parentCell.getRowSpan() - 1);
                            mapMarked.put(parentCell, parentCell);
                        }
                    }
                }
            }
            removeChild(cell);
            _mapCells.remove(makeCellPK(rowIndex, i));
        }

        // Rows below move up one. oldRow is still in _rows during this loop and is removed only
        // afterwards, so the row count used here stays unchanged.
        for (int i = rowIndex + 1; i < getRowCount(); ++i) {
            for (int j = 0; j < _page.getColumnCount(); ++j) {
                cell = getCell(i, j);
                _mapCells.remove(makeCellPK(cell.getRow(), cell.getColumn()));
                removeChild(cell);
                cell.setRow(i - 1);
                _mapCells.put(makeCellPK(cell.getRow(), cell.getColumn()), cell);
                addChild(cell);
            }
            _rows.get(i).setRowIndex(_rows.get(i).getRowIndex() - 1);
        }
        _rows.remove(oldRow);
        _bottom -= oldRow.getHeight();
    }

    @Override
    public void setTop(float top) {
        super.setTop(top);
        // A section with no bottom yet starts as a bare title bar: top 40 gives bottom 40 +
        // DEFAULT_BAR_HEIGHT, so its content height is zero.
        if (_bottom == 0)
            _bottom = top + Constants.DEFAULT_BAR_HEIGHT;
    }

    @Override
    protected String makeCellPK(int row, int column) {
        DesignTimePageWidget page = (DesignTimePageWidget) _page;
        // The result depends on page state: the same row and column can produce a longer key while
        // a matching ID is registered on the page.
        String cellID = super.makeCellPK(row, column);
        // append "1" until the key no longer clashes with an ID on the page
        while (page.isDuplicatedID(cellID)) {
            cellID = cellID + "1";
        }
        return cellID;
    }

    @Override
    public void removeChild(ISeriableWidget widget) {
        DesignTimePageWidget designPage = (DesignTimePageWidget) _page;
        // Mirrors addChild: only non-row widgets had IDs registered, so only they are unregistered
        // before removal.
        if (!(widget instanceof RowWidget)) {

            designPage.removeID(widget);
        }
        super.removeChild(widget);
    }
}
