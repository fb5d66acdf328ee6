/*
 * Context menu for a column header, offering insert, delete, clear-text and set-width items, all
 * wired to ColumnMenuAction. Delete, set width and clear text are handled here against the column
 * that opened the menu. Any other command, here insert, falls through to the base MenuAction and
 * ActionDispatcher. The local edits that change the page follow one order: take an undo snapshot,
 * disable recording, mutate, re-enable recording and commit, then redraw the draw pad. The invoke
 * target must be a ColumnWidget, since each handler casts it.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.ui.WidthHeightDialog;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

@Copyright("panda")
public class ColumnPopupMenu
    extends AbstractPopupMenu {
  private JMenuItem miInsert = new JMenuItem();
  private JMenuItem miDelete = new JMenuItem();
  private JMenuItem miClearText = new JMenuItem();
  private JMenuItem miSetWidth = new JMenuItem();
  /**
   * Created during field initialization, which runs before the constructor body calls jbInit, so
   * the listener exists when jbInit attaches it.
   */
  private MenuAction _menuAction = new ColumnMenuAction();

  public ColumnPopupMenu(AbstractDesignTimeSectionWidget section,
                         EditorContext context,
                         IWidget invokeWidget) {
    super(section, context, invokeWidget);
    // This dereferences the target outside the try block, so a null invoke widget throws out of
    // the constructor.
    DebugHelper.UIUtil.debugLog(_invokeTarget.toString());
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    //insert column
    miInsert.setText(Constants.getString(
        "columnpopupmenu.menuitem.insertcolumn"));
    miInsert.setActionCommand("insertcolumn");
    miInsert.addActionListener(_menuAction);
    miInsert.setIcon(Constants.MENU_INSERT_COL_ICON);

    //delete column
    miDelete.setText(Constants.getString(
        "columnpopupmenu.menuitem.deletecolumn"));
    miDelete.setActionCommand("deletecolumn");
    miDelete.addActionListener(_menuAction);
    miDelete.setIcon(Constants.MENU_DELETE_COL_ICON);

    //clear text
    miClearText = super.createClearTextMenu();
    miClearText.addActionListener(_menuAction);

    //set width
    miSetWidth.setText(Constants.getString(
        "columnpopupmenu.menuitem.setcolumnwidth"));
    miSetWidth.setActionCommand("setcolumnwidth");
    miSetWidth.addActionListener(_menuAction);

    add(miInsert);
    add(miDelete);
    add(miClearText);
    add(new JSeparator());
    add(miSetWidth);
  }

  /**
   * Deletes the column that opened the menu, and refuses with a warning when the page has only one
   * column.
   */
  private void deleteColumn() {
    ColumnWidget col = (ColumnWidget) _invokeTarget;
    if (_page.getColumnCount() == 1) {
      JOptionPane.showMessageDialog(_context.getDocumentWindow(),
                                    Constants.getString(
          "columnpopupmenu.cannotdelete"),
                                    MainWindow.getMainWindow().getTitle(),
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    // The snapshot is taken before recording is switched off, so the whole deletion becomes one
    // undoable step when it is committed.
    _context.getUndoManager().preDeleteColumn(col);
    _context.getUndoManager().disableRecording();

    //clear selection
    MultiWidget multiW = new MultiWidget();
    MultiController ctrl = (MultiController) ControllerPool.getController(
        "com.pridatra.report.controller.MultiController");
    ctrl.setWidget(multiW);
    _context.getDrawPad().setController(ctrl);
    _page.deleteColumn(col.getColumnIndex());

    _context.getUndoManager().enableRecording();
    _context.getUndoManager().commitAction();
    _context.getDrawPad().drawAll();
    _context.getDrawPad().repaint(50);
  }

  /**
   * Collects the cell at this column's index from every row of every section on the page and
   * passes them to the shared clear-text action as one MultiWidget. For example, two sections with
   * 3 and 2 rows give 5 cells.
   */
  private void clearText() {
    ColumnWidget col = (ColumnWidget) _invokeTarget;
    //delegate to ClearText
    MultiWidget multiWidget = new MultiWidget();
    DesignTimePageWidget page = (DesignTimePageWidget) col.getPage();
    Iterator sectionIterator = page.getSections().iterator();
    while (sectionIterator.hasNext()) {
      AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)
          sectionIterator.next();
      for (int i = 0; i < section.getRowCount(); i++) {
        multiWidget.addChild(section.getCell(i, col.getColumnIndex()));
      }
    }

    // The section argument is null because the collected cells can come from several sections.
    ActionDispatcher.dispatch("cleartext", null, _context, multiWidget);
  }

  /**
   * Shows a width dialog seeded with the column's current width. Only a committed dialog changes
   * the column.
   */
  private void setWidth() {
    ColumnWidget column = (ColumnWidget) _invokeTarget;
    WidthHeightDialog dlg = new WidthHeightDialog(_context,
        Constants.getString("widthheightdialog.title.widthdialog"),
        Constants.getString("widthheightdialog.label.width"),
        column.getWidth());
    dlg.setVisible(true);
    if (dlg.isCommitted()) {
      _context.getUndoManager().preChangeColumnWidth(column);
      _context.getUndoManager().disableRecording();
      column.setWidth(dlg.getResult());
      // Runs after the new width is set, so the page adjusts its columns against the updated
      // value.
      _context.getPage().adjustColumnWidth();
      _context.getUndoManager().enableRecording();
      _context.getUndoManager().commitAction();
      _context.getDrawPad().drawAll();
      _context.getDrawPad().repaint(50);
    }
    // The dialog is disposed whether or not the user committed.
    dlg.dispose();
  }

  public class ColumnMenuAction
      extends MenuAction {
    public ColumnMenuAction() {
      super();
    }

    /**
     * Commands are compared as given, without lower-casing. The three local commands are all set
     * in lower case.
     */
    public void actionPerformed(ActionEvent e) {
      String commandName = e.getActionCommand();
      if ("deletecolumn".equals(commandName)) {
        deleteColumn();
      }
      else if ("setcolumnwidth".equals(commandName)) {
        setWidth();
      }
      else if ("cleartext".equals(commandName)) {
        clearText();
      }
      else {
        // Unmatched commands, such as "insertcolumn", go to MenuAction and then to
        // ActionDispatcher.
        super.actionPerformed(e);
      }

    }
  }
}
