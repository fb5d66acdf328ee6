/*
 * Widget controller that also exposes its decoration as a widget.
 */
package com.pridatra.report.controller;

import com.pridatra.report.widget.IWidget;

public interface IDecorationController extends IWidgetController {
	IWidget getDecoration();
}
