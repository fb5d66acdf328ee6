/*
 * General cell menu with cut, copy, paste, set-format and clear-text items, then a merge or
 * unmerge item chosen from the target, then insert group. Every item shares DefaultMenuAction,
 * which only forwards to the base MenuAction. As a result, every command is lower-cased and
 * dispatched through ActionDispatcher with this menu's section, context and target. The paste item
 * is disabled if the shared Clipboard is empty when the menu is built.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.Clipboard;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

@Copyright("panda")
public class DefaultPopupMenu
    extends AbstractPopupMenu {
  protected JMenuItem miInsert = new JMenuItem();
  protected JMenuItem miCut = null;
  protected JMenuItem miCopy = null;
  protected JMenuItem miPaste = null;
  protected JMenuItem miClear = new JMenuItem();
  protected JMenuItem miSetFormat = new JMenuItem();
  protected JMenuItem miMergeCells = new JMenuItem();
  protected JMenuItem miUnmergeCells = new JMenuItem();
  /**
   * Built during field initialization, before the constructor calls jbInit.
   */
  protected DefaultMenuAction _defaultAction = new DefaultMenuAction();

  public DefaultPopupMenu(AbstractDesignTimeSectionWidget section,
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
    //insert menu item
    miInsert.setText(Constants.getString("defaultpopupmenu.insertgroup"));
    miInsert.setActionCommand("insertgroup");
    miInsert.addActionListener(_defaultAction);

    //cut
    miCut = super.createCutMenu();
    miCut.addActionListener(_defaultAction);

    //copy, paste
    miCopy = super.createCopyMenu();
    miCopy.addActionListener(_defaultAction);
    miPaste = super.createPasteMenu();
    miPaste.addActionListener(_defaultAction);

    //set format
    miSetFormat.setText(Constants.getString("application.menuitem.setcellformats"));
    miSetFormat.setActionCommand("setcellformat");
    miSetFormat.addActionListener(_defaultAction);

    //クリアリスト
    miClear = super.createClearTextMenu();
    miClear.addActionListener(_defaultAction);

    //merge cell
    miMergeCells.setText(Constants.getString("application.menuitem.mergecells"));
    miMergeCells.setActionCommand("mergecells");
    miMergeCells.addActionListener(_defaultAction);

    //unmerge cell
    miUnmergeCells.setText(Constants.getString(
        "application.menuitem.unmergecells"));
    miUnmergeCells.setActionCommand("unmergecells");
    miUnmergeCells.addActionListener(_defaultAction);

    JSeparator sep = new JSeparator();
    JSeparator sep1 = new JSeparator();
    JSeparator sep2 = new JSeparator();

    add(miCut);
    add(miCopy);
    add(miPaste);
    add(sep);
    add(miSetFormat);
    add(sep1);
    add(miClear);
    // Merge is offered only when the target is a multi-widget selection, and unmerge only for a
    // single design-time cell that spans. Any other target gets neither item.
    if (_invokeTarget instanceof MultiWidget) {
      add(miMergeCells);
    }
    else if (_invokeTarget instanceof DesignTimeCellWidget) {
      DesignTimeCellWidget cell = (DesignTimeCellWidget) _invokeTarget;
      // A span greater than zero on either axis counts as merged. A cell with both spans at 0 gets
      // no unmerge item.
      if (cell.getRowSpan() > 0 || cell.getColSpan() > 0) {
        add(miUnmergeCells);
      }
    }
    add(sep2);
    add(miInsert);

    // The clipboard is checked once, when the menu is built.
    if (Clipboard.isEmpty()) {
      miPaste.setEnabled(false);
    }
  }

  private class DefaultMenuAction
      extends MenuAction {
    private DefaultMenuAction() {
    }

    /**
     * Forwards the event unchanged, so the behaviour is exactly that of MenuAction.
     */
    public void actionPerformed(ActionEvent e) {
      super.actionPerformed(e);
    }
  }
}
