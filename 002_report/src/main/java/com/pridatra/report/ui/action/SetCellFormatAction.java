/*
 * Shows a format editor on a copy of the invoked cell or selection and, if the user commits,
 * copies the edited format back onto the target cells while keeping each cell's own text. For a
 * multi selection the copy starts with zero spans. A row span set in the editor merges the
 * selection through the "mergecells" action; otherwise every selected cell is formatted. A merged
 * single cell whose spans are cleared in the editor is unmerged through "unmergecells" and each
 * formerly covered cell is formatted. A committed edit ends with an undo commit and a redraw.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.CellFormatEditor;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.util.Iterator;

/**
 * Opens the cell format editor and applies the chosen format to the invoked
 * cell or to all cells of a multi selection.
 * 
 */
@Copyright("panda")
public class SetCellFormatAction implements IUIAction {

	@Override
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		DesignTimeCellWidget cell = null;
		DesignTimeCellWidget originalCell = null;
		CellFormatEditor editor = null;
		boolean multiW = false;
		if (invokeWidget instanceof MultiWidget) {
			originalCell = ((MultiWidget) invokeWidget).getCell();
			// Editing a copy means a cancelled editor leaves the original cell unchanged.
			cell = originalCell.copy();
			// Spans are zeroed so the editor starts unmerged; a row span above zero after editing
			// is later read as a request to merge the selection.
			cell.setRowSpan(0);
			cell.setColSpan(0);

			multiW = true;
		} else if (invokeWidget instanceof DesignTimeCellWidget) {
			originalCell = (DesignTimeCellWidget) invokeWidget;
			cell = originalCell.copy();
		}

		// The second argument is false for a multi selection and true for a single cell.
		editor = new CellFormatEditor(cell, !multiW);
		editor.setLocationRelativeTo(null);
		editor.setVisible(true);

		if (editor.isCommitted()) {
			if (multiW) {
				if (cell.getRowSpan() > 0) {
					ActionDispatcher.dispatch("mergecells", section, context,
							(MultiWidget) invokeWidget);

					// The text is saved and restored around copyCell2 so only the edited format is
					// taken over, not the copy's text.
					String text = originalCell.getText();
					originalCell.copyCell2(cell);
					originalCell.setText(text);

				} else {
					MultiWidget multiWidget = (MultiWidget) invokeWidget;

					Iterator<IWidget> itr = multiWidget.iterator();
					while (itr.hasNext()) {
						IWidget temp = itr.next();
						// Members of the selection that are not cells are skipped.
						if (temp instanceof DesignTimeCellWidget) {
							DesignTimeCellWidget dstCell = (DesignTimeCellWidget) temp;
							String text = dstCell.getText();

							dstCell.copyCell2(cell);
							dstCell.setText(text);
						}
					}
				}
			} else if (originalCell.getRowSpan() > 0
					|| originalCell.getColSpan() > 0) {
				// At least one span is still nonzero, so the cell stays merged and only takes the
				// new format.
				if (!(cell.getRowSpan() == 0 && cell.getColSpan() == 0)) {
					String text = originalCell.getText();

					originalCell.copyCell2(cell);

					originalCell.setText(text);
				} else {
					// Spans are read before the unmerge, which zeroes them. For example rowSpan 1
					// and colSpan 2 make the loops visit 2 by 3, so six cells from the anchor.
					int rowSpan = originalCell.getRowSpan();
					int colSpan = originalCell.getColSpan();

					ActionDispatcher.dispatch("unmergecells", section, context,
							originalCell);

					for (int i = 0; i <= rowSpan; i++) {
						for (int j = 0; j <= colSpan; j++) {

							DesignTimeCellWidget dstCell = section
									.getCell(i + originalCell.getRow(), j
											+ originalCell.getColumn());

							String text = dstCell.getText();

							dstCell.copyCell2(cell);

							dstCell.setText(text);
						}
					}
				}

			} else {
				String text = originalCell.getText();

				originalCell.copyCell2(cell);

				originalCell.setText(text);
			}
			// Only a committed edit reaches the undo commit and redraw; a cancel changes nothing.
			context.getUndoManager().commitAction();
			context.getDrawPad().drawAll();
			context.getDrawPad().repaint(50);
		} else {
			editor.dispose();
		}
	}

	@Override
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof DesignTimeCellWidget) {
			return true;
		}

		if (invokeWidget instanceof MultiWidget) {
			// A selection without an anchor cell is refused, since doAction copies that cell.
			if (((MultiWidget) invokeWidget).getCell() != null) {
				return true;
			}
		}

		return false;
	}

}
