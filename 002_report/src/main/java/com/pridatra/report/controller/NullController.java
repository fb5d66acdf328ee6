/*
 * Edits one selected widget on the design page. It moves the widget by the pointer's step between
 * drag events, or resizes it through one of eight handle strategies picked by `_mousepos`. It also
 * dispatches delete and Ctrl+arrow move actions, shows a context menu, and passes property and
 * feature calls to the pooled controller for the same widget. `setWidget` and `setDecoration` must
 * both be called before mouse events arrive, because `mouseMoved` and `mousePressed` call the
 * decorator's `hitTest`. `mousePressed` records the origin point and start section that
 * `mouseDragged` and the `setSafe*` helpers then read.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.guidecoration.IDecorator;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Cursor;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

/**
 * <code>NullController</code> 表示空操作。
 */

@Copyright("panda")
public class NullController implements IDecorationController
{
	/**
	 * Absolute X of the last press or processed drag point. `mouseDragged` subtracts it from the
	 * new point and then overwrites it, so each event moves the widget only by the step since the
	 * previous event.
	 */
	private int									_firstX			= 0;					// 第一次按下的点的X坐标
	private int									_firstY			= 0;					// 第一次按下的点的Y坐标
	/**
	 * Section used as the clamping frame by the `setSafe*` helpers. It is set on press and by
	 * `setStartSection`, and replaced on every move-drag.
	 */
	private AbstractDesignTimeSectionWidget	_startSection	= null;					// 开始拖动的时候点下的那个段

