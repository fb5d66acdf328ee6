/*
 * Groups rows, columns and design-time cells into one container and keeps the row and column
 * selection flags in step as members are added or removed. The bound getters scan the cell
 * children to find the rectangle they cover. expandArea uses that rectangle to pull in every
 * unmerged cell of the cells' section and first adds the representative cells of merged regions
 * found at the top-left and bottom-left corners. Once expandArea has run, `_expanded` makes the
 * max getters add each cell's span, so later bounds cover whole merged regions.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Shape;
import java.util.Iterator;

@Designer(value = "com.pridatra.report.controller.MultiController")
@Copyright(value = "Acme Reports")
public class MultiWidget extends AbstractContainerWidget {

  /**
   * Returned by isDrawable, set by setDrawable, and carried over by copy.
   */
  private boolean _drawable = false;
  /**
   * Set only by expandArea; the max getters read it to decide whether to add spans.
   */
  private boolean _expanded = false;

  /**
   * Children are copied one by one through their own copy(), so the new widget never shares child
   * objects with this one; `_expanded` is not carried over, so the copy starts unexpanded.
   */
  @Override
  public MultiWidget copy() {
    MultiWidget widget = new MultiWidget();
    widget._bottom = _bottom;
    widget._drawable = _drawable;
    widget._left = _left;
    widget._right = _right;
    widget._top = _top;
    Iterator<IWidget> itr = super._childWidget.iterator();
    while (itr.hasNext()) {
      widget._childWidget.add(itr.next().copy());
    }
    return widget;
  }

  public void draw(OutputTarget target) {
    if (_drawable) {

    }
  }

  public IWidget hitTest(float x, float y) {
    return null;
  }

  public IWidget overlapTest(Shape shape) {
    return null;
  }

  public boolean isDrawable() {
    return _drawable;
  }

  public void setDrawable(boolean drawable) {
    _drawable = drawable;
  }

  @Override
  public void removeChild(IWidget t) {
    DebugHelper.WidgetUtil.debugLog("1 widgets to be cleared!");
    // Runs before the parent removal, so the scan inside safeRemove still sees t among the
    // children.
    safeRemove(t);
    super.removeChild(t);
  }

  @Override
  public void clearChildren() {
    DebugHelper.WidgetUtil.debugLog(_childWidget.size() + " widgets to be cleared!");
    for (IWidget w : _childWidget) {
      // Each child is handled while the list is still full, because the parent clears it only
      // after the loop.
      safeRemove(w);
    }
    super.clearChildren();
  }

  public int size() {
    return _childWidget.size();
  }

  /**
   * For a cell, it first clears its own row and column widgets. It then walks every row offset
   * from 0 to rowSpan and every column offset from 0 to colSpan, both inclusive. When no cell
   * child has exactly that row or column, that section row or page column is deselected. For
   * example, a cell at row 3 with rowSpan 1 checks rows 3 and 4.
   */
  private void safeRemove(IWidget t) {
    if (t instanceof RowWidget) {
      ((RowWidget) t).setSelected(false);
    } else if (t instanceof ColumnWidget) {
      ((ColumnWidget) t).setSelected(false);
    } else if (t instanceof DesignTimeCellWidget) {
      ((DesignTimeCellWidget) t).getRowWidget().setSelected(false);
      ((DesignTimeCellWidget) t).getColumnWidget().setSelected(false);
      DesignTimeCellWidget cell = (DesignTimeCellWidget) t;
      for (int i = 0; i <= cell.getRowSpan(); i++) {
        for (int j = 0; j <= cell.getColSpan(); j++) {
          boolean rowRemoved = true;
          boolean colRemoved = true;
          Iterator<IWidget> itr = _childWidget.iterator();
          while (itr.hasNext()) {
            IWidget widget = itr.next();
            if (widget instanceof DesignTimeCellWidget) {
              DesignTimeCellWidget cellWidget = (DesignTimeCellWidget) widget;
              // Only a cell's start row and start column are compared, not the rows and columns
              // its span covers.
              if (cellWidget.getRow() == cell.getRow() + i) {
                rowRemoved = false;
              }
              if (cellWidget.getColumn() == cell.getColumn() + j) {
                colRemoved = false;
              }
            }
          }

          if (rowRemoved) {
            cell.getSection().getRow(cell.getRow() + i).setSelected(false);
          }
          if (colRemoved) {
            cell.getSection().getPage().getColumn(cell.getColumn() + j).setSelected(false);
          }
        }
      }
    }
  }

  @Override
  public void addChild(IWidget t) {
    safeAdd(t);
    super.addChild(t);
  }

  private void safeAdd(IWidget t) {
    // Row and column widgets become selected on add; other kinds of widget pass to the parent
    // unchanged.
    if (t instanceof RowWidget) {
      ((RowWidget) t).setSelected(true);
    } else if (t instanceof ColumnWidget) {
      ((ColumnWidget) t).setSelected(true);
    } else if (t instanceof DesignTimeCellWidget) {

    }
  }

  /**
   * Gives the smallest start column among cell children; with no cells it returns
   * Constants.MAX_COLUMNCOUNT.
   */
  public int getMinColumn() {
    int minColumn = Constants.MAX_COLUMNCOUNT;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
        int column = cell.getColumn();
        if (column < minColumn) {
          minColumn = column;
        }
      }
    }
    return minColumn;
  }

  /**
   * With no cells it returns -1. Once expanded, a cell at column 2 with colSpan 1 counts as column
   * 3.
   */
  public int getMaxColumn() {
    int maxColumn = -1;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
        int column = cell.getColumn() + (_expanded ? cell.getColSpan() : 0);
        if (column >= maxColumn) {
          maxColumn = column;
        }
      }
    }
    return maxColumn;
  }

  /**
   * Same scan as getMinColumn, over start rows; with no cells it returns Constants.MAX_ROWCOUNT.
   */
  public int getMinRow() {
    int minRow = Constants.MAX_ROWCOUNT;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
        int row = cell.getRow();
        if (row < minRow) {
          minRow = row;
        }
      }
    }
    return minRow;
  }

  /**
   * Same as getMaxColumn, using the row and rowSpan; with no cells it returns -1.
   */
  public int getMaxRow() {
    int maxRow = -1;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
        int row = cell.getRow() + (_expanded ? cell.getRowSpan() : 0);
        if (row > maxRow) {
          maxRow = row;
        }
      }
    }
    return maxRow;
  }


  public void expandArea() {
    int minRow = getMinRow();
    int maxRow = getMaxRow();
    int minCol = getMinColumn();
    int maxCol = getMaxColumn();
    // The first cell child decides which section the rectangle is taken from.
    AbstractSectionWidget section = null;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        section = ((DesignTimeCellWidget) widget).getSection();
        break;
      }
    }

    if (section != null) {
      DesignTimeCellWidget leftUpperCell = (DesignTimeCellWidget) section.getCell(minRow, minCol);
      // A merged corner is replaced by its representative cell, which may lie above or to the left
      // and so widen the bounds.
      if (leftUpperCell.isMerged()) {
        leftUpperCell = (DesignTimeCellWidget) section.getRepresentativeCell(minRow, minCol);
        if (!_childWidget.contains(leftUpperCell)) {
          _childWidget.add(leftUpperCell);
        }
      }

      // Recomputed because the added representative cell can move the minimum row or column.
      minRow = getMinRow();
      maxRow = getMaxRow();
      minCol = getMinColumn();
      maxCol = getMaxColumn();
      DesignTimeCellWidget leftBottomCell = (DesignTimeCellWidget) section.getCell(maxRow, minCol);
      if (leftBottomCell.isMerged()) {
        leftBottomCell = (DesignTimeCellWidget) section.getRepresentativeCell(maxRow, minCol);
        if (!_childWidget.contains(leftBottomCell)) {
          _childWidget.add(leftBottomCell);
        }
      }

      minRow = getMinRow();
      maxRow = getMaxRow();
      minCol = getMinColumn();
      maxCol = getMaxColumn();
    }

    // With no cell children the section stays null, and the row sentinel exceeds -1, so this loop
    // does not run.
    for (int i = minRow; i <= maxRow; i++) {
      for (int j = minCol; j <= maxCol; j++) {
        DesignTimeCellWidget cell = (DesignTimeCellWidget) section.getCell(i, j);
        // Merged cells are skipped, so a merged region enters only through a representative cell.
        if (!cell.isMerged()) {
          if (!_childWidget.contains(cell)) {
            _childWidget.add(cell);
            cell.getRowWidget().setSelected(true);
            cell.getColumnWidget().setSelected(true);
          }
        }
      }
    }
    // From here on, getMaxRow and getMaxColumn include spans.
    _expanded = true;
  }

  /**
   * Returns the section's cell at the smallest row and column among the cell children, or null
   * when there are no cell children.
   */
  public DesignTimeCellWidget getCell() {
    int minRow = getMinRow();
    int minCol = getMinColumn();
    AbstractSectionWidget section = null;
    Iterator<IWidget> itr = _childWidget.iterator();
    while (itr.hasNext()) {
      IWidget widget = itr.next();
      if (widget instanceof DesignTimeCellWidget) {
        section = ((DesignTimeCellWidget) widget).getSection();
        break;
      }
    }
    if (section == null) {
      return null;
    }
    return (DesignTimeCellWidget) section.getCell(minRow, minCol);
  }

  public boolean isExpanded() {
    return _expanded;
  }

  @Override
  public String toString() {
    return "There are " + _childWidget.size() + " widgets inside multiwidget";
  }
}
