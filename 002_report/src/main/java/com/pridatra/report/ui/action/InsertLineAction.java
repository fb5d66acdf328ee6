/*
 * Adds a line widget to the section that starts at the invoked cell's top-left corner and ends 100
 * units right of and below the cell's bottom-right corner. The line is then handed to a line
 * controller that is set on the draw pad, so it becomes the active widget. Nothing here touches
 * the undo manager.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.LineController;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.LineWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

@Copyright("panda")
public class InsertLineAction implements IUIAction {

	public InsertLineAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		// init a new line object.
		DesignTimeCellWidget cell = (DesignTimeCellWidget) invokeWidget;
		LineWidget line = new LineWidget();
		line.setLeft(cell.getLeft());
		line.setTop(cell.getTop());
		line.setRight(cell.getRight() + 100);
		line.setBottom(cell.getBottom() + 100);
		// The line gets a free page ID for its prefix before a controller is fetched for it from
		// the pool.
		line.setID(context.getPage().getFreeID(Utilities.getIDPrefix(line)));
		LineController ctrl = (LineController) ControllerPool
				.getController(line);
		ctrl.setWidget(line);
		section.addChild(line);
		context.getDrawPad().setController(ctrl);
		context.getDrawPad().drawAll();
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof DesignTimeCellWidget) {
			return true;
		}
		return false;
	}
}