	// 用来存放鼠标的各种形状，顺序与 _resizers 一致，最后一个为默认形状
	private static final Cursor[]				_cursors		=
																		{
																		Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR),
																		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) };

	// 8个控制点各自的缩放策略
	private final IResizeInterface[]			_resizers		=
																		{
																		new LeftUpperResizer(),
																		new LeftBottomResizer(),
																		new RightTopResizer(),
																		new RightBottomResizer(),
																		new MiddleTopResizer(),
																		new MiddleBottomResizer(),
																		new LeftMiddleResizer(),
																		new RightMiddleResizer() };

	/**
	 * One strategy per resize handle. `_resizers` lists them in the same order as the first eight
	 * `_cursors` entries (NW, SW, NE, SE, N, S, W, E), so one `_mousepos` value picks both the
	 * cursor and the strategy.
	 */
	private interface IResizeInterface
	{
		public void mouseMoved(DesignMouseEvent e);
	}

	private IWidget		_widget		= null;												// 与这个控制器关联的Widget
	/**
	 * Index into `_cursors` and `_resizers`. Its start value, the last index (8, the default
	 * cursor), is what `mouseDragged` reads as "move the whole widget". Indexes 0 to 7 mean resize
	 * through the matching handle.
	 */
	private int			_mousepos	= _cursors.length - 1;						// 当前鼠标在控件的那个位置上
	private IDecorator	_decoration	= null;												// 负责装饰选中控件的行为
	/**
	 * True between press and release. While it is set, `mouseMoved` leaves `_mousepos` and the
	 * cursor alone, so the handle chosen before the press stays in force for the whole drag.
	 */
	private boolean		_clicked	= false;											// 当前是否处于按下状态

	public void setWidget(IWidget widget)
	{
		this._widget = widget;
	}

	/**
	 * Returns to the idle state. Because the decorator is cleared here, `setDecoration` has to be
	 * called again before the next `mousePressed`, or before a `mouseMoved` while a widget is
	 * bound.
	 */
	public void reset()
	{
		this._clicked = false;
		this._mousepos = _cursors.length - 1;
		this._decoration = null;
	}

	public boolean isCommitted()
	{
		return false;
	}

	/**
	 * Hit-tests the page at the event's section-relative coordinates. On a hit, it binds the
	 * pooled controller for that widget to the section and widget, commits it, and returns it as
	 * the new active controller. With no hit it returns null.
	 */
	public IWidgetController mouseClicked(DesignMouseEvent e)
	{
		DesignTimePageWidget page = e.getPage();
		IWidget hit = page.hitTest(e.getX(), e.getY());
		if (hit != null)
		{
			IWidgetController controller = ControllerPool.getController(hit);
			controller.setStartSection(e.getSection());
			controller.setWidget(hit);
			controller.commit();
			return controller;
		}

		return null;
	}

	public IWidgetController mouseEntered(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mouseExited(DesignMouseEvent e)
	{
		return this;
	}

	public IWidgetController mousePressed(DesignMouseEvent e)
	{
		// 记录按下时的段和起始坐标，供之后的拖动使用
		_startSection = e.getSection();
		_clicked = true;
		_firstX = e.getAbsoluteX();
		_firstY = e.getAbsoluteY();

		// 没有按在装饰区域上
		if (this._decoration.hitTest(e.getX(), e.getY()) == null)
		{
			// 返回null，交给控制器池重新计算
			return null;
		}

		// Returning this keeps this controller active, so the following drag events arrive here
		// with the origin just recorded.
		return this;
	}

	public IWidgetController mouseReleased(DesignMouseEvent e)
	{
		this._clicked = false;
		return this;
	}

	public IWidgetController mouseDragged(DesignMouseEvent e)
	{
		// Move branch. Example: press at (100,50) and drag to (107,46) gives dx=7 and dy=-4. All
		// four edges shift by those amounts, so the size is kept, and the origin then becomes
		// (107,46) for the next event.
		if (this._mousepos == _cursors.length - 1)
		{
			int nextX = e.getAbsoluteX();
			int nextY = e.getAbsoluteY();
			int differentX = nextX - _firstX;
			int differentY = nextY - _firstY;

			AbstractDesignTimeSectionWidget currentSection = e.getSection();

			IWidget widget = this._widget;

			// 单元格不随拖动移动
			if (widget instanceof DesignTimeCellWidget)
			{
				// Cells return before the origin is rebased, so neither their position nor
				// `_firstX`/`_firstY` changes.
				return this;
			}
			widget.setLeft(widget.getLeft() + differentX);
			widget.setRight(widget.getRight() + differentX);
			widget.setTop(widget.getTop() + differentY);
			widget.setBottom(widget.getBottom() + differentY);

			// Rebasing on the current point stops the deltas from adding up across successive drag
			// events.
			_startSection = currentSection;
			_firstX = nextX;
			_firstY = nextY;
		}
		else
		{
			// Resize branch. The strategy at `_mousepos` places one or two edges at the pointer's
			// section-relative position, clamped by the `setSafe*` helpers.
			this._resizers[this._mousepos].mouseMoved(e);
		}
		return this;
	}

	public IWidgetController mouseMoved(DesignMouseEvent e)
	{
		// Only while the button is up: the decorator is queried for the handle under the pointer,
		// and the cursor is switched to match it.
		if (this._clicked == false)
		{
			if (_widget == null)
				return this;
			// The result of `hitTest` is not used; the call comes before `getMousePos` is read.
			_decoration.hitTest(e.getX(), e.getY());
			this._mousepos = _decoration.getMousePos();
			e.getComponent().setCursor(_cursors[_mousepos]);
		}
		return this;
	}

	/**
	 * Delete dispatches "delete" for the widget and hands control to a new `MultiController`. An
	 * arrow key dispatches a directional move only when the Ctrl bit is set. The mask test ignores
	 * other modifiers, so Ctrl+Shift+Up still counts, while a plain arrow does nothing.
	 */
	public IWidgetController keyPressed(DesignKeyEvent e)
	{
		// 检测是否是删除
		if (KeyEvent.VK_DELETE == e.getKeyCode())
		{
			ActionDispatcher.dispatch("delete", null, e.getContext(), this._widget);

			return new MultiController();
		}

		// 检测是否是向上移动
		if (KeyEvent.VK_UP == e.getKeyCode() && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
		{
			ActionDispatcher.dispatch("upmove", null, e.getContext(), this._widget);
		}
		// 检测是否是向下移动
		else if (KeyEvent.VK_DOWN == e.getKeyCode() && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
		{
			ActionDispatcher.dispatch("downmove", null, e.getContext(), this._widget);

		}
		// 检测是否是向左移动
		else if (KeyEvent.VK_LEFT == e.getKeyCode() && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
		{
			ActionDispatcher.dispatch("leftmove", null, e.getContext(), this._widget);

		}
		// 检测是否是向右移动
		else if (KeyEvent.VK_RIGHT == e.getKeyCode() && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
		{
			ActionDispatcher.dispatch("rightmove", null, e.getContext(), this._widget);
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

	public IWidget getWidget()
	{
		return this._widget;
	}

	public boolean canCommit()
	{
		return false;
	}

	/**
	 * Always asks for a repaint after each event.
	 */
	public boolean needRefresh()
	{
		return true;
	}

	public void rollback()
	{
	}

	public void commit()
	{
	}

	public void drawDecoration(OutputTarget target)
	{
	}

	/**
	 * Answers from the pooled controller for the bound widget, and returns false when no widget is
	 * bound. Unlike the property methods, it does not call `setWidget` on that controller first.
	 */
	public boolean queryFeatures(IFeature feature)
	{
		if (this._widget == null)
			return false;
		IWidget widget = this._widget;
		IWidgetController controller = ControllerPool.getController(widget);
		if (controller.queryFeatures(feature))
			return true;
		return false;

	}

	/**
	 * Binds the pooled controller to this widget before the lookup, so the answer refers to this
	 * widget. Returns null when no widget is bound.
	 */
	public Object getProperty(IFeature featurename)
	{
		if (this._widget == null)
			return null;
		IWidget widget = this._widget;
		IWidgetController controller = ControllerPool.getController(widget);
		controller.setWidget(widget);
		return controller.getProperty(featurename);

	}

	/**
	 * Writes through the pooled controller for the bound widget, binding it first in the same way
	 * as `getProperty`.
	 */
	public void setProperty(IFeature featurename, Object value)
	{
		IWidget widget = this._widget;

		IWidgetController controller = ControllerPool.getController(widget);
		controller.setWidget(widget);
		controller.setProperty(featurename, value);
	}

	@Override
	public String toString()
	{
		StringBuilder sbDebug = new StringBuilder();
		sbDebug.append(this._widget);
		return sbDebug.toString();
	}

	// 左边或者位置怎么能小于0，所以要矫正一下，当然，右边和底边就不能超过段的右面和底面
	private void setSafeLeft(IWidget widget, DesignMouseEvent e)
	{
		// Clamps the pointer's section-relative X to the range 0 to the start section's right.
		// With right=500: x=-3 gives 0, x=620 gives 500, and x=240 gives 240.
		if (e.getX() < 0)
		{
			widget.setLeft(0f);
		}
		else if (e.getX() > _startSection.getRight())
		{
			widget.setLeft(_startSection.getRight());
		}
		else
		{
			widget.setLeft(e.getX());
		}
	}

	// 左边或者位置怎么能小于0，所以要矫正一下，当然，右边和底边就不能超过段的右面和底面
	private void setSafeTop(IWidget widget, DesignMouseEvent e)
	{
		// If the pointer has left the start section: below it, the top is pinned at section height
		// minus `DEFAULT_BAR_HEIGHT`; above it, the top is pinned at 0; anywhere else it is left
		// unchanged. Example: a section spanning 100 to 300 with the pointer at absolute 320 sets
		// top = 200 - `DEFAULT_BAR_HEIGHT`. Inside the start section, the top is clamped to the
		// range 0 to the section's bottom.
		AbstractSectionWidget secNow = e.getSection();
		if (secNow != _startSection)
		{
			// 如果超过段的底部到了下一个段上面
			if (e.getAbsoluteY() >= _startSection.getBottom())
			{
				// 在多个段上移动时，不能超过当前段的高度
				widget.setTop(_startSection.getBottom() - _startSection.getTop() - Constants.DEFAULT_BAR_HEIGHT);
			}
			else if (e.getAbsoluteY() <= _startSection.getTop())
			{
				widget.setTop(0f);
			}
		}
		else
		{
			if (e.getY() < 0)
			{
				widget.setTop(0f);
			}
			else if (e.getY() > _startSection.getBottom())
			{
				widget.setTop(_startSection.getBottom());
			}
			else
			{
				widget.setTop(e.getY());
			}
		}
	}

	// 左边或者位置怎么能小于0，所以要矫正一下，当然，右边和底边就不能超过段的右面和底面
	private void setSafeRight(IWidget widget, DesignMouseEvent e)
	{
		if (e.getX() < 0)
		{
			widget.setRight(0f);
		}
		else if (e.getX() > _startSection.getRight())
		{
			widget.setRight(_startSection.getRight());
		}
		else
		{
			widget.setRight(e.getX());
		}
	}

	// 左边或者位置怎么能小于0，所以要矫正一下，当然，右边和底边就不能超过段的右面和底面
	private void setSafeBottom(IWidget widget, DesignMouseEvent e)
	{
		// Same rules as `setSafeTop`, applied to the bottom edge. In the same-section branch the
		// bound is read from the event's section.
		AbstractSectionWidget secNow = e.getSection();
		if (secNow != _startSection)
		{
			// 如果超过段的底部到了下一个段上面
			if (e.getAbsoluteY() >= _startSection.getBottom())
			{
				// 在多个段上移动时，不能超过当前段的高度
				widget.setBottom(_startSection.getBottom() - _startSection.getTop() - Constants.DEFAULT_BAR_HEIGHT);
			}
			else if (e.getAbsoluteY() <= _startSection.getTop())
			{
				widget.setBottom(0f);
			}
		}
		else
		{
			if (e.getY() < 0)
			{
				widget.setBottom(0f);
			}
			else if (e.getY() > e.getSection().getBottom())
			{
				widget.setBottom(e.getSection().getBottom());
			}
			else
			{
				widget.setBottom(e.getY());
			}
		}
	}

	// 各个控制点的缩放策略实现
	private class LeftUpperResizer implements IResizeInterface
	{
		/**
		 * Top-left handle: the left and top edges follow the pointer, while the right and bottom
		 * edges stay where they are.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeLeft(widget, e);
			setSafeTop(widget, e);
		}
	}

	private class LeftBottomResizer implements IResizeInterface
	{
		/**
		 * Bottom-left handle: the left and bottom edges follow the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeLeft(widget, e);
			setSafeBottom(widget, e);
		}
	}

	private class RightTopResizer implements IResizeInterface
	{
		/**
		 * Top-right handle: the right and top edges follow the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeRight(widget, e);
			setSafeTop(widget, e);
		}
	}

	private class RightBottomResizer implements IResizeInterface
	{
		/**
		 * Bottom-right handle: the right and bottom edges follow the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeRight(widget, e);
			setSafeBottom(widget, e);
		}
	}

	private class LeftMiddleResizer implements IResizeInterface
	{
		/**
		 * West handle: only the left edge follows the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeLeft(widget, e);
		}
	}

	private class RightMiddleResizer implements IResizeInterface
	{
		/**
		 * East handle: only the right edge follows the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeRight(widget, e);
		}
	}

	private class MiddleTopResizer implements IResizeInterface
	{
		/**
		 * North handle: only the top edge follows the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeTop(widget, e);
		}
	}

	private class MiddleBottomResizer implements IResizeInterface
	{
		/**
		 * South handle: only the bottom edge follows the pointer.
		 */
		public void mouseMoved(DesignMouseEvent e)
		{
			// 未关联控件时忽略
			if (NullController.this._widget == null)
				return;

			IWidget widget = NullController.this._widget;
			setSafeBottom(widget, e);
		}
	}

	/**
	 * Must be set before mouse presses, and before moves while a widget is bound, since both call
	 * into it.
	 */
	public void setDecoration(IDecorator decoration)
	{
		this._decoration = decoration;
	}

	public IWidget getDecoration()
	{
		return this._decoration;
	}

	public void setStartSection(AbstractDesignTimeSectionWidget startSection)
	{
		this._startSection = startSection;
	}

	public AbstractDesignTimeSectionWidget getStartSection()
	{
		return _startSection;
	}

	/**
	 * Wraps the single widget in a new one-child `MultiWidget` and passes that to the "default"
	 * menu. The menu is shown at the event's original coordinates on its component.
	 */
	public void popupTrigger(DesignMouseEvent e)
	{
		MultiWidget multi = new MultiWidget();
		multi.addChild(this._widget);
		JPopupMenu popup = PopupMenuManager.getMenu("default", e.getSection(), e.getContext(), multi);
		popup.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
	}

}
