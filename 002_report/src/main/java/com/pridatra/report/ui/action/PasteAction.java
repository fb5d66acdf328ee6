/*
 * Pastes the clipboard widget, either one cell or a multi-cell selection, onto the invoked target,
 * and clears the source cells afterwards when the clipboard came from a cut. A row target is
 * treated as its first cell. A cell target receives either a single cell with its spans or a block
 * of cells laid out from that cell, and a multi-cell target can only be filled with copies of one
 * cell. Merged regions in the way are broken before copying and rebuilt from the copied spans. The
 * result is committed for undo and the draw pad is redrawn.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.Clipboard;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.util.Iterator;

import javax.swing.JOptionPane;

@Copyright("jdoe")
public class PasteAction implements IUIAction {

	public PasteAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		IWidget widget = Clipboard.getWidget();
		if (invokeWidget instanceof RowWidget) {
			AbstractDesignTimeSectionWidget widgetSection = (AbstractDesignTimeSectionWidget) ((RowWidget) invokeWidget)
					.getSection();
			// A row target is replaced by that row's cell in column 0.
			invokeWidget = widgetSection.getCell(
					((RowWidget) invokeWidget).getRowIndex(), 0);
		}
		if (invokeWidget instanceof DesignTimeCellWidget) {
			DesignTimeCellWidget dstCell = (DesignTimeCellWidget) invokeWidget;
			if (widget instanceof DesignTimeCellWidget) {
				DesignTimeCellWidget srcCell = (DesignTimeCellWidget) widget;
				AbstractDesignTimeSectionWidget dstSection = (AbstractDesignTimeSectionWidget) dstCell
						.getSection();
				// The loops run up to the span inclusive because a span counts the extra cells: a
				// source with row span 1 and column span 2, pasted at row 3, column 4, breaks
				// merges over rows 3 to 4 and columns 4 to 6.
				for (int i = 0; i <= srcCell.getRowSpan(); i++) {
					for (int j = 0; j <= srcCell.getColSpan(); j++) {
						dstSection.breakMergedCell(dstSection.getCell(dstCell
								.getRow()
								+ i, dstCell.getColumn() + j));
					}
				}
				dstCell.copyCell(srcCell);
				dstSection.mergeCells(dstCell);
				AbstractDesignTimeSectionWidget.copyCellBorders(dstCell);
				dstSection.fitCellPosition();
			} else if (widget instanceof MultiWidget) {
				MultiWidget multiW = (MultiWidget) widget;
				int leftColumn = multiW.getMinColumn();
				int rightColumn = multiW.getMaxColumn();
				int topRow = multiW.getMinRow();
				int bottomRow = multiW.getMaxRow();
				AbstractDesignTimeSectionWidget dstSection = (AbstractDesignTimeSectionWidget) dstCell
						.getSection();
				AbstractDesignTimeSectionWidget srcSection = null;
				DesignTimeCellWidget srcCell = null;
				// The first cell of the selection is used only to find the source section; without
				// one, the paste does nothing and commits nothing.
				Iterator<IWidget> itr = multiW.iterator();
				while (itr.hasNext()) {
					IWidget temp = itr.next();
					if (temp instanceof DesignTimeCellWidget) {
						srcCell = (DesignTimeCellWidget) temp;
						break;
					}
				}
				if (srcCell == null) { // no effect
					return;
				}
				srcSection = (AbstractDesignTimeSectionWidget) srcCell
						.getSection();
				for (int i = leftColumn; i <= rightColumn; i++) {
					for (int j = topRow; j <= bottomRow; j++) {
						srcCell = srcSection.getCell(j, i);
						// Cells covered by another cell's span are skipped, because the copy of
						// the covering cell recreates the merge.
						if (srcCell.isMerged()) {
							continue;
						}
						// The offsets from the selection's top-left corner are added to the target
						// cell. For example, source row 3, column 2, from a selection that starts
						// at row 2, column 1, pasted at row 5, column 0, lands on row 6, column 1.
						// Cells that fall beyond the section's rows or the page's columns are
						// dropped.
						int dstColumn = i - leftColumn + dstCell.getColumn();
						int dstRow = j - topRow + dstCell.getRow();
						if (dstRow < dstSection.getRowCount()
								&& dstColumn < dstSection.getPage()
										.getColumnCount()) {
							DesignTimeCellWidget copyTarget = dstSection
									.getCell(dstRow, dstColumn);
							dstSection.breakMergedCell(copyTarget);
							copyTarget.copyCell(srcCell);
							dstSection.mergeCells(copyTarget);
							AbstractDesignTimeSectionWidget.copyCellBorders(copyTarget);
						}
					}
				}
				dstSection.fitCellPosition();
			}
		} else { // deal with multiwidget
			MultiWidget dstWidget = (MultiWidget) invokeWidget;
			if (!(widget instanceof DesignTimeCellWidget)) { // cannot support
																// now
				JOptionPane.showMessageDialog(context.getDocumentWindow(),
						Constants.getString("pasteaction.notsupport"),
						MainWindow.getMainWindow().getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			Iterator<IWidget> itr = dstWidget.iterator();
			while (itr.hasNext()) {
				IWidget temp = itr.next();
				if (temp instanceof DesignTimeCellWidget) {
					DesignTimeCellWidget dstCell = (DesignTimeCellWidget) temp;
					dstCell.copyCell((DesignTimeCellWidget) widget);
					AbstractDesignTimeSectionWidget.copyCellBorders(dstCell);
					// The spans are reset so that each target cell stays a single cell instead of
					// taking the source's merge.
					dstCell.setRowSpan(0);
					dstCell.setColSpan(0);
				}
			}
		}

		if (Clipboard.getLastActionType() == Clipboard.ClipBoardAction.CUT) { // if the
																	// copy
																	// source
																	// is from
																	// cut
																	// action,
																	// clear
																	// the
																	// source
			AbstractDesignTimeSectionWidget srcSection = null;
			if (widget instanceof DesignTimeCellWidget) {
				DesignTimeCellWidget srcCell = (DesignTimeCellWidget) widget;
				srcSection = (AbstractDesignTimeSectionWidget) srcCell
						.getSection();
				// The cell to clear is looked up by its row and column in its section, and its
				// merge is broken before it is cleared.
				srcCell = srcSection.getCell(srcCell.getRow(), srcCell
						.getColumn());
				srcSection.breakMergedCell(srcCell);
				srcSection.fitCellPosition();
				srcCell.clear();
				AbstractDesignTimeSectionWidget.copyCellBorders(srcCell);
			} else if (widget instanceof MultiWidget) {
				Iterator<IWidget> itr = ((MultiWidget) widget).iterator();
				while (itr.hasNext()) {
					IWidget temp = itr.next();
					if (temp instanceof DesignTimeCellWidget) {
						DesignTimeCellWidget srcCell = (DesignTimeCellWidget) temp;
						srcSection = (AbstractDesignTimeSectionWidget) srcCell
								.getSection();
						srcCell = srcSection.getCell(srcCell.getRow(), srcCell
								.getColumn());
						srcSection.breakMergedCell(srcCell);
						srcCell.clear();
						AbstractDesignTimeSectionWidget.copyCellBorders(srcCell);
						srcSection.fitCellPosition();
					}
				}
			}
		}

		context.getUndoManager().commitAction();
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50l);
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return true;
	}
}
