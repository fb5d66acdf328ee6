package com.pridatra.report.ui;

import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.ColumnController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Record undo status.
 *
 */
public class ActionRecord {

  private UNDOTYPE _undotype = UNDOTYPE.REVERSECELL;
  private File _tempFile = null, _newTempFile = null;
  private Object _originalValue = null;
  private Object _newValue = null;
  /**
   * Cells are stored before the action, keyed "sectionID|row|column", e.g. "S1|3|2". Saving the
   * same position again replaces the earlier cell.
   */
  private Map<String, DesignTimeCellWidget> _mapCells = new HashMap<String,
      DesignTimeCellWidget> ();
  private Map<String, DesignTimeCellWidget> _mapAfterCells = new HashMap
      <String, DesignTimeCellWidget> ();
  private int _focusrow = 0;
  private int _focuscol = 0;
  private String _sectionKey = "";

  /**
   * Constructor
   * @param undoType UNDOTYPE
   */
  public ActionRecord(UNDOTYPE undoType) {
    _undotype = undoType;
  }

  /**
   * Set focus cell row.
   * @param focusRow int
   */
  public void setFocusRow(int focusRow) {
    this._focusrow = focusRow;
  }

  /**
   * Return focus row
   * @return int
   */
  public int getFocusRow() {
    return this._focusrow;
  }

  /**
   * Set focus column.
   * @param focusCol int
   */
  public void setFocusCol(int focusCol) {
    this._focuscol = focusCol;
  }

  /**
   * return focus column.
   * @return int
   */
  public int getFocusCol() {
    return this._focuscol;
  }

  public String getFocusSectionKey() {
    return this._sectionKey;
  }

  public void setFocusSectionKey(String sectionKey) {
    this._sectionKey = sectionKey;
  }

  /**
   * Return undo type.
   * @return UNDOTYPE
   */
  public UNDOTYPE getUndoType() {
    return _undotype;
  }

  /**
   * Set the temporary file name.
   * @param tempFile File
   */
  public void setTempFile(File tempFile) {
    // The focus is captured before the file is stored.
    this.setFocusRowCol(this);
    _tempFile = tempFile;
  }

  /**
   * Set the new temporary file name.
   * @param newTempFile File
   */
  public void setNewTempFile(File newTempFile) {
    _newTempFile = newTempFile;
  }

  /**
   * Get temporary filename.
   * @return File
   */
  public File getTempFile() {
    return _tempFile;
  }

  /**
   * Get new temporary file.
   * @return File
   */
  public File getNewTempFile() {
    return _newTempFile;
  }

  /**
   * Set original value.
   * @param value Object
   */
  public void setOriginalValue(Object value) {
    this._originalValue = value;
  }

  /**
   * Get original value
   * @return Object
   */
  public Object getOriginalValue() {
    return _originalValue;
  }

  /**
   * Set new value
   * @param newValue Object
   */
  public void setNewValue(Object newValue) {
    this._newValue = newValue;
  }

  /**
   * Get new value
   * @return Object
   */
  public Object getNewValue() {
    return _newValue;
  }

  /**
   * Get cell map.
   * @return Map
   */
  public Map<String, DesignTimeCellWidget> getCellMap() {
    return _mapCells;
  }

  /**
   * Get new cell map
   * @return Map
   */
  public Map<String, DesignTimeCellWidget> getNewCellMap() {
    return _mapAfterCells;
  }

  /**
   * Fills in the focus only once. A non-empty section key means it is already recorded, so later
   * saves keep the focus from the first call.
   */
  private void setFocusRowCol(ActionRecord record) {
    if (record.getFocusSectionKey().length() > 0) {
      return;
    }
    // Reads the current controller, so the record must be filled while the selection still
    // describes the edited cells.
    IWidgetController ctrl = EditorContext.findDefault().getController();
    if (ctrl instanceof CellController) {
      CellController cellCtrl = (CellController) ctrl;
      //set section ID
      record.setFocusSectionKey(getSectionKey(cellCtrl.getStartSection()));
      record.setFocusCol(cellCtrl.getWidget().getColumn());
      record.setFocusRow(cellCtrl.getWidget().getRow());
    }
    else if (ctrl instanceof MultiController) {
      MultiController multiCtrl = (MultiController) ctrl;
      //set section ID
      record.setFocusSectionKey(getSectionKey(multiCtrl.getStartSection()));
      // The column is set only when the multi-selection has a cell. Otherwise it keeps its
      // previous value, 0 by default.
      if (multiCtrl.getWidget().getCell() != null) {
        record.setFocusCol(multiCtrl.getWidget().getMinColumn());
      }
      //set row
      record.setFocusRow(multiCtrl.getWidget().getMinRow());
    }
    else if (ctrl instanceof RowController) {
      RowController rowCtrl = (RowController) ctrl;
      record.setFocusRow(rowCtrl.getWidget().getRowIndex());
      // A row selection focuses column 0.
      record.setFocusCol(0);
      record.setFocusSectionKey(getSectionKey(rowCtrl.getWidget().getSection()));
    }
    else if (ctrl instanceof ColumnController) {
      ColumnController colCtrl = (ColumnController) ctrl;
      // A column selection focuses row 0 in the page's first section.
      record.setFocusRow(0);
      //Get column index
      record.setFocusCol(colCtrl.getWidget().getColumnIndex());
      //set first section key
      record.setFocusSectionKey(getSectionKey( (AbstractSectionWidget)
                                              EditorContext.findDefault().getPage().
                                              getSections().get(0)));
    }
    else {
      // Any other controller focuses row 0, column 0 of the page's first section.
      record.setFocusRow(0);
      record.setFocusCol(0);
      //Get first section row and column.
      record.setFocusSectionKey(getSectionKey( (AbstractSectionWidget)
                                              EditorContext.findDefault().getPage().
                                              getSections().get(0)));
    }
    DebugHelper.UndoUtil.debugLog("Focus Position is :" + record.getFocusRow() +
                                  "," + record.getFocusCol());
  }

  private String getSectionKey(AbstractSectionWidget section) {
    return section.getID();
  }

  /**
   * Save designtime cellwidget
   * @param cell DesignTimeCellWidget
   */
  public void save(DesignTimeCellWidget cell) {
    this.setFocusRowCol(this);

    // save records a cell's state before the action. saveNewCell records its state after.
    _mapCells.put(makeKey(cell), cell);
  }

  /**
   * Save cell after action.
   * @param cell DesignTimeCellWidget
   */
  public void saveNewCell(DesignTimeCellWidget cell) {
    _mapAfterCells.put(makeKey(cell), cell);
  }

  /**
   * Has  cell record
   * @param cell DesignTimeCellWidget
   * @return boolean
   */
  public boolean hasRecord(DesignTimeCellWidget cell) {
    // Checks only the before-action map.
    return _mapCells.containsKey(makeKey(cell));
  }

  /**
   * Generate cell map key.
   * @param cell DesignTimeCellWidget
   * @return String
   */
  private String makeKey(DesignTimeCellWidget cell) {
    // For example, section "S1", row 3, column 2 gives "S1|3|2".
    return cell.getSection().getID() + "|" + cell.getRow() + "|" +
        cell.getColumn();
  }

}
