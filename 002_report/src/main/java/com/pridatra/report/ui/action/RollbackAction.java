/*
 * Reverts the most recent recorded edit on the design-time page and then restores focus. doAction
 * detaches the active controller and maps section IDs to sections. It then steps the undo manager
 * back before reading the record, and dispatches on the undo type with recording off. Helpers
 * restore the before-edit state, taken from the original value, the saved cell map or the old temp
 * file. Undoing a row insert also commits a controller on a neighbouring cell and installs it on
 * the draw pad. Focus is finally set from the record's section key, row and column, and the pad is
 * redrawn.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.parser.PageBuilder;
import com.pridatra.report.ui.ActionRecord;
import com.pridatra.report.ui.ReportUndoManager;
import com.pridatra.report.ui.UNDOTYPE;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class RollbackAction implements IUIAction {
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		ReportUndoManager undoManager = context.getUndoManager();
		if (!undoManager.canRollback())
			return;


		// cancel active widget controller
		context.getDrawPad().setController(null);
		
		// Filled after the dispatch, once the map matches the page that will be shown.
		AbstractDesignTimeSectionWidget section2Focus = null;
		// Built before any change. Only the snapshot branch, which replaces the page, rebuilds it.
		Map<String, AbstractDesignTimeSectionWidget> mapSection = this
				.createSectionMap(context.getPage());
		// The manager is stepped back first, so getActionRecord returns the entry being undone.
		// This ordering must stay paired with RedoAction's read-then-forward order.
		undoManager.rollbackAction();
		undoManager.disableRecording();
		// Focus coordinates come from the same record that is being undone.
		ActionRecord record = undoManager.getActionRecord();
		int row2Focus = record.getFocusRow();
		int col2Focus = record.getFocusCol();
		if (record.getUndoType() == UNDOTYPE.REVERSECELL) {
			this.rollbackCells(mapSection, record);
		} else if (record.getUndoType() == UNDOTYPE.SINGLEROWHEIGHT) {
			this.rollbackRowHeight(context, mapSection,record);
		} else if (record.getUndoType() == UNDOTYPE.SINGLECOLUMNWIDTH) {
			this.rollbackColumnWidth(context, record);
		} else if (record.getUndoType() == UNDOTYPE.STANDARDROWHEIGHT) {
			this.rollbackStandardRowHeight(context, record);
		} else if (record.getUndoType() == UNDOTYPE.STANDARDCOLUMNWIDTH) {
			this.rollbackStandardColumnWidth(context, record);
		} else if (record.getUndoType() == UNDOTYPE.INSERTCOLUMN) {
			this.rollbackInsertColumn(context, record);
		} else if (record.getUndoType() == UNDOTYPE.DELETECOLUMN) {
			this.rollbackDeleteColumn(context, record);
		} else if (record.getUndoType() == UNDOTYPE.INSERTROW) {
			this.rollbackInsertRow(context, mapSection, record);
		}  else if (record.getUndoType() == UNDOTYPE.DELETEROW) {
			this.rollbackDeleteRow(section, context, mapSection, record);
		} else {
			// Every other undo type restores the whole page from the before-edit snapshot file,
			// and then rebuilds the section map for the new page.
			File tempFile = record.getTempFile();
			DesignTimePageWidget page = (DesignTimePageWidget) PageBuilder
					.buildPage(tempFile, true);
			page.recalculateHeight();
			context.setPage(page);
			mapSection = this.createSectionMap(page);
		}

		
		// No manager call follows the helpers here, because the step back already happened before
		// the dispatch.
		undoManager.enableRecording();
		DebugHelper.UndoUtil.debugLog("focus section: "+record.getFocusSectionKey());
		// A key missing from the map gives null, and that null is passed on to focusAt.
		section2Focus = mapSection.get(record.getFocusSectionKey());
		context.getDrawPad().focusAt(section2Focus, row2Focus, col2Focus);
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50L);
	}

	/**
	 * Undoing an insert deletes the column at the index where it was added, then re-lays out the
	 * columns.
	 */
	private void rollbackInsertColumn(EditorContext context, ActionRecord record) {
		ReportUndoManager.InsertColumnAction insertColAction = (ReportUndoManager.InsertColumnAction) record
				.getOriginalValue();
		context.getPage().deleteColumn(insertColAction.colIndex);
		context.getPage().adjustColumnWidth();
	}
	/**
	 * The original value holds the width from before the edit, which is written back to that one
	 * column.
	 */
	private void rollbackColumnWidth(EditorContext context, ActionRecord record) {
		ReportUndoManager.SetColumnWidthAction colWidthAction = (ReportUndoManager.SetColumnWidthAction) record
				.getOriginalValue();
		context.getPage().getColumn(colWidthAction.colIndex).setWidth(
				colWidthAction.width);
		context.getPage().adjustColumnWidth();
	}

	/**
	 * columnWidthList holds one saved width per column position. Saved [60, 90, 120] restores
	 * column 0 to 60, column 1 to 90 and column 2 to 120. The list must hold at least
	 * getColumnCount entries, or get throws IndexOutOfBoundsException.
	 */
	private void rollbackStandardColumnWidth(EditorContext context, ActionRecord record) {
		ReportUndoManager.SetStandardColumnWidthAction colWidthAction = (ReportUndoManager.SetStandardColumnWidthAction) record
				.getOriginalValue();
		for (int i = 0; i < context.getPage().getColumnCount(); i++) {
			context.getPage().getColumn(i).setWidth(
					colWidthAction.columnWidthList.get(i));
		}
		context.getPage().adjustColumnWidth();
	}

	/**
	 * The stored pre-edit height is written back, then the section and the page are refitted.
	 */
	private void rollbackRowHeight(EditorContext context,
			Map<String,AbstractDesignTimeSectionWidget> mapSection, ActionRecord record) {
		ReportUndoManager.SetRowHeightAction rowHeightAction = (ReportUndoManager.SetRowHeightAction)record.getOriginalValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection.get(rowHeightAction.sectionKey);
		parentSection.getRow(rowHeightAction.rowIndex).setHeight(rowHeightAction.height);
		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();
	}

	/**
	 * rowHeightList is matched by section position, not by section key, and each inner list by row
	 * position. For example, rowHeightList.get(1).get(0) restores the first row of the second
	 * section.
	 */
	private void rollbackStandardRowHeight(EditorContext context, ActionRecord record) {
		ReportUndoManager.SetStandardRowHeightAction rowHeightAction = (ReportUndoManager.SetStandardRowHeightAction)record.getOriginalValue();
		for(int i=0;i<context.getPage().getSections().size();i++){
			List<Float> lstHeight = rowHeightAction.rowHeightList.get(i);
			AbstractDesignTimeSectionWidget parentSection = context.getPage().getSections().get(i);
			for(int j=0;j<parentSection.getRowCount();j++){
				parentSection.getRow(j).setHeight(lstHeight.get(j));
			}
			parentSection.fitCellPosition();
			parentSection.adjustSectionHeight();
		}
		context.getPage().recalculateHeight();
	}

	/**
	 * Same key parsing and cell copy as the redo path, but with getCellMap, which holds the cells
	 * from before the edit.
	 */
	private void rollbackCells(
			Map<String, AbstractDesignTimeSectionWidget> mapSection,
			ActionRecord record) {
		Map<String, DesignTimeCellWidget> mapCell = record.getCellMap();
		Iterator<String> itrKey = mapCell.keySet().iterator();
		while (itrKey.hasNext()) {
			String cellKey = itrKey.next();
			StringTokenizer stKey = new StringTokenizer(cellKey, "|");
			String sectionKey = stKey.nextToken();
			int row = Integer.parseInt(stKey.nextToken());
			int col = Integer.parseInt(stKey.nextToken());
			DesignTimeCellWidget cell2Replace = mapSection.get(sectionKey)
					.getCell(row, col);
			String oldCellID=cell2Replace.getID();
			cell2Replace.copyCellWithPosition(mapCell.get(cellKey));
			mapSection.get(sectionKey).replaceCell(oldCellID, cell2Replace);
		}
	}

	/**
	 * Before the inserted row is deleted, a neighbour row is chosen: the next row, unless the
	 * inserted row is last, in which case the previous one. With five rows, index 2 picks 3, while
	 * index 4 sees 4+1 equal to the count and picks 3. With a single row the neighbour index
	 * becomes -1. The neighbour's column-0 cell gets a controller from ControllerPool, which is
	 * committed and installed on the draw pad. The row is then deleted by its own getRowIndex.
	 */
	private void rollbackInsertRow(EditorContext context,
			Map<String, AbstractDesignTimeSectionWidget> mapSection,
			ActionRecord record) {
		ReportUndoManager.InsertRowAction insertRowAction = (ReportUndoManager.InsertRowAction) record
				.getOriginalValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection
				.get(insertRowAction.sectionKey);
		RowWidget row = parentSection.getRow(insertRowAction.rowIndex);
		int nextRowIndex = 0;
		if (parentSection.getRowCount() != row.getRowIndex() + 1) {
			nextRowIndex = row.getRowIndex() + 1;
		} else {
			nextRowIndex = row.getRowIndex() - 1;
		}
		DesignTimeCellWidget cell = parentSection.getCell(nextRowIndex, 0);
		IWidgetController controller = ControllerPool.getController(cell);
		controller.setWidget(cell);
		controller.commit();
		context.getDrawPad().setController(controller);

		parentSection.deleteRow(row.getRowIndex());
		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();
	}

	/**
	 * The column is reinserted at its old index with its saved width. Then, for section i and row
	 * j, the live cell is overwritten from cellList.get(i).get(j), so cellList is ordered by
	 * section position and then by row.
	 */
	private void rollbackDeleteColumn(EditorContext context, ActionRecord record) {
		ReportUndoManager.DeleteColumnAction deleteColAction = (ReportUndoManager.DeleteColumnAction) record
				.getOriginalValue();
		DesignTimePageWidget page = context.getPage();
		ColumnWidget newCol = page.insertColumn(deleteColAction.colIndex);
		newCol.setWidth(deleteColAction.width);
		for (int i = 0; i < page.getSections().size(); i++) {
			AbstractDesignTimeSectionWidget section = page.getSections().get(i);
			for (int j = 0; j < section.getRowCount(); j++) {
				DesignTimeCellWidget cell2Replace = section.getCell(j,
						deleteColAction.colIndex);
				String oldCellID=cell2Replace.getID();
				cell2Replace
						.copyCellWithPosition(deleteColAction.cellList.get(i).get(j));
				section.replaceCell(oldCellID,cell2Replace);
			}
		}
	}

	/**
	 * The row is reinserted with its saved height. Its cells are restored column by column from
	 * cellList, so the number of saved cells decides how many columns are overwritten. A
	 * RowController still active is then rolled back and rebound to the new row.
	 */
	private void rollbackDeleteRow(AbstractDesignTimeSectionWidget section,
			EditorContext context,
			Map<String, AbstractDesignTimeSectionWidget> mapSection,
			ActionRecord record) {
		ReportUndoManager.DeleteRowAction deleteRowAction = (ReportUndoManager.DeleteRowAction) record
				.getOriginalValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection
				.get(deleteRowAction.sectionKey);
		RowWidget newRow = parentSection.insertRow(deleteRowAction.rowIndex);
		newRow.setHeight(deleteRowAction.height);

		for (int i = 0; i < deleteRowAction.cellList.size(); i++) {
			DesignTimeCellWidget cell2Replace = parentSection.getCell(deleteRowAction.rowIndex, i);
			String oldCellID=cell2Replace.getID();
			cell2Replace
					.copyCellWithPosition(deleteRowAction.cellList.get(i));
			parentSection.replaceCell(oldCellID,cell2Replace);
		}

		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();

		// set related RowController into new state
		if (context.getController() instanceof RowController) {
			context.getController().rollback();
			context.getController().setWidget(newRow);
		}
	}

	/**
	 * Keyed by each section's getID. With duplicate IDs, the later section replaces the earlier
	 * one.
	 */
	private Map<String, AbstractDesignTimeSectionWidget> createSectionMap(
			DesignTimePageWidget page) {
		Map<String, AbstractDesignTimeSectionWidget> mapSection = new HashMap<String, AbstractDesignTimeSectionWidget>();
		List<AbstractDesignTimeSectionWidget> lstSections = page.getSections();
		for (AbstractDesignTimeSectionWidget section : lstSections) {
			mapSection.put(section.getID(), section);
		}
		return mapSection;
	}

	/**
	 * Undo is offered only while the undo manager reports an entry to roll back.
	 */
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return context.getUndoManager().canRollback();
	}
}
