/*
 * Inserts a new row into the section before the invoked row, or before the row of the invoked
 * cell. It then refits the cell positions, adjusts the section height and recalculates the page
 * height, committing the change as one undo action. Rows are held by a section, so a cell finds
 * its row through its own section.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

@Copyright("panda")
public class InsertRowAction implements IUIAction {
	public InsertRowAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		RowWidget row = null;
		if (invokeWidget instanceof DesignTimeCellWidget) {
			DesignTimeCellWidget cell = (DesignTimeCellWidget) invokeWidget;
			row = cell.getSection().getRow(cell.getRow());
		} else if (invokeWidget instanceof RowWidget) {
			row = (RowWidget) invokeWidget;
		}

		// Recording stays off while the row is inserted and the layout is adjusted, and is
		// switched back on just before commitAction.
		context.getUndoManager().disableRecording();
		context.getUndoManager().preInsertRow(row);
		RowWidget newRow = section.insertRow(row.getRowIndex());
		section.fitCellPosition();
		section.adjustSectionHeight();
		context.getPage().recalculateHeight();

		// If a row is currently selected, that selection is rolled back and retargeted at the
		// inserted row.
		if (context.getController() instanceof RowController) {
			context.getController().rollback();
			context.getController().setWidget(newRow);
		}
		context.getUndoManager().enableRecording();
		context.getUndoManager().commitAction();
		context.getDrawPad().drawAll();
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof RowWidget
				|| invokeWidget instanceof DesignTimeCellWidget) {
			return true;
		}
		return false;
	}

}
