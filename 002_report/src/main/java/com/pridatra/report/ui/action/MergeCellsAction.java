/*
 * Merges a rectangular selection of cells into its top-left cell: that cell takes the spans, and
 * every other cell in the selection is flagged as merged and emptied. The section is then laid out
 * again, the top-left cell's controller is committed and set on the draw pad, and the change is
 * committed for undo.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.util.Iterator;

@Copyright("panda")
public class MergeCellsAction implements IUIAction {
	public MergeCellsAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		MultiWidget multiW = (MultiWidget) invokeWidget;
		DesignTimeCellWidget leftTopWidget = section.getCell(
				multiW.getMinRow(), multiW.getMinColumn());

		// Spans count the extra rows and columns beyond the first one, so a selection of rows 2 to
		// 4 gives a row span of 2.
		leftTopWidget.setRowSpan(multiW.getMaxRow() - multiW.getMinRow());
		leftTopWidget.setColSpan(multiW.getMaxColumn() - multiW.getMinColumn());
		leftTopWidget.setMerged(false);

		// mark other cells as merged
		DesignTimeCellWidget blankCell = new DesignTimeCellWidget();
		Iterator<IWidget> itr = multiW.iterator();
		while (itr.hasNext()) {
			IWidget widget = itr.next();
			if (widget instanceof DesignTimeCellWidget) {
				DesignTimeCellWidget cell = (DesignTimeCellWidget) widget;
				if (cell != leftTopWidget) {
					cell.setMerged(true);
					cell.copyCell2(blankCell);
					// A covered cell whose ID does not start with CELL gets a new CELL ID, and the
					// section's entry under its old ID is replaced.
					if (!cell.getID().startsWith("CELL")) {
						String originalID = cell.getID();
						cell.setID(context.getPage().getFreeID("CELL"));
						section.replaceCell(originalID, cell);
					}
				}
			}
		}
		IWidgetController controller = ControllerPool.getController(leftTopWidget);
		controller.setWidget(leftTopWidget);
		controller.commit();
		section.fitCellPosition();
		context.getDrawPad().setController(controller);
		context.getUndoManager().commitAction();
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50l);
	}
        
        public boolean executable(AbstractDesignTimeSectionWidget section, 
            EditorContext context, IWidget invokeWidget) {
            return invokeWidget instanceof MultiWidget;
        }
}
