/*
 * Asks for a width in a dialog prefilled with the page's current standard column width. On commit,
 * every column gets that width, the page stores it as the new standard, column widths are adjusted
 * and the draw pad is redrawn. Its executable method accepts any widget.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.WidthHeightDialog;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

/**
 * Set the standard column width. It will set the width of all columns.
 * 
 */
@Copyright("panda")
public class SetStandardColumnWidthAction implements IUIAction {

	@Override
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		WidthHeightDialog dlg = new WidthHeightDialog(
				context,
				Constants
						.getString("widthheightdialog.title.standardwidthdialog"),
				Constants
						.getString("widthheightdialog.label.width"),
				context.getPage().getStandardColumnWidth());

		dlg.setVisible(true);

		if (dlg.isCommitted()) {
			float width = dlg.getResult();

			// The pre-change call comes first, while recording is still on; recording is switched
			// back on before commitAction.
			context.getUndoManager().preChangeStandardColumnWidth(width);

			context.getUndoManager().disableRecording();

			// The column count is read again on each pass. With zero columns only the standard
			// width is stored.
			for (int i = 0; i < context.getPage().getColumnCount(); i++) {
				context.getPage().getColumn(i).setWidth(width);
			}

			context.getPage().setStandardColumnWidth(width);

			context.getPage().adjustColumnWidth();
			context.getDrawPad().drawAll();
			context.getDrawPad().repaint(50);

			context.getUndoManager().enableRecording();

			context.getUndoManager().commitAction();
		}

		// The dialog is disposed whether or not the user committed.
		dlg.dispose();
	}

	@Override
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return true;

	}

}
