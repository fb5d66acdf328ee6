/*
 * Handles a whole selected row. `setWidget` marks the row selected and collects that row's cell in
 * every page column into a `MultiWidget`. Drawing and the Delete key are delegated to the
 * `MultiController` bound to those cells. Dragging the row's bottom edge in the row-number sidebar
 * changes the row height as one undo step. A press on anything else drops the row selection and
 * hands off to that widget's controller. `setWidget` must be called before any other method, since
 * they read `_rowWidget` and `_multiWidget`.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

/**
 * <code>RowController</code>用于处理用户在整个行上面的操作，它既不是cell的父容器，
 * 也不是某个层次的控制器，所以这里需要非常小心
 */

@Copyright("panda")
public class RowController implements IWidgetController
{

	/**
	 * Bound only through `setWidget`.
	 */
	private RowWidget							_rowWidget				= null;	//行容器
	/**
	 * Rebuilt on each `setWidget` and emptied by `rollback`.
	 */
	private MultiWidget							_multiWidget			= null;	//把整个行上的cell加入MultiWidget后可以一起操作
	/**
	 * Recomputed on every move and press, and cleared on release.
	 */
	private int									_resizeOrientation		= NONE_RESIZE;
	private AbstractDesignTimeSectionWidget	_startSection			= null;
	/**
	 * Set once a drag has actually changed the height, so that release commits an undo action only
	 * in that case.
	 */
	private boolean								_resized				= false;
	/**
	 * True until the first height-changing drag of a gesture. That drag disables undo recording
	 * and takes the pre-change snapshot of the row.
	 */
	private boolean								_firstResize			= true;

	//缩放方向常量
	private static final int					SOUTH_RESIZE			= 2;
	private static final int					NONE_RESIZE				= 0;

	public RowController()
	{
	}

	public boolean canCommit()
	{
		return false;
	}

	public void commit()
	{
		// 行控制器不会被录入到控制器池中
	}

	public void drawDecoration(OutputTarget target)
	{
		//首先执行文本绘制
		target.setBackcolor(Constants.CLICKED_BACKGROUND);
		// Fills the sidebar strip over the row and writes the 1-based row number, so row index 0
		// shows "1".
		target.fillRect(0f, this._rowWidget.getTop(), Constants.SIDEBAR_WIDTH, this._rowWidget.getBottom());

		target.setForecolor(Color.white);
		target.drawText(String.valueOf(this._rowWidget.getRowIndex() + 1), 0f, this._rowWidget.getTop(), Constants.SIDEBAR_WIDTH, 
				this._rowWidget.getBottom(), HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, true);

		// 行号区域左侧占位，cell坐标需要向右平移
		target.setDatum(Constants.SIDEBAR_WIDTH, 0f);
		// The cell decoration is drawn with the datum shifted right by `SIDEBAR_WIDTH`. The
		// negative shift afterwards undoes it, so the two calls must stay paired.
		IWidgetController controller = this.createController();
		controller.drawDecoration(target);
		target.setDatum(-Constants.SIDEBAR_WIDTH, 0f);
	}

	public IWidgetController keyPressed(DesignKeyEvent e)
	{
		// 删除键交给整行单元格的多选控制器处理
		if (KeyEvent.VK_DELETE == e.getKeyCode())
		{
			createController().keyPressed(e);
		}
		return this;

	}

	/**
	 * Binds the pooled controller for the row's cells to the multi-widget and the row's section.
	 * The pool must return a `MultiController` for a `MultiWidget`, or the cast throws.
	 */
	private MultiController createController()
	{
		IWidgetController controller = ControllerPool.getController(this._multiWidget);
		controller.setWidget(this._multiWidget);
		controller.setStartSection((AbstractDesignTimeSectionWidget) this._rowWidget.getSection());
		return (MultiController) controller;
	}

	public IWidgetController keyReleased(DesignKeyEvent e)
	{
		return this;
	}

	public IWidgetController keyTyped(DesignKeyEvent e)
	{
		return this;
	}

	public IWidgetController mousePressed(DesignMouseEvent e)
	{
		// The orientation is recomputed on press, using the same section-relative coordinates as
		// `mouseMoved`.
		this._resizeOrientation = getResizeOrientation(e.getX(), e.getY());
		IWidget hit = e.getPage().hitTest(e.getX(), e.getY());
		// Pressing the row or empty space keeps this controller active. Any other hit deselects
		// the row, empties the cell set, and returns that widget's committed controller.
		if (hit == this._rowWidget || hit == null)
		{
			return this;
		}
		// 如果击中了行之外的东西，就应该把这一行的单元格都放弃掉,然后转移到那一个
		else
		{
			this.rollback();

			IWidgetController controller = ControllerPool.getController(hit);
			controller.setWidget(hit);
			controller.setStartSection(e.getSection());
			controller.commit();
			return controller;
		}
	}

