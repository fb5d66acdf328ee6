/*
 * Handles the page itself when it is the active selection. Every event except a click returns this
 * unchanged. A click that hits some other widget returns that widget's pooled controller, bound to
 * it but not committed.
 */
package com.pridatra.report.controller;

import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

public class PageController implements IWidgetController
{

	/**
	 * Set only through `setWidget`, which casts its argument.
	 */
	private DesignTimePageWidget	_page	= null;

	public boolean canCommit()
	{
		return false;
	}

	public void commit()
	{

	}

	public void drawDecoration(OutputTarget target)
	{

	}

	public IWidgetController keyPressed(DesignKeyEvent e)
	{
		return this;
	}

	public IWidgetController keyReleased(DesignKeyEvent e)
	{
		return this;
	}

	public IWidgetController keyTyped(DesignKeyEvent e)
	{
		return this;
	}

	public IWidgetController mouseClicked(DesignMouseEvent e)
	{
		// Hit-tests with absolute coordinates. Any result other than the page itself, looked up by
		// identity, is handed to its pooled controller.
		IWidget hit = e.getPage().hitTest(e.getAbsoluteX(), e.getAbsoluteY());
		if (hit != this._page)
		{
			IWidgetController ctrl = ControllerPool.getController(hit);
			ctrl.setWidget(hit);
			return ctrl;
		}
		else
		{
			return this;
		}

	}

	public IWidgetController mouseDragged(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseEntered(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseExited(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseMoved(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mousePressed(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseReleased(DesignMouseEvent e)
	{
		return this;
	}

	/**
	 * Page selection never changes drawing, so no repaint is requested.
	 */
	public boolean needRefresh()
	{
		return false;
	}

	public boolean queryFeatures(IFeature feature)
	{
		return false;
	}

	public void reset()
	{

	}

	public void rollback()
	{

	}

	public Object getProperty(IFeature featurename)
	{
		return null;
	}

	public AbstractDesignTimeSectionWidget getStartSection()
	{
		return null;
	}

	public IWidget getWidget()
	{
		return this._page;
	}

	public boolean isCommitted()
	{
		return false;
	}

	public void setProperty(IFeature featurename, Object value)
	{

	}

	public void setStartSection(AbstractDesignTimeSectionWidget section)
	{

	}

	public void setWidget(IWidget page)
	{
		// The argument must be a `DesignTimePageWidget`; any other widget type throws
		// `ClassCastException` here.
		this._page = (DesignTimePageWidget) page;

	}

	public void popupTrigger(DesignMouseEvent e)
	{

	}

}
