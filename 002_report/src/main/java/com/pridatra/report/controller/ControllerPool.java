/*
 * Creates widget controllers by reflection and caches them by class name plus a slot, "1" or "2".
 * Each request for a class returns the slot named in _mapFlag and then flips that flag, so
 * successive requests alternate between two instances. Widgets name their controller class with
 * the Designer annotation.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Designer;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.widget.IWidget;

import java.util.HashMap;

/**
 * Controller池,负责创建和管理各个Controller对象.<br/>
 * 每个Controller类保留两个实例,轮流返回.
 */
public final class ControllerPool {

	/**
	 * Keys are the class name with "1" or "2" appended.
	 */
	private static HashMap<String, IWidgetController> _mapController = new HashMap<String, IWidgetController>();
	/**
	 * The next slot to hand out per class; a missing entry means "1".
	 */
	private static HashMap<String, String> _mapFlag = new HashMap<String, String>();

	private ControllerPool() {
	}

	public static final IWidgetController getController(final IWidget widget) {
		// 从Designer注解获取Controller的类名
		Designer designer = widget.getClass().getAnnotation(Designer.class);
		return getController(designer.value());
	}

	/**
	 * For class X: the first call creates X1 and sets the flag to "2", the second creates X2, and
	 * the third resets and returns X1. Any reflection failure is rethrown as a RuntimeException
	 * naming the class.
	 */
	public static final IWidgetController getController(final String controllerClassName) {

		String key = "1";
		if (_mapFlag.containsKey(controllerClassName)) {
			key = _mapFlag.get(controllerClassName);
		}

		if (_mapController.containsKey(controllerClassName + key)) {
			IWidgetController control = _mapController.get(controllerClassName + key);
			control.reset();
			if (key.equals("1")) {
				_mapFlag.put(controllerClassName, "2");
			} else {
				_mapFlag.put(controllerClassName, "1");
			}
			return control;
		}
		try {
			IWidgetController controller = (IWidgetController) Class.forName(controllerClassName).newInstance();
			DebugHelper.UIUtil.debugLog("New Controller " + controllerClassName + key + " Created!");
			_mapController.put(controllerClassName + key, controller);
			if (key.equals("1")) {
				_mapFlag.put(controllerClassName, "2");
			} else {
				_mapFlag.put(controllerClassName, "1");
			}
			return controller;
		} catch (Exception ex) {
			throw new RuntimeException("No Controller class defined " + controllerClassName);
		}

	}
}
