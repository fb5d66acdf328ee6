/*
 * Reapplies the edit that the undo manager currently points at, then restores focus and redraws
 * the design-time page. doAction first detaches the draw pad's controller and builds a map from
 * section ID to section. With recording turned off, it dispatches on the record's undo type to one
 * helper. Most helpers change the live page in place from values saved in the record. Any other
 * type replaces the whole page with one rebuilt from the record's new temp file. Afterwards the
 * manager is moved forward, recording is switched back on, and focus is placed at the recorded
 * section key, row and column.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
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

public class RedoAction implements IUIAction {
	public RedoAction() {
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		ReportUndoManager undoManager = context.getUndoManager();
		if (!undoManager.canRedo())
			return;
		// Detach the active widget controller before the page it edits is changed underneath it.
		context.getDrawPad().setController(null);
		AbstractDesignTimeSectionWidget section2Focus = null;
		// The record is read before forwardAction is called, so it is the entry being replayed.
		// RollbackAction uses the opposite order: it steps back first and reads afterwards.
		ActionRecord record = undoManager.getActionRecord();
		// Built before any change, so helpers can resolve the section keys stored in the record
		// against the live sections.
		Map<String, AbstractDesignTimeSectionWidget> mapSection = this
				.createSectionMap(context.getPage());
		// While recording is off, the edits the helpers make are not captured as new undo entries.
		// It is switched back on only after forwardAction.
		undoManager.disableRecording();


		// Focus coordinates are taken from the record up front, because the milestone branch swaps
		// the page out.
		int row2Focus = record.getFocusRow();
		int col2Focus = record.getFocusCol();
		if (record.getUndoType() == UNDOTYPE.REVERSECELL) {
			this.redoReverseCells(record, mapSection);
		} else if (record.getUndoType() == UNDOTYPE.SINGLEROWHEIGHT) {
			this.redoRowHeight(context, record, mapSection);
		} else if (record.getUndoType() == UNDOTYPE.STANDARDROWHEIGHT) {
			this.redoStandardRowHeight(context, record);
		} else if (record.getUndoType() == UNDOTYPE.STANDARDCOLUMNWIDTH) {
			this.redoStandardColumnWidth(context, record);
		} else if (record.getUndoType() == UNDOTYPE.INSERTROW) {
			this.redoInsertRow(context, record, mapSection);
		} else if (record.getUndoType() == UNDOTYPE.INSERTCOLUMN) {
			this.redoInsertColumn(context, record);
		} else if (record.getUndoType() == UNDOTYPE.DELETEROW) {
			this.redoDeleteRow(context, record, mapSection);
		} else if (record.getUndoType() == UNDOTYPE.DELETECOLUMN) {
			this.redoDeleteColumn(context, record);
		} else if (record.getUndoType() == UNDOTYPE.SINGLECOLUMNWIDTH) {
			this.redoSingleColumnWidth(context, record);
		} else {
			// Every undo type not matched above is treated as a whole-page snapshot.
			this.redoMilestone(context, record);
			// The old map points at sections of the page that was just replaced, so it is rebuilt
			// for the focus lookup below.
			mapSection = this.createSectionMap(context.getPage());
		}

		undoManager.forwardAction();
		undoManager.enableRecording();

		// A key missing from the map yields null, and that null is passed to focusAt unchanged.
		section2Focus = mapSection.get(record.getFocusSectionKey());
		context.getDrawPad().focusAt(section2Focus, row2Focus, col2Focus);
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50L);
	}

	/**
	 * Only the stored column index is needed to repeat a deletion, so the original value is enough
	 * here.
	 */
	private void redoDeleteColumn(EditorContext context, ActionRecord record) {
		ReportUndoManager.DeleteColumnAction deleteColAction = (ReportUndoManager.DeleteColumnAction) record
				.getOriginalValue();
		context.getPage().deleteColumn(deleteColAction.colIndex);
	}

	/**
	 * Reads getNewValue, which is the width after the edit. rollbackColumnWidth reads
	 * getOriginalValue of the same action type. adjustColumnWidth then lays the columns out again.
	 */
	private void redoSingleColumnWidth(EditorContext context,
			ActionRecord record) {
		ReportUndoManager.SetColumnWidthAction colWidthAction = (ReportUndoManager.SetColumnWidthAction) record
				.getNewValue();
		context.getPage().getColumn(colWidthAction.colIndex).setWidth(
				colWidthAction.width);
		context.getPage().adjustColumnWidth();
	}

	/**
	 * The page is rebuilt from the after-edit snapshot file, and its height is recalculated before
	 * it is installed in the context.
	 */
	private void redoMilestone(EditorContext context, ActionRecord record) {
		File tempFile = record.getNewTempFile();
		DesignTimePageWidget page = (DesignTimePageWidget) PageBuilder
				.buildPage(tempFile, true);
		page.recalculateHeight();
		context.setPage(page);
	}

	/**
	 * The row is removed at the stored index in the section named by the stored key. The section
	 * is then refitted (cell positions, then section height) before the page height is
	 * recalculated, the same order used by every row helper here.
	 */
	private void redoDeleteRow(EditorContext context, ActionRecord record,
			Map<String, AbstractDesignTimeSectionWidget> mapSection) {
		ReportUndoManager.DeleteRowAction deleteRowAction = (ReportUndoManager.DeleteRowAction) record
				.getOriginalValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection
				.get(deleteRowAction.sectionKey);
		parentSection.deleteRow(deleteRowAction.rowIndex);
		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();
	}

	/**
	 * insertColumn returns the new column, which receives the width saved in the record.
	 */
	private void redoInsertColumn(EditorContext context, ActionRecord record) {
		ReportUndoManager.InsertColumnAction insertColAction = (ReportUndoManager.InsertColumnAction) record
				.getOriginalValue();
		ColumnWidget newCol = context.getPage().insertColumn(
				insertColAction.colIndex);
		newCol.setWidth(insertColAction.width);
		context.getPage().adjustColumnWidth();
	}

	/**
	 * The row is recreated at the recorded index in the recorded section, and the section and page
	 * are re-laid out as for a deletion.
	 */
	private void redoInsertRow(EditorContext context, ActionRecord record,
			Map<String, AbstractDesignTimeSectionWidget> mapSection) {
		ReportUndoManager.InsertRowAction insertRowAction = (ReportUndoManager.InsertRowAction) record
				.getOriginalValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection
				.get(insertRowAction.sectionKey);
		RowWidget newRow = parentSection.insertRow(insertRowAction.rowIndex);
		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();

		// set related RowController into new state
		if (context.getController() instanceof RowController) {
			// A RowController still active in the context is rolled back and then rebound to the
			// newly inserted row widget.
			context.getController().rollback();
			context.getController().setWidget(newRow);
		}
	}

	/**
	 * One width is applied to every column. For example, with three columns and newWidth 80, all
	 * three become 80. The value is read from the record's original value but uses its newWidth
	 * field.
	 */
	private void redoStandardColumnWidth(EditorContext context,
			ActionRecord record) {
		ReportUndoManager.SetStandardColumnWidthAction colWidthAction = (ReportUndoManager.SetStandardColumnWidthAction) record
				.getOriginalValue();
		for (int i = 0; i < context.getPage().getColumnCount(); i++) {
			context.getPage().getColumn(i).setWidth(colWidthAction.newWidth);
		}
		context.getPage().adjustColumnWidth();
	}

	/**
	 * Every row of every section gets the same newHeight. Each section is refitted inside the
	 * loop, and the page height is recalculated once at the end.
	 */
	private void redoStandardRowHeight(EditorContext context,
			ActionRecord record) {
		ReportUndoManager.SetStandardRowHeightAction rowHeightAction = (ReportUndoManager.SetStandardRowHeightAction) record
				.getOriginalValue();
		List<AbstractDesignTimeSectionWidget> lstSection = context.getPage()
				.getSections();
		for (int i = 0; i < lstSection.size(); i++) {
			AbstractDesignTimeSectionWidget currentSection = lstSection.get(i);
			for (int j = 0; j < currentSection.getRowCount(); j++) {
				currentSection.getRow(j).setHeight(rowHeightAction.newHeight);
			}
			currentSection.fitCellPosition();
			currentSection.adjustSectionHeight();
		}
		context.getPage().recalculateHeight();
	}

	/**
	 * Uses getNewValue, the after-edit height, for the single row named by section key and row
	 * index.
	 */
	private void redoRowHeight(EditorContext context, ActionRecord record,
			Map<String, AbstractDesignTimeSectionWidget> mapSection) {
		ReportUndoManager.SetRowHeightAction rowHeightAction = (ReportUndoManager.SetRowHeightAction)record.getNewValue();
		AbstractDesignTimeSectionWidget parentSection = mapSection
				.get(rowHeightAction.sectionKey);
		parentSection.getRow(rowHeightAction.rowIndex).setHeight(
				rowHeightAction.height);
		parentSection.fitCellPosition();
		parentSection.adjustSectionHeight();
		context.getPage().recalculateHeight();
	}

	/**
	 * Keys have the form sectionKey|row|col; "S1|2|3" resolves to section S1, row 2, column 3. A
	 * key with fewer than three tokens throws NoSuchElementException, and a non-numeric row or
	 * column throws NumberFormatException. Each saved cell is copied into the live cell at that
	 * position. The live cell's ID is captured before the copy and passed to replaceCell.
	 */
	private void redoReverseCells(ActionRecord record,
			Map<String, AbstractDesignTimeSectionWidget> mapSection) {
		Map<String, DesignTimeCellWidget> mapCell = record.getNewCellMap();
		Iterator<String> itrKey = mapCell.keySet().iterator();
		while (itrKey.hasNext()) {
			String cellKey = itrKey.next();
			StringTokenizer stKey = new StringTokenizer(cellKey, "|");
			String sectionKey = stKey.nextToken();
			int row = Integer.parseInt(stKey.nextToken());
			int col = Integer.parseInt(stKey.nextToken());
			DebugHelper.UndoUtil.debugLog("restoring cell [" + row + "," + col
					+ "]");
			DesignTimeCellWidget cell2Replace = mapSection.get(sectionKey)
					.getCell(row, col);
			String oldCellID = cell2Replace.getID();
			cell2Replace.copyCellWithPosition(mapCell.get(cellKey));
			mapSection.get(sectionKey).replaceCell(oldCellID, cell2Replace);
		}
	}

	/**
	 * Keyed by each section's getID. If two sections share an ID, HashMap.put keeps the later one.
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
	 * Redo is offered only while the undo manager reports a forward entry.
	 */
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return context.getUndoManager().canRedo();
	}
}
