/*
 * Base class for the editor's right-click menus. The constructor stores the section, the editor
 * context, the context's page and the widget the menu was opened on, and subclasses build their
 * items from these fields. Shared factory methods create cut, copy, paste and clear-text items
 * with localized text, icon and action command but no listener, so each caller must attach one.
 * MenuAction is the default route: it lower-cases the item's command and passes it, with the
 * stored section, context and target, to ActionDispatcher.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

@Copyright("panda")
public abstract class AbstractPopupMenu
    extends JPopupMenu {
  /**
   * Read from the context in the constructor, so it is the page that was current when the menu was
   * built.
   */
  protected DesignTimePageWidget _page = null;
  protected IWidget _invokeTarget = null;
  protected EditorContext _context = null;
  protected AbstractDesignTimeSectionWidget _section = null;
  protected MenuAction _action = new MenuAction();

  public AbstractPopupMenu(AbstractDesignTimeSectionWidget section,
                           EditorContext context,
                           IWidget invokeWidget) {
    // If getPage throws, the exception is printed and the invoke target is left null, because it
    // is assigned after the page.
    try {
      _section = section;
      _context = context;
      _page = _context.getPage();
      _invokeTarget = invokeWidget;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public class MenuAction
      implements ActionListener {
    public MenuAction() {
      super();
    }

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // Lower-casing lets items use mixed-case commands such as "Cut", which the dispatcher
      // receives as "cut".
      command = command.toLowerCase();
      ActionDispatcher.dispatch(command, _section, _context, _invokeTarget);
    }
  }

  protected JMenuItem createCutMenu() {
    JMenuItem miCut = new JMenuItem();
    miCut.setText(Constants.getString("application.menuitem.cut"));
    // The command is mixed case; MenuAction lower-cases it before dispatch.
    miCut.setActionCommand("Cut");
    miCut.setIcon(Constants.MENU_CUT_ICON);
    return miCut;
  }

  protected JMenuItem createCopyMenu() {
    JMenuItem miCopy = new JMenuItem();
    miCopy.setText(Constants.getString("application.menuitem.copy"));
    miCopy.setActionCommand("Copy");
    miCopy.setIcon(Constants.MENU_COPY_ICON);
    return miCopy;
  }

  protected JMenuItem createPasteMenu() {
    JMenuItem miPaste = new JMenuItem();
    miPaste.setText(Constants.getString("application.menuitem.paste"));
    miPaste.setActionCommand("Paste");
    miPaste.setIcon(Constants.MENU_PASTE_ICON);
    return miPaste;
  }

  protected JMenuItem createClearTextMenu() {
    JMenuItem miClearText = new JMenuItem();
    miClearText.setText(Constants.getString("application.menuitem.cleartext"));
    // This command is already lower case, so subclass actions can compare it with "cleartext"
    // directly.
    miClearText.setActionCommand("cleartext");
    miClearText.setIcon(Constants.MENU_CLEAR_TEXT_ICON);
    return miClearText;
  }
}