	public IWidgetController mouseDragged(DesignMouseEvent e)
	{
		// 正在调整行高且没有拖到行顶部之上
		if (this._resizeOrientation == SOUTH_RESIZE && e.getAbsoluteY() > this._rowWidget.getTop() + this._rowWidget.getSection().getTop()
				+ Constants.DEFAULT_BAR_HEIGHT)
		{
			// The first qualifying drag starts the undo step: recording is turned off and the row
			// height is snapshotted before any change.
			if (this._firstResize)
			{
				e.getContext().getUndoManager().disableRecording();
				e.getContext().getUndoManager().preChangeRowHeight(this._rowWidget);
				this._firstResize = false;
			}
			// Converts absolute Y to a section-relative bottom. Example: pointer at 350 with the
			// section top at 200 gives 150 - `DEFAULT_BAR_HEIGHT`. The guard above keeps this
			// greater than the row's top.
			this._rowWidget.setBottom(e.getAbsoluteY() - this._rowWidget.getSection().getTop() - Constants.DEFAULT_BAR_HEIGHT);
			// Cells are repositioned first, then the section height is adjusted, then the page
			// height is recalculated.
			this._rowWidget.getSection().fitCellPosition();
			((AbstractDesignTimeSectionWidget) this._rowWidget.getSection()).adjustSectionHeight();
			e.getPage().recalculateHeight();
			this._resized = true;
		}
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
		// 检查鼠标是否正在调整高度
		this._resizeOrientation = getResizeOrientation(e.getX(), e.getY());
		if (this._resizeOrientation == SOUTH_RESIZE)
		{
			e.getDrawPad().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		}
		else
		{
			e.getDrawPad().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return this;
	}

	private int getResizeOrientation(int x, int y)
	{
		// A South resize needs x <= 0, which places the pointer in the sidebar, and y within 4
		// units above the row's bottom. Example: with bottom=120, y from 116 to 120 inclusive
		// qualifies.
		if (x <= 0 && y >= this._rowWidget.getBottom() - 4f && y <= this._rowWidget.getBottom())
		{
			return SOUTH_RESIZE;
		}
		else
		{
			return NONE_RESIZE;
		}
	}

	public IWidgetController mouseClicked(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseReleased(DesignMouseEvent e)
	{
		// 如果用户拖动过，那么就应该记录下刚才的操作，否则什么都不用做
		if (this._resized)
		{

			// Closes the undo step opened by the first drag, restoring the flags for the next
			// gesture. With no resize, the undo manager is not touched.
			this._firstResize = true;
			this._resized = false;
			e.getContext().getUndoManager().commitAction();
			e.getContext().getUndoManager().enableRecording();
		}
		this._resizeOrientation = NONE_RESIZE;
		return this;
	}

	public void popupTrigger(DesignMouseEvent e)
	{
		DebugHelper.ControllerUtil.debugLog("row controller popupTrigger");
		// The row menu receives the row widget itself, not the cell set.
		JPopupMenu popup = PopupMenuManager.getMenu("rowdefault", e.getSection(), e.getContext(), this._rowWidget);
		popup.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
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
		// Deselects the row and empties the cell set. `setWidget` must have run first.
		this._rowWidget.setSelected(false);
		this._multiWidget.clearChildren();
	}

	public Object getProperty(IFeature featurename)
	{
		return null;

	}

	public AbstractDesignTimeSectionWidget getStartSection()
	{
		return this._startSection;

	}

	public RowWidget getWidget()
	{
		return this._rowWidget;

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
		this._startSection = section;

	}

	public void setWidget(IWidget widget)
	{
		// Any widget other than a `RowWidget` throws `ClassCastException` here.
		this._rowWidget = (RowWidget) widget;
		_rowWidget.setSelected(true);
		this.setStartSection((AbstractDesignTimeSectionWidget) this._rowWidget.getSection());

		// 把这一行上的所有单元格加入多选控件中
		this._multiWidget = new MultiWidget();
		AbstractSectionWidget section = this._rowWidget.getSection();
		// Collects the cell at (row index, i) for each column index from 0 to the page's column
		// count minus 1.
		for (int i = 0; i < section.getPage().getColumnCount(); i++)
		{
			this._multiWidget.addChild(section.getCell(this._rowWidget.getRowIndex(), i));
		}
	}
}
