/*
 * Keeps a bounded undo/redo history of edits to a design-time report page, as a list of
 * ActionRecords plus a cursor into that list. An edit starts with a pre* call or with
 * record(cell), which fetch or create the record at the cursor and store the state before the
 * change. commitAction then stores the state after the change, moves the cursor past the record
 * and trims the list. rollbackAction moves the cursor back and marks later records as undone,
 * forwardAction moves it forward, and getActionRecord hands the record at the cursor to whoever
 * applies it.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.serialize.SerializeManager;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

@Copyright("panda")
final public class ReportUndoManager {
    /**
     * When false, record(cell) stores nothing; the pre* methods do not check this flag.
     */
    private boolean _enableRecording = false;
    /**
     * Cursor into _lstHistory: records below it are committed, and getActionRecord returns the
     * record at it.
     */
    private int _currentActionPos = 0;
    /** the records from _currentActionPos on were undone; a new edit drops them */
    private boolean _undone = false;
    private DesignTimePageWidget _page = null;
    private List<ActionRecord> _lstHistory = new ArrayList<ActionRecord>();

    /**
     * At most this many records are kept on each side of the cursor; see shrinkBuffer.
     */
    private final static int MAX_BUFFER_LENGTH=10;
    
    
    public ReportUndoManager(DesignTimePageWidget page) {
        _page = page;
    }
    
    /**
     * Only _page changes here; the history and the cursor stay as they are.
     */
    public void setPage(DesignTimePageWidget page){
        _page = page;
    }

    /**
     * Temp files made by createFullBackfile are not removed here; they were only marked
     * deleteOnExit.
     */
    public void clearAll() {
        _lstHistory.clear();
        _currentActionPos = 0;
        _undone = false;
    }
    
    

    public void enableRecording() {
        _enableRecording = true;
    }

    public void disableRecording() {
        _enableRecording = false;
    }

    /**
     * Moves the cursor forward one record with no check against the list size.
     */
    public void forwardAction() {
        _currentActionPos++;
    }
    
    /**
     * Because this flag is static, setting it stops record(cell) in every manager instance at
     * once.
     */
    public static boolean GLOBAL_STOP=false;

    /**
     * Completes the edit held in the last record, and runs only when that record sits at the
     * cursor, that is, when cursor + 1 equals the list size. For example, with an empty history a
     * pre* call appends record 0, so 0 + 1 == 1 and the commit proceeds; if no record was created,
     * the sizes differ and the commit is dropped.
     */
    public void commitAction() {
        //do nothing
        if (_currentActionPos + 1 != _lstHistory.size()) {
            DebugHelper.UndoUtil.debugLog("Nothing has been done,Action abandonded.");
            return;
        }

        // The record type decides which after-state is captured: copies of the changed cells, the
        // new row height or column width, or a full page snapshot for RELOADFILE and any type not
        // listed. Delete and standard-size records get nothing more.
        ActionRecord finalRecord=_lstHistory.get(_lstHistory.size() - 1);
        if(finalRecord.getUndoType()==UNDOTYPE.REVERSECELL){
            this.postChangeCells(finalRecord);
        }else if(finalRecord.getUndoType()==UNDOTYPE.INSERTROW){
            this.postInsertRow();
        }else if(finalRecord.getUndoType()==UNDOTYPE.DELETEROW){
            //do nothing
        }else if(finalRecord.getUndoType()==UNDOTYPE.INSERTCOLUMN){
            this.postInsertColumn();
        }else if(finalRecord.getUndoType()==UNDOTYPE.DELETECOLUMN
        ||finalRecord.getUndoType()==UNDOTYPE.STANDARDROWHEIGHT
        ||finalRecord.getUndoType()==UNDOTYPE.STANDARDCOLUMNWIDTH
        ){
            //do nothing
        }else if(finalRecord.getUndoType()==UNDOTYPE.SINGLEROWHEIGHT){
            this.postChangeRowHeight();
        }else if(finalRecord.getUndoType()==UNDOTYPE.SINGLECOLUMNWIDTH){
            this.postChangeColumnWidth();
        }else{
            finalRecord.setNewTempFile(this.createFullBackfile());
        }
        
        // Advancing past the committed record makes the next edit create a new record; the history
        // is then trimmed around the new cursor.
        _currentActionPos++;

        shrinkBuffer();
        DebugHelper.UndoUtil.debugLog("Commit Action:" + _currentActionPos);
    }

    /**
     * Cell-map keys have the form sectionID|row|col. Each key is parsed, the cell is looked up in
     * _page as it is now, and a copy is stored as the after-state; a key whose section is absent
     * from _page fails with a NullPointerException.
     */
    private void postChangeCells(ActionRecord finalRecord) {
        Map<String, DesignTimeCellWidget> mapCell=finalRecord.getCellMap();
        Map<String, AbstractDesignTimeSectionWidget> mapSection =
            createSectionMap(_page);

        Iterator<String> itrKey = mapCell.keySet().iterator();
        while (itrKey.hasNext()) {
            String cellKey = itrKey.next();
            StringTokenizer stKey = new StringTokenizer(cellKey, "|");
            String sectionKey = stKey.nextToken();
            int row = Integer.parseInt(stKey.nextToken());
            int col = Integer.parseInt(stKey.nextToken());
            DesignTimeCellWidget cellCopy =
                mapSection.get(sectionKey).getCell(row, col).copy();
            DebugHelper.UndoUtil.debugLog("Action " + _currentActionPos +
                                          " We saved a new version of Cell " +
                                          cellCopy.getRow() + "," +
                                          cellCopy.getColumn() + "@" +
                                          cellCopy.getSection().getID() +
                                          ",content is " + cellCopy.getText());
            finalRecord.saveNewCell(cellCopy);
        }
    }
    
    /**
     * Serialises the whole _page as XML into a new file in java.io.tmpdir that is deleted when the
     * JVM exits, and returns that file. It returns null if creating, serialising or writing fails.
     * The XML declaration and the writer use the same encoding, taken from the page.
     */
    private File createFullBackfile(){
        File outputPath =
        new File(System.getProperty("java.io.tmpdir"));

        SerializeManager sm = new SerializeManager();
        // Initial capacity is 1024*128 = 131072 characters; the builder grows beyond it if the
        // page needs more.
        StringBuilder sb = new StringBuilder(1024*128);
        sb.append("<?xml version=\"1.0\" encoding=\"" + _page.getXmlEncoding() +
                  "\" ?> ");

        try {
            File tempFile = File.createTempFile("ooreport", ".temp", outputPath);
            tempFile.deleteOnExit();
            sm.Serialize(sb, _page);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tempFile), _page.getXmlEncoding())) {
                writer.write(sb.toString());
            }
            return tempFile;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }

    /**
     * Holds the before and after values of one row-height change: preChangeRowHeight stores the
     * old height, and postChangeRowHeight stores a copy holding the new one.
     */
    public static class SetRowHeightAction {
        public String sectionKey;
        public float height;
        public int rowIndex;

        public SetRowHeightAction copy() {
            SetRowHeightAction that = new SetRowHeightAction();
            that.sectionKey = this.sectionKey;
            that.height = this.height;
            that.rowIndex = this.rowIndex;
            return that;
        }
    }

    /**
     * Holds the old height of every row, as one inner list per section in page order, plus the
     * height being applied.
     */
    public static class SetStandardRowHeightAction {
        public List<List<Float>> rowHeightList;
        public float newHeight;

    }

    /**
     * Holds the old width of every page column plus the width being applied.
     */
    public static class SetStandardColumnWidthAction {
        public List<Float> columnWidthList;
        public float newWidth;

    }

    public static class SetColumnWidthAction {
        public float width;
        public int colIndex;

        public SetColumnWidthAction copy() {
            SetColumnWidthAction that = new SetColumnWidthAction();
            that.width = this.width;
            that.colIndex = this.colIndex;
            return that;
        }
    }

    /**
     * postInsertRow fills in height with the inserted row's height after the insert.
     */
    public static class InsertRowAction {
        public int rowIndex;
        public float height;

        public String sectionKey;

        public InsertRowAction copy() {
            InsertRowAction that = new InsertRowAction();
            that.rowIndex = this.rowIndex;
            that.height = this.height;
            return that;
        }

    }

    public static class InsertColumnAction {
        public int colIndex;
        public float width;
    }

    /**
     * Describes a deleted row, with a copy of each of its cells across all page columns.
     */
    public static class DeleteRowAction {
        public int rowIndex;
        public float height;
        public String sectionKey;
        public List<DesignTimeCellWidget> cellList = new ArrayList<DesignTimeCellWidget>();

    }

    /**
     * Describes a deleted column; cellList holds one inner list per section, with that section's
     * cell in the column for each row.
     */
    public static class DeleteColumnAction {
        public int colIndex;
        public float width;
        public List<List<DesignTimeCellWidget>> cellList =
            new ArrayList<List<DesignTimeCellWidget>>();

    }

    /**
     * Copies the stored original, so the original keeps the old height and the copy receives the
     * row's current height, looked up in the page from EditorContext.findDefault().
     */
    private void postChangeRowHeight() {
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.SINGLEROWHEIGHT);
        SetRowHeightAction action = (SetRowHeightAction)record.getOriginalValue();
        action = action.copy();

        Map<String, AbstractDesignTimeSectionWidget> mapSection =
            createSectionMap(EditorContext.findDefault().getPage());
        action.height =
                mapSection.get(action.sectionKey).getRow(action.rowIndex).getHeight();

        record.setNewValue(action);
    }

    /**
     * Appends a RELOADFILE record with a full snapshot of _page, after dropping undone records.
     * The cursor does not move, so the next getCurrentRecord call returns this record instead of
     * making a new one, and a later commitAction stores a second snapshot in it as the
     * after-state.
     */
    public void commitMilestone() {
        dropUndoneRecords();
        ActionRecord record = new ActionRecord(UNDOTYPE.RELOADFILE);
        record.setFocusSectionKey(_page.getSections().get(0).getID());
        record.setTempFile(this.createFullBackfile());
        this._lstHistory.add(record);
    }

    private void postChangeColumnWidth() {
        ActionRecord record =
            this.getCurrentRecord(UNDOTYPE.SINGLECOLUMNWIDTH);
        SetColumnWidthAction action =(SetColumnWidthAction) record.getOriginalValue();
        action = action.copy();
        action.width = EditorContext.findDefault().getPage().getColumnWidth(action.colIndex);
        record.setNewValue(action);
    }

    /**
     * Writes the width straight into the stored original value rather than into a copy, so the
     * record holds the inserted column's index and its width after the insert.
     */
    private void postInsertColumn() {
        ActionRecord record =
            this.getCurrentRecord(UNDOTYPE.INSERTCOLUMN);
        InsertColumnAction action = (InsertColumnAction) record.getOriginalValue();
        action.width = EditorContext.findDefault().getPage().getColumnWidth(action.colIndex);
    }
    
    

    private void postInsertRow() {
        ActionRecord record =
            this.getCurrentRecord(UNDOTYPE.INSERTROW);
        InsertRowAction action = (InsertRowAction) record.getOriginalValue();
        Map<String, AbstractDesignTimeSectionWidget> mapSection =
            createSectionMap(EditorContext.findDefault().getPage());
        action.height =
                mapSection.get(action.sectionKey).getRow(action.rowIndex).getHeight();
    }


    /**
     * Setting _undone makes the next getCurrentRecord or commitMilestone call discard every record
     * from the new cursor on.
     */
    public void rollbackAction() {
        _currentActionPos--;
        _undone = true;
        DebugHelper.UndoUtil.debugLog("Rollback Action:" + _currentActionPos);
        shrinkBuffer();
    }

    /**
     * Indexes the page's sections by ID; if two sections share an ID, the later one wins.
     */
    private Map<String, AbstractDesignTimeSectionWidget> createSectionMap(DesignTimePageWidget page) {
        Map<String, AbstractDesignTimeSectionWidget> mapSection = new HashMap<String, AbstractDesignTimeSectionWidget>();
        List<AbstractDesignTimeSectionWidget> lstSections =
            page.getSections();
        for (AbstractDesignTimeSectionWidget section : lstSections) {
            mapSection.put(section.getID(), section);
        }
        return mapSection;
    }

    /**
     * Snapshots every row height of every section before a standard row height is applied. Focus
     * goes to row 0, column 0 of the first section, so the page needs at least one section.
     */
    public void preChangeStandardRowHeight(float height) {
        SetStandardRowHeightAction rowHeightAction =
            new SetStandardRowHeightAction();
        rowHeightAction.newHeight = height;
        DesignTimePageWidget page = EditorContext.findDefault().getPage();
        rowHeightAction.rowHeightList = new ArrayList<List<Float>>(page.getSections().size());
        for (int i = 0; i < page.getSections().size(); i++) {
            List<Float> lstHeight = new ArrayList<Float>();
            for (int j = 0;
                 j < page.getSections().get(i).getRowCount(); j++) {
                lstHeight.add(page.getSections().get(i).getRowHeight(j));
            }
            rowHeightAction.rowHeightList.add(lstHeight);
        }
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.STANDARDROWHEIGHT);
        record.setFocusCol(0);
        record.setFocusRow(0);
        record.setFocusSectionKey(page.getSections().get(0).getID());
        // Only the first pre* call in one edit stores its value; repeated calls before
        // commitAction keep the earliest state.
        if (record.getOriginalValue() == null)
            record.setOriginalValue(rowHeightAction);
    }

    public void preChangeStandardColumnWidth(float width) {
        SetStandardColumnWidthAction columnWidthAction =
            new SetStandardColumnWidthAction();
        columnWidthAction.newWidth = width;
        columnWidthAction.columnWidthList = new ArrayList<Float>();
        DesignTimePageWidget page = EditorContext.findDefault().getPage();
        for (int i = 0; i < page.getColumnCount(); i++) {
            columnWidthAction.columnWidthList.add(page.getColumnWidth(i));
        }
        ActionRecord record =
            this.getCurrentRecord(UNDOTYPE.STANDARDCOLUMNWIDTH);
        record.setFocusCol(0);
        record.setFocusRow(0);
        record.setFocusSectionKey(page.getSections().get(0).getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(columnWidthAction);
    }

    /**
     * The focus row is 0, and the focus section is the first section of the column's page.
     */
    public void preChangeColumnWidth(ColumnWidget column) {
        SetColumnWidthAction columnWidthAction =
            new SetColumnWidthAction();
        columnWidthAction.width = column.getWidth();
        columnWidthAction.colIndex = column.getColumnIndex();
        ActionRecord record =
            this.getCurrentRecord(UNDOTYPE.SINGLECOLUMNWIDTH);
        record.setFocusCol(columnWidthAction.colIndex);
        record.setFocusRow(0);
        record.setFocusSectionKey(((DesignTimePageWidget)column.getPage()).getSections().get(0).getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(columnWidthAction);
    }


    public void preChangeRowHeight(RowWidget row) {
        SetRowHeightAction rowHeightAction = new SetRowHeightAction();
        rowHeightAction.height = row.getHeight();
        rowHeightAction.sectionKey = row.getSection().getID();
        rowHeightAction.rowIndex = row.getRowIndex();
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.SINGLEROWHEIGHT);
        record.setFocusCol(0);
        record.setFocusRow(row.getRowIndex());
        record.setFocusSectionKey(row.getSection().getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(rowHeightAction);
    }

    /**
     * Stores only the section and the index; the inserted row's height is filled in by
     * postInsertRow at commit.
     */
    public void preInsertRow(RowWidget row) {
        InsertRowAction insertRowAction = new InsertRowAction();
        insertRowAction.sectionKey = row.getSection().getID();
        insertRowAction.rowIndex = row.getRowIndex();
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.INSERTROW);
        record.setFocusCol(0);
        record.setFocusRow(row.getRowIndex());
        record.setFocusSectionKey(row.getSection().getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(insertRowAction);
    }

    public void preInsertColumn(ColumnWidget col) {
        InsertColumnAction insertColAction = new InsertColumnAction();
        insertColAction.colIndex = col.getColumnIndex();
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.INSERTCOLUMN);
        record.setFocusCol(col.getColumnIndex());
        record.setFocusRow(0);
        record.setFocusSectionKey(EditorContext.findDefault().getPage().getSections().get(0).getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(insertColAction);
    }

    /**
     * Copies every cell of the row, using the page's column count as the row width, before the row
     * is removed.
     */
    public void preDeleteRow(RowWidget row) {
        DeleteRowAction deleteRowAction = new DeleteRowAction();
        deleteRowAction.sectionKey = row.getSection().getID();
        deleteRowAction.rowIndex = row.getRowIndex();
        deleteRowAction.height = row.getHeight();
        DesignTimePageWidget page = EditorContext.findDefault().getPage();
        for (int i = 0; i < page.getColumnCount(); i++) {
            deleteRowAction.cellList.add((DesignTimeCellWidget) row.getSection().getCell(row.getRowIndex(), i).copy());
        }

        ActionRecord record = this.getCurrentRecord(UNDOTYPE.DELETEROW);
        record.setFocusCol(0);
        record.setFocusRow(row.getRowIndex());
        record.setFocusSectionKey(row.getSection().getID());
        if (record.getOriginalValue() == null)
            record.setOriginalValue(deleteRowAction);
    }

    /**
     * Gathers, for each section in order, the cell at this column in every row, stored as getCell
     * returns it, without copy().
     */
    public void preDeleteColumn(ColumnWidget col) {
        DeleteColumnAction deleteColAction = new DeleteColumnAction();
        deleteColAction.colIndex = col.getColumnIndex();
        deleteColAction.width = col.getWidth();
        DesignTimePageWidget page = EditorContext.findDefault().getPage();
        for (int i = 0; i < page.getSections().size(); i++) {
            List<DesignTimeCellWidget> cellList=new ArrayList<DesignTimeCellWidget>();
            AbstractDesignTimeSectionWidget section = page.getSections().get(i);
            for (int j = 0; j < section.getRowCount(); j++) {
                cellList.add(section.getCell(j,col.getColumnIndex()));
            }
            deleteColAction.cellList.add(cellList);
        }
        ActionRecord record = this.getCurrentRecord(UNDOTYPE.DELETECOLUMN);
        record.setFocusCol(col.getColumnIndex());
        record.setFocusRow(0);
        record.setFocusSectionKey(page.getSections().get(0).getID());
        if(record.getOriginalValue()==null)
            record.setOriginalValue(deleteColAction);
    }


    public boolean canRollback() {
        return _currentActionPos > 0;
    }

    /**
     * True while a record exists at the cursor, that is, cursor <= size - 1. For example, after
     * one commit and one rollback the cursor is 0, the size is 1, and redo is possible.
     */
    public boolean canRedo() {
        return _currentActionPos <= _lstHistory.size() - 1;
    }

    /**
     * Returns the record at the cursor, or logs the exception and returns null if the cursor is
     * outside the list.
     */
    public ActionRecord getActionRecord() {
        DebugHelper.UndoUtil.debugLog("Trying to fetch action record: " +
                                      _currentActionPos);
        ActionRecord record = null;
        try {
            record = _lstHistory.get(_currentActionPos);
        } catch (Exception ex) {
            DebugHelper.UIUtil.exceptionLog(ex);
        }
        return record;
    }

    /**
     * Keeps at most MAX_BUFFER_LENGTH records from the cursor onward and at most that many before
     * it, shifting the cursor back by each record removed from the head. Example: with cursor 15
     * and size 16, lastIndex is 25 (no tail trim) and firstIndex is 5, so five records leave the
     * head, the cursor becomes 10 and the size becomes 11.
     */
    private void shrinkBuffer() {
        int lastIndex=_currentActionPos+MAX_BUFFER_LENGTH;
        int firstIndex=_currentActionPos-MAX_BUFFER_LENGTH;
        
        while(_lstHistory.size()>lastIndex){
            // Removing at lastIndex repeatedly drops the tail until the size equals lastIndex.
            _lstHistory.remove(lastIndex);
            DebugHelper.UndoUtil.debugLog("Shrink Buffer Tail:" + _lstHistory.size());
        }
        
        while(firstIndex>0){
            _lstHistory.remove(0);
            firstIndex--;
            _currentActionPos--;
            DebugHelper.UndoUtil.debugLog("Shrink Buffer Head:" + _lstHistory.size());
        }
    }


    /**
     * Saves a copy of the cell into the current record before the cell changes, unless recording
     * is off or GLOBAL_STOP is set. Once the current record reports the cell through hasRecord,
     * later calls for that cell are skipped, so the earliest copy is kept.
     */
    public void record(DesignTimeCellWidget cell) {
        if (!_enableRecording||GLOBAL_STOP)
            return;        
        DesignTimeCellWidget cellCopy = cell.copy();
        if(!this.getCurrentRecord().hasRecord(cell)){
            DebugHelper.UndoUtil.debugLog("Action "+this._currentActionPos+" We saved a version of Cell "+cellCopy.getRow()+","+cellCopy.getColumn()+"@"+cellCopy.getSection().getID()+",content is "+cellCopy.getText());            
            this.getCurrentRecord().save(cellCopy);
        }
    }

    /**
     * After a rollback, removes every record from the cursor to the end once, then clears the flag
     * so later edits keep their records.
     */
    private void dropUndoneRecords() {
        if (_undone) {
            while (_lstHistory.size() > _currentActionPos)
                _lstHistory.remove(_currentActionPos);
            _undone = false;
        }
    }

    /**
     * Returns the record the current edit writes into. If the cursor is past the end, a new record
     * of the given type is appended; otherwise the record at the cursor is reused whatever its
     * type, and any later records are removed. Example: with size 1 and cursor 1 after a commit, a
     * new record is made at index 1, and a second pre* call before commitAction gets that same
     * record.
     */
    private ActionRecord getCurrentRecord(UNDOTYPE undotype) {
        dropUndoneRecords();
        if (_currentActionPos > _lstHistory.size() - 1) {
            ActionRecord record = new ActionRecord(undotype);
            _lstHistory.add(record);
            return record;
        } else {
            // drop every redo entry after the current position
            while (_lstHistory.size() > _currentActionPos + 1)
                _lstHistory.remove(_currentActionPos + 1);
            return _lstHistory.get(_currentActionPos);
        }
    }

    private ActionRecord getCurrentRecord() {
        // Cell edits use REVERSECELL when a new record has to be created.
        return getCurrentRecord(UNDOTYPE.REVERSECELL);
    }




}
