/*
 * Splits a merged cell back into its covered cells. Each covered cell is marked unmerged and its
 * row and column selection is cleared. The anchor's spans are set to zero and only the anchor's
 * row and column stay selected. Cell positions are then refitted, the undo action is committed and
 * the view redrawn.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

/**
 * Unmerge cells if the cells have been merged.
 * 
 */
@Copyright("panda")
public class UnmergeCellsAction implements IUIAction {

	@Override
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		DesignTimeCellWidget cell = (DesignTimeCellWidget) invokeWidget;

		// Both loops are inclusive because a span counts the extra cells. rowSpan 1 and colSpan 1
		// cover a 2 by 2 block, four cells counting the anchor.
		for (int i = 0; i <= cell.getRowSpan(); ++i) {
			for (int j = 0; j <= cell.getColSpan(); ++j) {
				DesignTimeCellWidget childWidget = section.getCell(cell.getRow()
						+ i, cell.getColumn() + j);
				childWidget.setMerged(false);
				childWidget.getRowWidget().setSelected(false);
				childWidget.getColumnWidget().setSelected(false);
			}
		}

		// Spans are cleared only after the loops, which read them as their bounds.
		cell.setRowSpan(0);
		cell.setColSpan(0);
		
		// The anchor's row and column are selected again after the loop cleared every row and
		// column in the block.
		cell.getRowWidget().setSelected(true);
		cell.getColumnWidget().setSelected(true);

		section.fitCellPosition();

		context.getUndoManager().commitAction();

		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50);
	}

	@Override
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		if (invokeWidget instanceof DesignTimeCellWidget) {
			DesignTimeCellWidget cell = (DesignTimeCellWidget) invokeWidget;
			// Only a cell with a nonzero row or column span can be unmerged.
			return (cell.getRowSpan() > 0 || cell.getColSpan() > 0);
		}

		return false;
	}

}
