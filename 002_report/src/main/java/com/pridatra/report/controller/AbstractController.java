/*
 * Base for controllers of placeable widgets, which go through two phases. Before commit, the first
 * mouse press places the widget at the press point and the release sets canCommit. After commit,
 * each mouse event goes to a decoration controller that is built on demand and draws and handles
 * the selection frame. Handlers return the controller that should take the next event, which may
 * be a new MultiController when the user clicks away. reset returns all state to the uncommitted
 * start.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.guidecoration.DecorationFactory;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.event.KeyEvent;

/**
 * 控制器的抽象基类
 */
@Copyright("panda")
public abstract class AbstractController implements IWidgetController
{

    protected boolean _clicked = false;

    /**
     * Set by commit and cleared only by reset; it switches every mouse handler from placement to
     * decoration mode.
     */
    protected boolean _committed = false;

    protected boolean _canCommit = false;

    /**
     * Built on demand by createDummyController and dropped by reset; while null, the next
     * committed event rebuilds it.
     */
    protected IDecorationController _dummyController = null;

    /**
     * Section where the widget was first placed, recorded on the first press of an unplaced
     * widget.
     */
    protected AbstractDesignTimeSectionWidget _startSection = null;

    // 获取绝对的y坐标值
    protected float _absoluteY = 0;

    // 获取绝对的x坐标值
    protected float _absoluteX = 0;

    public AbstractController()
    {
    }

    public boolean canCommit()
    {
        return _canCommit;
    }

    public void commit()
    {
        if (!_committed)
        {
            _committed = true;

        }
    }

    /**
     * Takes a FloatController from the pool for ordinary widgets and a NullController for cells
     * and multi-selections, resets it, gives it a decoration built for the current widget and
     * binds it to that widget. It only builds while the field is null, so an existing decoration
     * stays until something clears the field.
     */
    protected void createDummyController()
    {
        if (this._dummyController == null)
        {

            // 其他的widget追加float
            if (!(this.getWidget() instanceof DesignTimeCellWidget)
                && !(this.getWidget() instanceof MultiWidget))
            {
                this._dummyController = (IDecorationController) ControllerPool
                    .getController(
                        "com.pridatra.report.controller.FloatController");
                this._dummyController.reset();
                ((FloatController) _dummyController).setDecoration(
                    DecorationFactory.createDecoration(this.getWidget()));
            }
            else
            {
                this._dummyController = (IDecorationController) ControllerPool
                    .getController(
                        "com.pridatra.report.controller.NullController");
                this._dummyController.reset();
                ((NullController) this._dummyController).setDecoration(
                    DecorationFactory.createDecoration(this.getWidget()));
            }

            this._dummyController.setWidget(this.getWidget());
        }
    }

    public void drawDecoration(OutputTarget target)
    {

        // Nothing is drawn while the widget is still being placed.
        if (this._committed)
        {
            createDummyController();
            IWidget widget = this._dummyController.getDecoration();
            widget.draw(target);

        }
    }

    public IWidgetController keyPressed(DesignKeyEvent e)
    {
        // Delete dispatches the delete action for this widget and hands the next event to a pooled
        // MultiController; any other key goes to the decoration controller.
        if (KeyEvent.VK_DELETE == e.getKeyCode())
        {
            ActionDispatcher.dispatch(
                "delete",
                null,
                e.getContext(), this.getWidget());
            return ControllerPool
                .getController("com.pridatra.report.controller.MultiController");
        }
        else
        {
            createDummyController();
            this._dummyController.keyPressed(e);
            return this;
        }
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
        if (this._committed)
        {
            createDummyController();
            // A null result means the click hit empty space, so the selection is dropped by
            // returning a fresh MultiController started in the clicked section. A controller for
            // another widget takes over; otherwise this one stays active.
            IWidgetController control = this._dummyController.mouseClicked(e);

            // 点击空白的地方,直接取消选择
            if (control == null)
            {
                MultiController multiControl = new MultiController();
                multiControl.reset();
                multiControl.setStartSection(e.getSection());
                return multiControl;
            }

            if (control.getWidget() != this.getWidget())
            {
                return control;
            }
        }

        return this;
    }

    public IWidgetController mouseDragged(DesignMouseEvent e)
    {

        if (this._committed)
        {
            createDummyController();

            this._dummyController.mouseDragged(e);

        }

        return this;
    }

    public IWidgetController mouseEntered(DesignMouseEvent e)
    {
        if (this._committed)
        {
            createDummyController();

            this._dummyController.mouseEntered(e);
        }

        return this;
    }

    public IWidgetController mouseExited(DesignMouseEvent e)
    {
        if (this._committed)
        {
            createDummyController();

            this._dummyController.mouseExited(e);
        }

        return this;
    }

    public IWidgetController mouseMoved(DesignMouseEvent e)
    {
        if (this._committed)
        {
            createDummyController();

            this._dummyController.mouseMoved(e);
        }

        return this;
    }

    public IWidgetController mousePressed(DesignMouseEvent e)
    {
        if (this._committed)
        {
            IWidget widget = this.getWidget();

            createDummyController();
            // 可能是鼠标按压在虚线框上,取得点击的widget
            if ((this._dummyController.mousePressed(e)) == null
                && widget.hitTest(e.getX(), e.getY()) != this.getWidget())
            {

                // Reached when the decoration controller does not claim the press and the point
                // misses this widget; a new MultiController starting in the clicked section takes
                // the press.
                MultiController controller = new MultiController();
                controller.setStartSection(e.getSection());
                controller.mousePressed(e);

                return controller;
            }
            else
            {
                this._dummyController.mousePressed(e);
            }
        }
        else
        {
            this._clicked = true;

            // 鼠标初次点击时记录基准坐标
            if (this.getWidget().getLeft() <= Constants.INVALID_POS)
            {
                // Only a widget whose left edge is still at or below INVALID_POS takes the press
                // point as its top-left corner; later presses before commit leave position and
                // start section alone. The absolute coordinates are kept beside the relative ones.
                this._startSection = e.getSection();
                this.getWidget().setLeft(e.getX());
                this.getWidget().setTop(e.getY());

                this._absoluteX = e.getAbsoluteX();
                this._absoluteY = e.getAbsoluteY();
            }

        }

        return this;
    }

    public IWidgetController mouseReleased(DesignMouseEvent e)
    {
        if (this._committed)
        {

            createDummyController();

            this._dummyController.mouseReleased(e);
        }
        else
        {
            // Releasing the button ends placement and allows a later commit.
            this._clicked = false;
            this._canCommit = true;
        }

        return this;
    }

    public void popupTrigger(DesignMouseEvent e)
    {

    }

    /**
     * Clears placement and commit state and discards the decoration controller, which is rebuilt
     * on the next committed event.
     */
    public void reset()
    {
        this._clicked = false;
        this._committed = false;
        this._canCommit = false;
        this._dummyController = null;

        this._startSection = null;
    }

    /**
     * @return the _startSection
     */
    public AbstractDesignTimeSectionWidget getStartSection()
    {
        return _startSection;
    }

    /**
     * @return the _committed
     */
    public boolean isCommitted()
    {
        return _committed;
    }

    /**
     * @param _startSection
     *            the _startSection to set
     */
    public void setStartSection(AbstractDesignTimeSectionWidget _startSection)
    {
        this._startSection = _startSection;
    }
}
