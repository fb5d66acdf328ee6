/*
 * Handles events while a whole report section is selected. The selected section is the only real
 * state; this controller is never committed or rolled back, yet it always reports itself as
 * committed. Clicks and presses hit-test the page. Hitting a section moves this controller to that
 * section. Hitting any other widget hands over to that widget's pooled controller, already
 * committed. Hitting nothing resets the cursor and, for clicks, returns null. Painting highlights
 * the section's bar, Ctrl+V pastes into the section, and the popup is the page menu.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.popupmenu.AbstractPopupMenu;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Cursor;
import java.awt.event.KeyEvent;

/**
 * 控制区段的主要基类
 */
@Copyright("panda")
public class AbstractSectionController implements IWidgetController
{

    protected int           _firstX            = 0;

    /**
     * Absolute y of the last press.
     */
    protected int           _firstY            = 0;

    protected boolean       _clicked           = false;

    /**
     * True when the last press landed in the bar area and false when it hit nothing below it; a
     * press on a widget leaves it unchanged.
     */
    protected boolean       _barClicked        = false;

    protected AbstractDesignTimeSectionWidget _widget            = null;

    public AbstractSectionController()
    {
    }

    public boolean canCommit()
    {
        return false;
    }

    public void commit()
    {
    }

    public void drawDecoration(OutputTarget target)
    {

        // Visible and hidden sections get different highlight colours; the clip and fill start at
        // the section's top-left corner and span the page width.
        if (_widget.isVisible())
        {
            target.setBackcolor(Constants.SELECT_SECTION_COLOR);
        }
        else
        {
            target.setBackcolor(Constants.INVISIBLE_SECTION_COLOR);
        }
        target.setClip(_widget.getLeft(), _widget.getTop(),
            ((DesignTimePageWidget) _widget.getPage()).getWidth(), _widget
                .getTop() + Constants.DEFAULT_BAR_HEIGHT);
        target.fillRect(_widget.getLeft(), _widget.getTop(),
            ((DesignTimePageWidget) _widget.getPage()).getWidth(), _widget
                .getTop() + Constants.DEFAULT_BAR_HEIGHT);
    }

    public IWidgetController keyPressed(DesignKeyEvent e)
    {
        // The modifier bits are masked with CTRL_DOWN_MASK, so Ctrl+V pastes even when other
        // modifiers are also held.
        if (KeyEvent.VK_V == e.getKeyCode()
            && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
        {
            // The section itself is the paste target, with no widget argument.
            ActionDispatcher.dispatch("paste", _widget, e.getContext(), null);
        }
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

        DesignTimePageWidget page = e.getPage();
        IWidget w = page.hitTest(e.getX(), e.getY());
        // Example: clicking a non-section widget returns that widget's controller with its start
        // section set and already committed, so it starts in decoration mode, not placement.
        if (w != null)
        {
            // 进行widget的转移处理

            if (w instanceof AbstractSectionWidget)
            {
                this.setWidget(w);

            }
            else
            {
                IWidgetController controller = ControllerPool
                    .getController(w);

                controller.setStartSection(e.getSection());

                controller.setWidget(w);
                controller.commit();

                return controller;
            }
        }
        else
        {
            // 空白区域则设定默认的鼠标
            e.getComponent().setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A null result tells the caller that no widget is under the pointer.
            return null;
        }

        return this;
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
        e.getComponent().setCursor(
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return this;
    }

    public IWidgetController mouseMoved(DesignMouseEvent e)
    {
        return this;
    }

    public IWidgetController mousePressed(DesignMouseEvent e)
    {
        this._clicked = true;
        this._firstY = e.getAbsoluteY();

        // 点击bar区域
        if (e.getY() <= 0)
        {
            // A y of zero or less is treated as a press on the bar area.
            _barClicked = true;
        }
        else
        {
            DesignTimePageWidget page = e.getPage();
            IWidget w = page.hitTest(e.getX(), e.getY());
            if (w != null)
            {
                // 进行widget的转移处理

                if (w instanceof AbstractSectionWidget)
                {
                    this.setWidget(w);

                }
                else
                {

                    IWidgetController controller = ControllerPool
                        .getController(w);

                    controller.setStartSection(e.getSection());

                    controller.setWidget(w);
                    controller.commit();

                    return controller;
                }
            }
            else
            {
                _barClicked = false;
            }
        }
        return this;
    }

    public IWidgetController mouseReleased(DesignMouseEvent e)
    {
        return this;
    }

    public boolean needRefresh()
    {
        return true;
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

    /**
     * @return the _widget
     */
    public AbstractDesignTimeSectionWidget getStartSection()
    {
        // The selected section doubles as the start section; setStartSection ignores its argument.
        return _widget;
    }

    /**
     * @return the _widget
     */
    public IWidget getWidget()
    {
        return _widget;
    }

    /**
     * Always committed, so callers never drive this controller through placement.
     */
    public boolean isCommitted()
    {
        return true;
    }

    public void setProperty(IFeature featurename, Object value)
    {

    }

    public void setStartSection(AbstractDesignTimeSectionWidget point)
    {
    }

    /**
     * @param widget
     *            the _widget to set
     */
    public void setWidget(IWidget widget)
    {
        // Throws ClassCastException for a widget that is not a design-time section.
        this._widget = (AbstractDesignTimeSectionWidget) widget;
    }

    public void popupTrigger(DesignMouseEvent e)
    {
        // Shows the page menu for the selected section at the event's original coordinates.
        AbstractPopupMenu popup = PopupMenuManager.getMenu("page", e.getSection(),
            e.getContext(), _widget);
        popup.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
    }
}
