/*
 * Moves and resizes a single selected element with the mouse, and deletes or nudges it with the
 * keyboard. The decorator set through setDecoration reports which of eight border handles the
 * pointer is over. mouseMoved stores that index in _mousepos, and the index picks both the cursor
 * in _cursors and the resizer in _resizers, whose orders match; the last cursor index means a
 * plain move. mousePressed records the start point and section. mouseDragged then either delegates
 * to the chosen resizer, which clamps edges through the setSafe helpers, or shifts all four edges
 * by the pointer delta. Property calls are forwarded to the pooled controller of the element's own
 * class.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

/**
 * 针对单个元素的拖动、拉伸操作的控制器.<br/>
 */
@Copyright("panda")
public class FloatController implements IDecorationController {

	/**
	 * Absolute pointer position at the press, advanced after each move step so every drag event
	 * applies only the new delta.
	 */
	private int _firstX = 0;
	private int _firstY = 0;
	private AbstractDesignTimeSectionWidget _startSection = null;
	/**
	 * The order matches _resizers entry for entry. The final DEFAULT_CURSOR index has no resizer
	 * and marks the move case.
	 */
	private static final Cursor[] _cursors = { Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR),
			Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR), Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR),
			Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR), Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
			Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR), Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
			Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) };

	/**
	 * Each resizer moves only the edges its handle controls; for example, index 0 moves the left
	 * and top edges.
	 */
	private final IResizeInterface[] _resizers = { new LeftUpperResizer(), new LeftBottomResizer(), new RightTopResizer(),
			new RightBottomResizer(), new MiddleTopResizer(), new MiddleBottomResizer(), new LeftMiddleResizer(),
			new RightMiddleResizer() };

	/** 本控制器控制的元素 */
	private IWidget _widget = null;
	/** 当前鼠标所在边框位置 */
	private int _mousepos = _cursors.length - 1;

	/** 装饰器 */
	private IDecorator _decoration = null;
	/** 鼠标点击状态,区别移动和其他 */
	private boolean _clicked = false;

	/**
	 * Only stores the element; the handle and decoration state are not touched.
	 */
	public void setWidget(IWidget t) {
		_widget = t;
	}

	/**
	 * The pool calls this before reusing the instance, so a decoration must be set again before
	 * the next mouse events.
	 */
	public void reset() {
		// 重设_mouspos、_clicked和_decoration
		_clicked = false;
		_mousepos = _cursors.length - 1;
		_decoration = null;
	}

	public boolean isCommitted() {
		return false;
	}

	/**
	 * Hands control to the hit element's pooled controller, after setting its section and widget
	 * and committing it. Returns null when the click hits nothing.
	 */
	public IWidgetController mouseClicked(DesignMouseEvent e) {
		DesignTimePageWidget page = e.getPage();
		IWidget w = page.hitTest(e.getX(), e.getY());
		if (w != null) {
			IWidgetController controller;
			controller = ControllerPool.getController(w);
			controller.setStartSection(e.getSection());
			controller.setWidget(w);
			controller.commit();
			return controller;
		}
		return null;
	}

	public IWidgetController mouseEntered(DesignMouseEvent e) {
		return this;
	}

	public IWidgetController mouseExited(DesignMouseEvent e) {
		return this;
	}

	/**
	 * The start state is recorded before the decorator check, so it is set even when the press
	 * misses and null is returned.
	 */
	public IWidgetController mousePressed(DesignMouseEvent e) {
		_startSection = e.getSection();
		_clicked = true;
		_firstX = e.getAbsoluteX();
		_firstY = e.getAbsoluteY();
		// 装饰器判断 判断在不在元素内部
		if (_decoration.hitTest(e.getX(), e.getY()) == null) {
			return null;
		}

		return this;
	}

	public IWidgetController mouseReleased(DesignMouseEvent e) {
		// Clearing the flag lets mouseMoved update the handle again. While the button is down, the
		// handle stays fixed for the whole drag.
		_clicked = false;
		return this;
	}

	public IWidgetController mouseDragged(DesignMouseEvent e) {
		// Resizing goes through the handle's resizer, which uses the event position directly and
		// not _firstX or _firstY.
		if (_mousepos != _cursors.length - 1) {
			_resizers[_mousepos].mouseMoved(e);
		} else {// 移动
			int nextX = e.getAbsoluteX();
			int nextY = e.getAbsoluteY();
			// Example: press at (50,30), drag to (58,27): differentX is 8 and differentY is -3,
			// every edge shifts by those amounts, and (58,27) becomes the next start point.
			int differentX = nextX - _firstX;
			int differentY = nextY - _firstY;
			AbstractDesignTimeSectionWidget currentSection = e.getSection();
			IWidget t = _widget;
			// Cells are never moved by dragging.
			if (t instanceof DesignTimeCellWidget) {
				return this;
			}
			t.setLeft(t.getLeft() + differentX);
			t.setRight(t.getRight() + differentX);
			t.setTop(t.getTop() + differentY);
			t.setBottom(t.getBottom() + differentY);
			// 记录当前Section和位置,作为下一次拖动的起点
			_startSection = currentSection;
			_firstX = nextX;
			_firstY = nextY;
		}
		return this;
	}

	public IWidgetController mouseMoved(DesignMouseEvent e) {
		// Updates the handle only while no button is down, so it cannot change in the middle of a
		// drag.
		if (!_clicked) {
			if (_widget == null) {
				return this;
			}
			// hitTest is called only so that the decorator updates its mouse position, which is
			// read next.
			_decoration.hitTest(e.getX(), e.getY());
			_mousepos = _decoration.getMousePos();
			e.getComponent().setCursor(_cursors[_mousepos]);
		}
		return this;
	}

	public IWidgetController keyPressed(DesignKeyEvent e) {
		// Delete dispatches "delete" and returns a new, unpooled MultiController to take over.
		if (KeyEvent.VK_DELETE == e.getKeyCode()) {
			ActionDispatcher.dispatch("delete", null, e.getContext(), _widget);
			return new MultiController();
		}
		// 按下Control后用方向键移动
		if (KeyEvent.VK_UP == e.getKeyCode() && (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			ActionDispatcher.dispatch("upmove", null, e.getContext(), _widget);
		} else if (KeyEvent.VK_DOWN == e.getKeyCode() && (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			ActionDispatcher.dispatch("downmove", null, e.getContext(), _widget);
		} else if (KeyEvent.VK_LEFT == e.getKeyCode() && (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			ActionDispatcher.dispatch("leftmove", null, e.getContext(), _widget);
		} else if (KeyEvent.VK_RIGHT == e.getKeyCode() && (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			ActionDispatcher.dispatch("rightmove", null, e.getContext(), _widget);
		}

		return this;
	}

	public IWidgetController keyReleased(DesignKeyEvent e) {
		return this;
	}

	public IWidgetController keyTyped(DesignKeyEvent e) {
		return this;
	}

	public IWidget getWidget() {
		return _widget;
	}

	public boolean canCommit() {
		return false;
	}

	public boolean needRefresh() {
		return true;
	}

	public void rollback() {

	}

	public void commit() {

	}

	/**
	 * Asks the element class's pooled controller without binding the element to it.
	 */
	public boolean queryFeatures(IFeature feature) {
		if (_widget == null) {
			return false;
		}
		IWidget t = _widget;
		IWidgetController controller = ControllerPool.getController(t);
		if (controller.queryFeatures(feature)) {
			return true;
		}
		return false;
	}

	/**
	 * Binds the element before asking, because the pool may hand back the other of its two
	 * instances.
	 */
	public Object getProperty(IFeature featurename) {
		if (_widget == null) {
			return null;
		}

		IWidget t = _widget;
		IWidgetController controller = ControllerPool.getController(t);
		controller.setWidget(t);
		return controller.getProperty(featurename);
	}

	/**
	 * Requires _widget to be set; the element is bound to the pooled controller before the value
	 * is passed on.
	 */
	public void setProperty(IFeature featurename, Object value) {
		IWidget t = _widget;
		IWidgetController controller = ControllerPool.getController(t);
		controller.setWidget(t);
		controller.setProperty(featurename, value);
	}

	/** Debug方法 */
	@Override
	public String toString() {
		StringBuilder sbDebug = new StringBuilder();
		sbDebug.append(_widget);
		return sbDebug.toString();
	}

	public void drawDecoration(OutputTarget target) {
	}

	/** 将元素左边界限制在起始Section的范围内. */
	private void setSafeLeft(IWidget t, DesignMouseEvent e) {
		// With the start section's right edge at 400: x=-5 gives 0, x=450 gives 400, and x=120
		// gives 120.
		if (e.getX() < 0) {
			t.setLeft(0);
		} else if (e.getX() > _startSection.getRight()) {
			t.setLeft(_startSection.getRight());
		} else {
			t.setLeft(e.getX());
		}
	}

	/** 将元素上边界限制在起始Section的范围内. */
	private void setSafeTop(IWidget t, DesignMouseEvent e) {
		AbstractSectionWidget secNow;
		secNow = e.getSection();

		// Once the pointer is over another section, the top is clamped using the absolute y. Below
		// the start section it becomes the content height, bottom minus top minus bar height: for
		// example, 300 - 100 - 20 = 180. Above the section it becomes 0, and in between it stays
		// unchanged.
		if (secNow != _startSection) {
			if (e.getAbsoluteY() >= _startSection.getBottom()) {
				t.setTop(_startSection.getBottom() - _startSection.getTop() - Constants.DEFAULT_BAR_HEIGHT);
			} else if (e.getAbsoluteY() <= _startSection.getTop()) {
				t.setTop(0);
			}
			return;
		}
		// 没有切换Section 正常控制
		if (e.getY() < 0) {
			t.setTop(0);
		} else if (e.getY() > _startSection.getBottom()) {
			t.setTop(_startSection.getBottom());
		} else {
			t.setTop(e.getY());
		}
	}

	/**
	 * Same clamping as setSafeLeft, applied to the right edge.
	 */
	private void setSafeRight(IWidget t, DesignMouseEvent e) {
		if (e.getX() < 0) {
			t.setRight(0);
		} else if (e.getX() > _startSection.getRight()) {
			t.setRight(_startSection.getRight());
		} else {
			t.setRight(e.getX());
		}
	}

	private void setSafeBottom(IWidget t, DesignMouseEvent e) {
		AbstractSectionWidget secNow;
		secNow = e.getSection();

		// Same section-crossing rule as setSafeTop, applied to the bottom edge. In the
		// same-section branch below, e.getSection() is the start section.
		if (secNow != _startSection) {
			if (e.getAbsoluteY() >= _startSection.getBottom()) {
				t.setBottom(_startSection.getBottom() - _startSection.getTop() - Constants.DEFAULT_BAR_HEIGHT);
			} else if (e.getAbsoluteY() <= _startSection.getTop()) {
				t.setBottom(0);
			}
			return;
		}

		if (e.getY() < 0) {
			t.setBottom(0);
		} else if (e.getY() > e.getSection().getBottom()) {
			t.setBottom(e.getSection().getBottom());
		} else {
			t.setBottom(e.getY());
		}
	}

	/**
	 * Called with each drag event while a border handle is active.
	 */
	private interface IResizeInterface {
		void mouseMoved(DesignMouseEvent e);
	}

	private class LeftUpperResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			// Every resizer does nothing when no element is set.
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeLeft(t, e);
			setSafeTop(t, e);
		}
	}

	private class LeftMiddleResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeLeft(t, e);
		}
	}

	private class LeftBottomResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeLeft(t, e);
			setSafeBottom(t, e);
		}
	}

	private class MiddleTopResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeTop(t, e);
		}
	}

	private class MiddleBottomResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeBottom(t, e);
		}
	}

	private class RightTopResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeRight(t, e);
			setSafeTop(t, e);
		}
	}

	private class RightMiddleResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeRight(t, e);
		}
	}

	private class RightBottomResizer implements IResizeInterface {
		public void mouseMoved(DesignMouseEvent e) {
			if (_widget == null) {
				return;
			}
			IWidget t = _widget;
			setSafeRight(t, e);
			setSafeBottom(t, e);
		}
	}

	public void setDecoration(IDecorator decoration) {
		_decoration = decoration;
	}

	public IWidget getDecoration() {
		return _decoration;
	}

	public void setStartSection(AbstractDesignTimeSectionWidget section) {
		_startSection = section;
	}

	public AbstractDesignTimeSectionWidget getStartSection() {
		return _startSection;
	}

	/**
	 * Wraps the single element in a group so the "default" menu acts on a one-item selection.
	 */
	public void popupTrigger(DesignMouseEvent e) {

		MultiWidget w = new MultiWidget();
		w.addChild(_widget);

		JPopupMenu popup = PopupMenuManager.getMenu("default", e.getSection(), e.getContext(), w);
		popup.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
	}

}
