/*
 * Menu for a section band, with insert group, delete group, a show/hide toggle and, for group
 * headers only, a set-group-header item. All items use the base MenuAction, so ActionDispatcher
 * performs every command. This class only decides which items exist, their labels and whether
 * delete is enabled. The invoke target must be a design-time section widget, since jbInit casts
 * it.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupFooterSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

@Copyright("panda")
public class PagePopupMenu
    extends AbstractPopupMenu {
  protected JMenuItem miInsert = new JMenuItem();
  protected JMenuItem miDelete = new JMenuItem();
  protected JMenuItem miSetVisibility = new JMenuItem();
  protected JMenuItem miSetGroupHeader = new JMenuItem();

  public PagePopupMenu(AbstractDesignTimeSectionWidget section,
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
    miInsert.setText(Constants.getString("pagepopupmenu.menuitem.insertgroup"));
    miInsert.setActionCommand("insertgroup");
    miInsert.addActionListener(_action);

    //delete menu item
    miDelete.setText(Constants.getString("pagepopupmenu.menuitem.deletegroup"));
    miDelete.setActionCommand("deletegroup");
    miDelete.addActionListener(_action);
    // Delete is enabled only for group header and group footer sections. Other sections still show
    // the item, but disabled.
    if (_invokeTarget instanceof DesignTimeGroupHeaderSectionWidget) {
      miDelete.setEnabled(true);
    }
    else if (_invokeTarget instanceof DesignTimeGroupFooterSectionWidget) {
      miDelete.setEnabled(true);
    }
    else {
      miDelete.setEnabled(false);
    }

    // If the target is not a design-time section, the cast throws and the constructor prints the
    // exception. The menu is left empty, since no item has been added yet.
    AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget)
        _invokeTarget;

    //set visibility menu item
    if (section.isVisible()) {
      miSetVisibility.setText(Constants.getString(
          "pagepopupmenu.menuitem.hide"));
      miSetVisibility.setActionCommand("hidesection");
    }
    else {
      miSetVisibility.setText(Constants.getString(
          "pagepopupmenu.menuitem.show"));
      miSetVisibility.setActionCommand("showsection");
    }
    miSetVisibility.addActionListener(_action);

    //onlyforgroup header
    if (section instanceof DesignTimeGroupHeaderSectionWidget) {
      miSetGroupHeader.setText(Constants.getString(
          "pagepopupmenu.menuitem.setgroupheader"));
      miSetGroupHeader.setActionCommand("setgroupheader");
      miSetGroupHeader.addActionListener(_action);
    }

    add(miInsert);
    add(miDelete);
    add(new JSeparator());
    add(miSetVisibility);
    // for group header only
    if (section instanceof DesignTimeGroupHeaderSectionWidget) {
      add(new JSeparator());
      add(miSetGroupHeader);
    }
  }
}
