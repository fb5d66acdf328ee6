/*
 * Context menu for a row header, with cut, copy, paste, insert, delete, clear text, set format and
 * set height, all wired to RowMenuAction. Delete, set height, clear text and format cells are done
 * here against the row that opened the menu and the stored section. Other commands fall through to
 * MenuAction and ActionDispatcher. Layout edits take an undo snapshot, suspend recording, change
 * the row, refit cell positions and section height, recompute page height, then resume recording
 * and commit. The invoke target must be a RowWidget.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.ui.WidthHeightDialog;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

@Copyright("panda")
public class RowPopupMenu
    extends AbstractPopupMenu {

  protected JMenuItem miCut = null;
  protected JMenuItem miCopy = null;
  protected JMenuItem miPaste = null;
  protected JMenuItem miSetFormat = new JMenuItem();
  private JMenuItem miInsert = new JMenuItem();
  private JMenuItem miDelete = new JMenuItem();
  private JMenuItem miSetHeight = new JMenuItem();
  private JMenuItem miClearText = null;
  /**
   * Created during field initialization, so it exists before jbInit attaches it to the items.
   */
  private MenuAction _menuAction = new RowMenuAction();

  public RowPopupMenu(AbstractDesignTimeSectionWidget section,
                      EditorContext context,
                      IWidget invokeWidget) {
    super(section, context, invokeWidget);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    //Cut
    miCut = super.createCutMenu();
    miCut.addActionListener(_menuAction);

    //Copy
    miCopy = super.createCopyMenu();
    miCopy.addActionListener(_menuAction);

    //Paste
    miPaste = super.createPasteMenu();
    miPaste.addActionListener(_menuAction);

    //set cell format
    miSetFormat.setText(Constants.getString(
        "application.menuitem.setcellformats"));
    // Uses "formatcells" rather than "setcellformat", so RowMenuAction can first gather the row's
    // cells and then dispatch "setcellformat" itself.
    miSetFormat.setActionCommand("formatcells");
    miSetFormat.addActionListener(_menuAction);

    //insert row
    miInsert.setText(Constants.getString("rowpopupmenu.menuitem.insertrow"));
    miInsert.setActionCommand("insertrow");
    miInsert.addActionListener(_menuAction);
    miInsert.setIcon(Constants.MENU_INSERT_ROW_ICON);

    //delete row

    miDelete.setText(Constants.getString("rowpopupmenu.menuitem.deleterow"));
    miDelete.setActionCommand("deleterow");
    miDelete.addActionListener(_menuAction);
    miDelete.setIcon(Constants.MENU_DELETE_ROW_ICON);

    miSetHeight.setText(Constants.getString(
        "rowpopupmenu.menuitem.setrowheight"));
    miSetHeight.setActionCommand("setrowheight");
    miSetHeight.addActionListener(_menuAction);

    miClearText = super.createClearTextMenu();
    miClearText.addActionListener(_menuAction);

    //add to menu
    add(miCut);
    add(miCopy);
    add(miPaste);
    add(new JSeparator());
    add(miInsert);
    add(miDelete);
    add(miClearText);
    add(new JSeparator());
    add(miSetFormat);
    add(miSetHeight);
  }

  /**
   * Refuses to delete the section's only row and warns the user instead.
   */
  private void deleteRow() {
    if (_section.getRowCount() == 1) {
      JOptionPane.showMessageDialog(_context.getDocumentWindow(),
                                    Constants.getString(
          "rowpopupmenu.cannotdelete"),
                                    MainWindow.getMainWindow().getTitle(),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    //delete row
    RowWidget row = (RowWidget) _invokeTarget;
    _context.getUndoManager().preDeleteRow(row);
    _context.getUndoManager().disableRecording();
    // The next row takes the selection, or the previous row when the last row is deleted. With 4
    // rows, deleting index 1 selects row 2, and deleting index 3 also selects row 2.
    int nextRowIndex = 0;
    if (_section.getRowCount() != row.getRowIndex() + 1) {
      nextRowIndex = row.getRowIndex() + 1;
    }
    else {
      nextRowIndex = row.getRowIndex() - 1;
    }

    // Committing a controller on column 0 of the neighbouring row moves the selection off the row
    // before that row is removed.
    DesignTimeCellWidget cell = _section.getCell(nextRowIndex, 0);
    IWidgetController controller = ControllerPool.getController(cell);
    controller.setWidget(cell);
    controller.commit();
    _context.getDrawPad().setController(controller); //clear selection
    _section.deleteRow(row.getRowIndex());
    // These calls run after deleteRow, so they work on the reduced set of rows: first cell
    // positions, then section height, then page height.
    _section.fitCellPosition();
    _section.adjustSectionHeight();
    _page.recalculateHeight(); //重新计算页面高度
    _context.getUndoManager().enableRecording();
    _context.getUndoManager().commitAction();
    _context.getDrawPad().drawAll();
  }

  /**
   * Shows a height dialog seeded with the row's current height. Only a committed dialog changes
   * the row.
   */
  private void setHeight() {
    RowWidget row = (RowWidget) _invokeTarget;
    WidthHeightDialog dlg = new WidthHeightDialog(_context,
        Constants.getString("widthheightdialog.title.heightdialog"),
        Constants.getString("widthheightdialog.label.height"), row.getHeight());
    dlg.setVisible(true);
    if (dlg.isCommitted()) {
      _context.getUndoManager().preChangeRowHeight(row);
      _context.getUndoManager().disableRecording();
      row.setHeight(dlg.getResult());
      // Refits the row's own section, taken from the row, in the same order that deleteRow uses.
      AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget)
          row.getSection();
      section.fitCellPosition();
      section.adjustSectionHeight();
      _context.getPage().recalculateHeight();
      _context.getUndoManager().enableRecording();
      _context.getUndoManager().commitAction();
    }
    dlg.dispose();
  }

  /**
   * Sends the row's cell set to the shared clear-text action, then redraws the draw pad.
   */
  private void clearRow() {
    RowWidget row = (RowWidget) _invokeTarget;
    ActionDispatcher.dispatch("cleartext", _section, _context,
                              _section.getRowCellSet(row.getRowIndex()));
    _context.getDrawPad().drawAll();
  }

  /**
   * Gathers one cell per page column at this row's index and dispatches "setcellformat" with them
   * as one MultiWidget. For example, 5 columns give 5 cells.
   */
  private void formatCells() {
    MultiWidget multiWidget = new MultiWidget();
    RowWidget row = (RowWidget) _invokeTarget;
    //delegate
    DesignTimePageWidget page = (DesignTimePageWidget) _section.getPage();
    for (int i = 0; i < page.getColumnCount(); i++) { //for each cell
      multiWidget.addChild(_section.getCell(row.getRowIndex(), i)); //add to collection
    }

    ActionDispatcher.dispatch("setcellformat", _section, _context, multiWidget);
  }

  public class RowMenuAction
      extends AbstractPopupMenu.MenuAction {
    public RowMenuAction() {
      super();
    }

    public void actionPerformed(ActionEvent e) {
      String commandName = e.getActionCommand();
      // Lower-casing here affects only the local matching. MenuAction reads the event's command
      // again and lower-cases it itself.
      commandName = commandName.toLowerCase();
      //delete row
      if ("deleterow".equals(commandName)) {
        deleteRow();
      }
      //set row height
      else if ("setrowheight".equals(commandName)) {
        setHeight();
      }
      else if ("cleartext".equals(commandName)) {
        clearRow();
      }
      else if ("formatcells".equals(commandName)) {
        formatCells();
      }
      else {
        // Cut, copy, paste and insertrow go to the dispatcher with this menu's section and target.
        super.actionPerformed(e);
      }
    }
  }
}
