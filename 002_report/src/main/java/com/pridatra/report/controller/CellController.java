/*
 * Controls a single selected table cell. It highlights the cell's row and column headers and moves
 * the selection with the arrow, Tab and Enter keys. It toggles font styles with Ctrl shortcuts,
 * appends typed characters and opens an in-place text editor, and it exposes cell style properties
 * by feature. setWidget applies the highlights and resetRowAndColumn removes them, so each move to
 * another cell clears the old highlights before selecting the new cell. Shift with an arrow key
 * hands over to a MultiController that covers the current cell and its neighbour. Mouse handling
 * comes from AbstractController, with highlights re-applied or cleared around it.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorFeature;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

/**
 * 对单元格控制的定义
 */
@Copyright("panda")
public class CellController extends AbstractController
{

    /**
     * Cell under control; it is a fresh empty cell after reset and null after rollback.
     */
    protected DesignTimeCellWidget _widget = null;

    public CellController()
    {
    }

    public IWidgetController mouseClicked(DesignMouseEvent e)
    {
        IWidgetController ctrl = super.mouseClicked(e);
        DebugHelper.ControllerUtil.debugLog(ctrl);
        // When the base class handed control elsewhere or found empty space, that result is passed
        // on unchanged.
        if (ctrl == null || ctrl.getWidget() != this._widget)
        {
            return ctrl;
        }

        // Only a plain DesignTimeCellWidget opens the editor on a double click; subclasses differ
        // by exact class and are left alone.
        if (!ctrl.getWidget().getClass().equals(DesignTimeCellWidget.class))
        {
            return this;
        }

        if (e.getClickCount() == 2)
        {
            startEditText(e.getPage(), e.getContext().getDocumentWindow());
        }

        return this;
    }

    public boolean queryFeatures(IFeature feature)
    {
        // Seven features, including BORDER_STYLE and TEXT, are reported as supported; anything
        // else gives false.
        if (feature == EditorFeature.FONT)
        {
            return true;
        }
        else if (feature == EditorFeature.FORECOLOR)
        {
            return true;
        }
        else if (feature == EditorFeature.BACKGROUNDCOLOR)
        {
            return true;
        }
        else if (feature == EditorFeature.HORIZONTAL_ALIGNMENT)
        {
            return true;
        }
        else if (feature == EditorFeature.VERTICAL_ALIGNMENT)
        {
            return true;
        }
        else if (feature == EditorFeature.BORDER_STYLE)
        {
            return true;
        }
        else if (feature == EditorFeature.TEXT)
        {
            return true;
        }

        return false;
    }

    public void reset()
    {
        super.reset();
        _widget = new DesignTimeCellWidget();
    }

    public void rollback()
    {
        // Highlights are cleared while the cell is still set, because resetRowAndColumn reads it.
        resetRowAndColumn();
        this._widget = null;
    }

    public Object getProperty(IFeature featurename)
    {
        if (featurename == EditorFeature.FONT)
        {
            return _widget.getFontInfo();
        }
        else if (featurename == EditorFeature.FORECOLOR)
        {
            return _widget.getForeColor();
        }
        else if (featurename == EditorFeature.BACKGROUNDCOLOR)
        {
            return _widget.getBackColor();
        }
        else if (featurename == EditorFeature.HORIZONTAL_ALIGNMENT)
        {
            return _widget.getHorizontalAlignment();
        }
        else if (featurename == EditorFeature.VERTICAL_ALIGNMENT)
        {
            return _widget.getVerticalAlignment();
        }
        else if (featurename == EditorFeature.TEXT)
        {
            return _widget.getText();
        }

        return null;
    }

    public DesignTimeCellWidget getWidget()
    {
        return _widget;
    }

    public void setProperty(IFeature featurename, Object value)
    {
        if (featurename == EditorFeature.FONT)
        {
            _widget.setFontInfo((FontInfo) value);
        }
        else if (featurename == EditorFeature.FORECOLOR)
        {
            _widget.setForeColor((Color) value);
        }
        else if (featurename == EditorFeature.BACKGROUNDCOLOR)
        {
            _widget.setBackColor((Color) value);
        }
        else if (featurename == EditorFeature.HORIZONTAL_ALIGNMENT)
        {
            _widget.setHorizontalAlignment((HORIZONTAL_ALIGN) value);
        }
        else if (featurename == EditorFeature.VERTICAL_ALIGNMENT)
        {
            _widget.setVerticalAlignment((VERTICAL_ALIGN) value);
        }
        else if (featurename == EditorFeature.TEXT)
        {
            // Setting text also moves the selection down one row, like Enter; moveDown accepts a
            // null event because its Shift check tests for null first.
            _widget.setText((String) value);
            this.moveDown(null);
        }
    }

