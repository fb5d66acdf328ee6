/*
 * Inserts a new column into the page before the column the action was invoked on, whether that was
 * a column widget or a cell, as one undoable step, then redraws the draw pad. executable accepts
 * only those two widget kinds, so the cast to ColumnWidget in doAction holds whenever doAction is
 * called only after executable returns true.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.ColumnController;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

@Copyright("panda")
public class InsertColumnAction implements IUIAction {

	public InsertColumnAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		// get the column widget that will be inserted before.
		ColumnWidget col = null;
		// A cell is mapped to its column through its column index, and the page is asked for that
		// column, because columns are held by the page rather than by the section.
		if (invokeWidget instanceof DesignTimeCellWidget) {
			DesignTimeCellWidget cell = (DesignTimeCellWidget) invokeWidget;
			col = context.getPage().getColumn(cell.getColumn());
		} else {
			col = (ColumnWidget) invokeWidget;
		}

		// insert action
		context.getUndoManager().preInsertColumn(col);
		context.getUndoManager().disableRecording();
		ColumnWidget newCol = context.getPage().insertColumn(
				col.getColumnIndex());

		// When a column is currently selected, that selection is rolled back and moved to the
		// newly inserted column.
		if (context.getController() instanceof ColumnController) {
			context.getController().rollback();
			context.getController().setWidget(newCol);
		}
		context.getUndoManager().enableRecording();
		context.getUndoManager().commitAction();
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50l);
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof ColumnWidget
				|| invokeWidget instanceof DesignTimeCellWidget) {
			return true;
		}
		return false;
	}
}
