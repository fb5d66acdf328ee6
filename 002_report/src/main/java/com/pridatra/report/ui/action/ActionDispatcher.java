/*
 * Turns an action name into an IUIAction by looking up its class name in the actions resource
 * bundle. Each class is created by reflection once and then cached, and its doAction runs only
 * when its own executable check returns true.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

@Copyright("panda")
public final class ActionDispatcher {
  private static final ResourceBundle rs_action =
      ResourceBundle.getBundle("com.pridatra.report.ui.resource.actions");

  /**
   * Keyed by class name, so every action name mapped to the same class shares one instance for the
   * rest of the run.
   */
  private static Map<String, IUIAction> mapCache = new HashMap<String, IUIAction>();

  private ActionDispatcher() {
  }

  public static final void dispatch(String actionName,
      AbstractDesignTimeSectionWidget section, EditorContext context,
      IWidget invokeWidget) {
    IUIAction action = null;
    // An unknown name throws MissingResourceException here, before the try block, so that
    // exception reaches the caller.
    String className = rs_action.getString(actionName);
    try {
      if (mapCache.containsKey(className)) {
        action = mapCache.get(className);
      } else {
        // The action class needs a public no-argument constructor.
        action = (IUIAction) Class.forName(className).newInstance();
        mapCache.put(className, action);
      }
      if (action.executable(section, context, invokeWidget)) {
        action.doAction(section, context, invokeWidget);
      } else {
        DebugHelper.UIUtil.warningLog(className + " denied!");
      }
    } catch (Exception ex) {
      // Any failure during creation or execution is only printed; the caller gets no return value
      // or exception.
      ex.printStackTrace();
    }
  }
}