    public void setWidget(IWidget widget)
    {
        // Highlights the cell's row and column headers and those of spanned rows and columns.
        // Example: a cell at row 2 with rowSpan 1 and column 3 with colSpan 2 also highlights row
        // 3 and columns 4 and 5; a span of 0 adds nothing.
        this._widget = (DesignTimeCellWidget) widget;
        this._widget.getRowWidget().setSelected(true);
        this._widget.getColumnWidget().setSelected(true);
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) this._widget
            .getSection();
        for (int i = 1; i <= this._widget.getRowSpan(); i++)
        {
            section.getRow(i + this._widget.getRow()).setSelected(true);
        }

        for (int j = 1; j <= this._widget.getColSpan(); j++)
        {
            section.getPage().getColumn(j + this._widget.getColumn())
                .setSelected(true);
        }

    }

    public IWidgetController keyTyped(DesignKeyEvent e)
    {
        // Control characters such as Enter, Tab and Backspace are left to keyPressed, and Alt or
        // Ctrl combinations are not typed as text.
        if (Character.isISOControl(e.getKeyChar()))
        {
            return this;
        }

        if (e.isAltDown() || e.isControlDown())
        {
            return this;
        }

        // Typing appends to the existing text, so "ab" plus 'c' gives "abc"; the editor then opens
        // on the updated text.
        _widget.setText(_widget.getText() + String.valueOf(e.getKeyChar()));
        DebugHelper.ControllerUtil.debugLog(_widget.getText());
        startEditText(e.getPage(), e.getContext().getDocumentWindow());
        return this;
    }

    public IWidgetController keyPressed(DesignKeyEvent e)
    {
        // Navigation keys are checked before the Ctrl shortcuts, so Ctrl with an arrow still moves
        // the selection.
        if (e.getKeyCode() == KeyEvent.VK_UP)
        {
            return moveUp(e);
        }
        else if (e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            return moveLeft(e);
        }
        else if (e.getKeyCode() == KeyEvent.VK_RIGHT
            || e.getKeyCode() == KeyEvent.VK_TAB)
        {
            return moveRight(e);
        }
        else if (e.getKeyCode() == KeyEvent.VK_DOWN
            || e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            return moveDown(e);
        }
        // 快捷键相关设定 begin
        else if (e.isControlDown())
        {

            if (e.getKeyCode() == KeyEvent.VK_B)
            {
                // Each shortcut flips one flag of the cell's font info, writes the same object
                // back through setFontInfo so the change takes effect, and commits an undo step;
                // Ctrl with any other key does nothing.
                _widget.getFontInfo().setBold(
                    !_widget.getFontInfo().isBold());
                // 修改字体要生效
                _widget.setFontInfo(_widget.getFontInfo());

                e.getContext().getUndoManager().commitAction();
            }
            else if (e.getKeyCode() == KeyEvent.VK_I)
            {
                _widget.getFontInfo().setItalic(
                    !_widget.getFontInfo().isItalic());
                // 修改字体要生效
                _widget.setFontInfo(_widget.getFontInfo());
                e.getContext().getUndoManager().commitAction();
            }
            else if (e.getKeyCode() == KeyEvent.VK_U)
            {

                _widget.getFontInfo().setUnderline(
                    !_widget.getFontInfo().isUnderline());
                // 修改字体要生效
                _widget.setFontInfo(_widget.getFontInfo());
                e.getContext().getUndoManager().commitAction();
            }
            else if (e.getKeyCode() == KeyEvent.VK_5)
            {

                _widget.getFontInfo().setStrike(
                    !_widget.getFontInfo().isStrike());
                // 修改字体要生效
                _widget.setFontInfo(_widget.getFontInfo());
                e.getContext().getUndoManager().commitAction();
            }
        }
        else if (e.isActionKey())
        {
            return this;
        }
        else if (e.isAltDown() || e.isControlDown())
        {
            // Only Alt combinations reach this branch, because Ctrl was handled above.
            return this;
        }
        // 快捷键相关设定 end
        else
        {
            // Delete clears the text through the cleartext action and does not delete the cell as
            // the base class would; Backspace empties the text directly.
            if (e.getKeyCode() == KeyEvent.VK_DELETE)
            {
                ActionDispatcher.dispatch("cleartext", null,
                    e.getContext(), this.getWidget());
                return this;
            }
            else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
            {
                _widget.setText("");
            }
        }
        return this;
    }

    /**
     * 启动文字编辑的相关处理
     * @param page
     * @param window
     */
    private void startEditText(DesignTimePageWidget page,
        DocumentWindow window)
    {
        // The editor's top-left is the cell's left and top plus the sidebar width, the header and
        // bar heights and the section top, plus 1 pixel each way; it spans the cell's full width
        // and height. Example: a cell at left 40, top 10 in a section at top 100 opens at x = 40 +
        // SIDEBAR_WIDTH + 1 and y = 10 + HEADER_HEIGHT + DEFAULT_BAR_HEIGHT + 100 + 1.
        AbstractSectionWidget section = page.getParentSection(this._widget);
        Point pt = new Point((int) (_widget.getLeft() + Constants.SIDEBAR_WIDTH + 1),
            (int) (_widget.getTop() + Constants.HEADER_HEIGHT + Constants.DEFAULT_BAR_HEIGHT + section
                .getTop() + 1));
        DebugHelper.ControllerUtil.debugLog(pt);
        window.startEdit(this, (int) pt.getX(), (int) pt.getY(),
            (int) (_widget.getRight() - _widget.getLeft()),
            (int) (_widget.getBottom() - _widget.getTop()),
            _widget.getText(), _widget.getFontInfo(), _widget.isAutoWrap());
    }

    /**
     * 创建包含两个CELL的controller
     * @param cell
     * @return
     */
    private MultiController createController(DesignTimeCellWidget cell)
    {

        // The neighbour is added first and the current cell second, and the neighbour becomes the
        // final, active widget of the new selection.
        MultiWidget multiW = new MultiWidget();
        multiW.addChild(cell);
        multiW.addChild(_widget);
        MultiController controller = (MultiController) ControllerPool
            .getController(multiW);
        controller
            .setStartSection((AbstractDesignTimeSectionWidget) this._widget
                .getSection());

        controller.setWidget(multiW);

        // 设定当前的实际widget
        controller.setFinalWidget(cell);

        return controller;
    }

    private IWidgetController moveUp(DesignKeyEvent e)
    {
        // Row 0 has no cell above; a null neighbour also leaves the selection unchanged.
        if (this._widget.getRow() > 0)
        {
            AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) _widget
                .getSection();

            DesignTimeCellWidget cell = section
                .getUpperCell(this._widget);

            if (cell == null)
            {
                return this;
            }

            if (e != null && e.isShiftDown())
            {
                return createController(cell);
            }
            else
            {
                resetRowAndColumn();
                setWidget(cell);
            }
        }

        return this;
    }

    private IWidgetController moveDown(DesignKeyEvent e)
    {
        // Example: with 5 rows, only rows 0 to 3 can move down, and the last row stays put.
        if (this._widget.getRow() < this._widget.getSection().getRowCount() - 1)
        {
            AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) _widget
                .getSection();

            DesignTimeCellWidget cell = section
                .getLowerCell(this._widget);
            if (cell == null)
            {
                return this;
            }

            if (e != null && e.isShiftDown())
            {
                return createController(cell);
            }
            else
            {
                resetRowAndColumn();
                setWidget(cell);
            }
        }

        return this;
    }

    private IWidgetController moveLeft(DesignKeyEvent e)
    {
        // Column 0 has no cell to its left.
        if (this._widget.getColumn() > 0)
        {
            AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) this._widget
                .getSection();

            DesignTimeCellWidget cell = section
                .getLeftCell(this._widget);
            if (cell == null)
            {
                return this;
            }

            if (e != null && e.isShiftDown())
            {
                return createController(cell);
            }
            else
            {
                resetRowAndColumn();
                setWidget(cell);
            }
        }

        return this;
    }

    private IWidgetController moveRight(DesignKeyEvent e)
    {
        // The column limit is read from the page through the event, so this path needs a non-null
        // event.
        if (this._widget.getColumn() < e.getPage().getColumnCount() - 1)
        {
            AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) _widget
                .getSection();

            DesignTimeCellWidget cell = section
                .getRightCell(this._widget);
            if (cell == null)
            {
                return this;
            }

            if (e != null && e.isShiftDown())
            {
                return createController(cell);
            }
            else
            {

                resetRowAndColumn();
                setWidget(cell);
            }
        }

        return this;
    }

    public IWidgetController mousePressed(DesignMouseEvent e)
    {

        IWidgetController control = super.mousePressed(e);
        // If the base class passed control elsewhere, this cell's highlights are cleared;
        // otherwise they are applied again.
        if (control != this)
        {
            resetRowAndColumn();
        }
        else
        {
            setWidget(this._widget);
        }
        return control;
    }

    private void resetRowAndColumn()
    {
        _widget.getRowWidget().setSelected(false);
        _widget.getColumnWidget().setSelected(false);
        AbstractDesignTimeSectionWidget section = (AbstractDesignTimeSectionWidget) _widget
            .getSection();
        for (int i = 1; i <= this._widget.getRowSpan(); i++)
        {
            section.getRow(i + this._widget.getRow()).setSelected(false);
        }

        for (int j = 1; j <= this._widget.getColSpan(); j++)
        {
            section.getPage().getColumn(j + this._widget.getColumn())
                .setSelected(false);
        }

        // Dropping the decoration controller forces a rebuild for the next cell, because
        // createDummyController only builds while the field is null.
        this._dummyController = null;
    }

    public void popupTrigger(DesignMouseEvent e)
    {
        // Shows the default menu for this cell at the event's original coordinates.
        JPopupMenu popup = PopupMenuManager.getMenu(
            "default", e.getSection(), e.getContext(),
            _widget);
        popup.show(e.getComponent(), e.getOriginalX(),
            e.getOriginalY());
    }

    public IWidgetController mouseReleased(DesignMouseEvent e)
    {
        // Highlights are re-applied before the base class ends placement or forwards the release.
        setWidget(this._widget);
        return super.mouseReleased(e);
    }
}
