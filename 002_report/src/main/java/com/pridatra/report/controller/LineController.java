/*
 * Controls a line widget at design time, exposing only fore color and line width and mapping them
 * onto the wrapped LineWidget's fore color and line style; setWidget or reset must supply a widget
 * before properties are read or written.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.EditorFeature;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.LineWidget;

import java.awt.Color;

/**
 * Used in the designing stage.
 * LineController must work with a LineWidget instance.
 */

@Copyright("Panda")
public class LineController extends AbstractController {

	/**
	 * Starts null and is replaced by reset and setWidget; every property read and write goes to
	 * it.
	 */
	private LineWidget _lineWidget = null;

	/**
	 * Query all the supported properties.
	 * 
	 * @see IWidgetController#queryFeatures(IFeature)
	 */
	public boolean queryFeatures(IFeature feature) {
		// Features are compared by identity against the EditorFeature constants, so any other
		// feature, including null, yields false.
		if (feature == EditorFeature.FORECOLOR)
			return true;
		if (feature == EditorFeature.LINEWIDTH)
			return true;
		return false;
	}

	/**
	 * @see IWidgetController#reset()
	 */
	@Override
	public void reset() {
		super.reset();
		// After the base reset a new empty LineWidget replaces the previous one, so later edits no
		// longer reach the old widget.
		_lineWidget = new LineWidget();
	}

	/**
	 * @see IWidgetController#rollback()
	 */
	public void rollback() {

	}

	/**
	 * @see IWidgetController#getProperty(IFeature)
	 */
	public Object getProperty(IFeature featurename) {
		if (featurename == EditorFeature.FORECOLOR)
			return _lineWidget.getForeColor();
		// The line-width feature is answered with the widget's LINE_STYLE value, matching the
		// LINE_STYLE cast in setProperty.
		if (featurename == EditorFeature.LINEWIDTH)
			return _lineWidget.getLineStyle();
		return null;
	}

	/**
	 * @see IWidgetController#getWidget()
	 */
	public IWidget getWidget() {
		return _lineWidget;
	}

	/**
	 * @see IWidgetController#setProperty(IFeature, Object)
	 */
	public void setProperty(IFeature featurename, Object value) {
		// Unsupported features are ignored; the value must be a Color or a LINE_STYLE matching the
		// feature, or the cast throws ClassCastException.
		if (featurename == EditorFeature.FORECOLOR)
			_lineWidget.setForeColor((Color) value);
		if (featurename == EditorFeature.LINEWIDTH)
			_lineWidget.setLineStyle((LINE_STYLE) value);
	}

	/**
	 * @see IWidgetController#setWidget(IWidget)
	 */
	public void setWidget(IWidget t) {
		// A non-null widget that is not a LineWidget fails this cast with ClassCastException.
		_lineWidget = (LineWidget) t;
	}
}
