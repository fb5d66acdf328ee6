/*
 * Creates popup menus by key. The key is looked up in the menu resource bundle to get a class
 * name, and that class is built by reflection through the section, context and target constructor
 * that the menu classes declare. Failures during reflective creation are printed and return null,
 * so callers must check the result.
 */
package com.pridatra.report.ui.popupmenu;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.lang.reflect.Constructor;
import java.util.ResourceBundle;
import java.util.logging.Logger;

@Copyright("panda")
public final class PopupMenuManager {
  /**
   * Loaded once, when the class is initialized.
   */
  private static final ResourceBundle rs =
      ResourceBundle.getBundle("com.pridatra.report.ui.resource.menu");

  public final static AbstractPopupMenu getMenu(String key,
                                                AbstractDesignTimeSectionWidget section,
                                                EditorContext context,
                                                IWidget invokeWidget) {
    // This lookup is outside the try block, so a missing key throws MissingResourceException to
    // the caller instead of returning null.
    String className = rs.getString(key);
    try {
      AbstractPopupMenu menu = null;
      Class menuClass = Class.forName(className);
      // The class needs a public constructor with exactly these three parameter types; otherwise
      // getConstructor throws and the method returns null.
      Constructor construtor = menuClass.getConstructor(new Class[] {
          AbstractDesignTimeSectionWidget.class, EditorContext.class,
          IWidget.class});
      if (construtor == null) {
        Logger.getAnonymousLogger().severe("no construtor for " +
                                           className);
        return null;
      }

      // The cast means a configured class outside the AbstractPopupMenu hierarchy fails here, and
      // null is returned.
      menu = (AbstractPopupMenu) construtor.newInstance(new Object[] {section,
          context, invokeWidget});
      return menu;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
