/*
 * Handles design-time interaction for a selected column: it highlights the column header and that
 * column's cells in every section, clears their text on Delete, and resizes the column when the
 * user drags near the right edge of the header. setWidget must run first, because it marks the
 * column selected and collects the column's cells into _multiWidget, which rollback later empties.
 * A resize drag is recorded as one undo step. The first effective drag turns off undo recording
 * and saves the old width, and mouseReleased commits and turns recording back on only if the width
 * changed. Each event method returns the controller that handles the next event.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.common.VERTICAL_ALIGN;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

@Copyright("panda")
public class ColumnController implements IWidgetController {

	/**
	 * The selected column; null until setWidget runs.
	 */
	private ColumnWidget _columnWidget = null;
	/**
	 * Cells of this column across all sections, filled by setWidget and emptied by rollback.
	 */
	private MultiWidget _multiWidget = null;
	/**
	 * EAST_RESIZE while the pointer was last in the grab strip at the header's right edge,
	 * otherwise NONE_RESIZE; mouseMoved and mousePressed set it, and mouseReleased clears it.
	 */
	private int _resizeOrientation = 0;
	private AbstractDesignTimeSectionWidget _section = null;
	/**
	 * Set by a drag that changed the width, so mouseReleased knows an undo action is open and must
	 * be committed.
	 */
	private boolean _resized = false;
	/**
	 * True until the first effective drag of a gesture; mouseReleased sets it back to true only
	 * after a resize.
	 */
	private boolean _firstResize = true;

	private final int EAST_RESIZE = 2;
	private final int NONE_RESIZE = 0;

	public boolean canCommit() {
		return false;
	}

	public void commit() {

	}

	/**
	 * Draws in two coordinate frames by shifting the target's datum. Each shift is undone by the
	 * matching negated call, so the target ends with the origin it started with.
	 */
	public void drawDecoration(OutputTarget target) {
		// 头部选颜色
		target.setDatum(Constants.SIDEBAR_WIDTH, 0);
		target.setBackcolor(Constants.CLICKED_BACKGROUND);
		target.fillRect(_columnWidget.getLeft(), 0, _columnWidget.getRight(), _columnWidget.getBottom());
		target.setForecolor(Color.white);
		// The header label comes from the column index through Utilities.convertIndexToHeader.
		target.drawText(Utilities.convertIndexToHeader(_columnWidget.getColumnIndex()), _columnWidget.getLeft(), _columnWidget.getTop(),
				_columnWidget.getRight(), _columnWidget.getBottom(), HORIZONTAL_ALIGN.CENTER, VERTICAL_ALIGN.MIDDLE, false);
		// 各Section中本列的单元格选颜色
		target.setDatum(0, Constants.HEADER_HEIGHT);
		DesignTimePageWidget page = (DesignTimePageWidget) _columnWidget.getPage();
		for (AbstractDesignTimeSectionWidget section : page.getSections()) {
			// A temporary group per section holds that section's cells in this column, so the
			// section's multi-selection controller can draw the highlight.
			MultiWidget multiWidget = new MultiWidget();
			for (int i = 0; i < section.getRowCount(); i++) {
				multiWidget.addChild(section.getCell(i, _columnWidget.getColumnIndex()));
			}
			IWidgetController controller = createController(section, multiWidget);
			// Moves the origin to the section's content, below its bar, before delegating, and
			// moves it back afterwards so the next section starts from the same origin.
			target.setDatum(section.getLeft(), section.getTop() + Constants.DEFAULT_BAR_HEIGHT);
			controller.drawDecoration(target);
			target.setDatum(-1 * section.getLeft(), -1 * (section.getTop() + Constants.DEFAULT_BAR_HEIGHT));
		}
		target.setDatum(-Constants.SIDEBAR_WIDTH, -Constants.HEADER_HEIGHT);
	}

	/**
	 * Only Delete does anything: it dispatches "cleartext" once per section with that section's
	 * cells of this column. Every key returns this controller.
	 */
	public IWidgetController keyPressed(DesignKeyEvent e) {
		// 删除键清空本列所有单元格的文本
		if (KeyEvent.VK_DELETE == e.getKeyCode()) {
			DesignTimePageWidget page = (DesignTimePageWidget) _columnWidget.getPage();
			for (AbstractDesignTimeSectionWidget section : page.getSections()) {
				MultiWidget multiWidget = new MultiWidget();
				for (int i = 0; i < section.getRowCount(); i++) {
					multiWidget.addChild(section.getCell(i, _columnWidget.getColumnIndex()));
				}
				ActionDispatcher.dispatch("cleartext", null, e.getContext(), multiWidget);
			}
		}
		return this;
	}

	/**
	 * Gets the pooled controller named by MultiWidget's Designer annotation and binds it to the
	 * group and section. The cast assumes that annotation names MultiController.
	 */
	private MultiController createController(AbstractDesignTimeSectionWidget section, MultiWidget multiWidget) {
		IWidgetController controller;
		controller = ControllerPool.getController(multiWidget);
		controller.setWidget(multiWidget);
		controller.setStartSection(section);
		return (MultiController) controller;
	}

	public IWidgetController keyReleased(DesignKeyEvent e) {
		return this;
	}

	public IWidgetController keyTyped(DesignKeyEvent e) {
		return this;
	}

	public IWidgetController mousePressed(DesignMouseEvent e) {
		IWidget w;
		// Records the orientation before the hit test, so a following drag knows whether it is a
		// resize.
		_resizeOrientation = getResizeOrientation(e.getX(), e.getY());
		w = e.getPage().hitTest(e.getX(), e.getY());
		// A press on another widget deselects this column and returns that widget's controller,
		// set up and committed. A press on the column itself or on empty space keeps this
		// controller.
		if (w != _columnWidget && w != null) {// 切换选择元素
			rollback();
			IWidgetController controller = ControllerPool.getController(w);
			controller.setWidget(w);
			controller.setStartSection(e.getSection());
			controller.commit();
			return controller;
		}
		return this;
	}

	public IWidgetController mouseDragged(DesignMouseEvent e) {
		if (_resizeOrientation == EAST_RESIZE) {
			// Positions left of the column's left edge are ignored, so the width cannot go below
			// zero. For example, with left 100, a drag to x=80 changes nothing.
			if (e.getX() >= _columnWidget.getLeft()) {
				// 首次拖动时停止记录并保存调整前的列宽,用于撤销
				if (_firstResize) {
					e.getContext().getUndoManager().disableRecording();
					e.getContext().getUndoManager().preChangeColumnWidth(_columnWidget);
					_firstResize = false;
				}
				_columnWidget.setRight(e.getX());
				((DesignTimePageWidget) _columnWidget.getPage()).adjustColumnWidth();
				for (AbstractDesignTimeSectionWidget section : ((DesignTimePageWidget) _columnWidget.getPage()).getSections()) {
					section.fitCellPosition();
				}
				_resized = true;
			}
		}
		return this;
	}

	public IWidgetController mouseEntered(DesignMouseEvent e) {
		return this;
	}

	public IWidgetController mouseExited(DesignMouseEvent e) {
		return this;
	}

	public IWidgetController mouseMoved(DesignMouseEvent e) {
		_resizeOrientation = getResizeOrientation(e.getX(), e.getY());
		if (_resizeOrientation == EAST_RESIZE) {
			e.getDrawPad().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
		} else {
			e.getDrawPad().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return this;
	}

	/**
	 * Returns EAST_RESIZE only for y <= 0 and x within 4 units left of the column's right edge,
	 * inclusive. With right 120: x=116 to 120 gives EAST_RESIZE, x=115 gives NONE_RESIZE, and any
	 * y > 0 gives NONE_RESIZE.
	 */
	private int getResizeOrientation(int x, int y) {
		int position = NONE_RESIZE;
		if (y > 0) {
			return position;
		}
		if (x >= _columnWidget.getRight() - 4.0F && x <= _columnWidget.getRight()) {
			position = EAST_RESIZE;
		}
		return position;
	}

	public IWidgetController mouseClicked(DesignMouseEvent e) {
		return this;
	}

	public IWidgetController mouseReleased(DesignMouseEvent e) {
		// 启用撤销，_resized为true表示调整过列宽，没有调整过则不commit
		if (_resized) {
			_firstResize = true;
			_resized = false;
			e.getContext().getUndoManager().commitAction();
			e.getContext().getUndoManager().enableRecording();
		}
		_resizeOrientation = NONE_RESIZE;
		return this;
	}

	public void popupTrigger(DesignMouseEvent e) {
		DebugHelper.ControllerUtil.debugLog("column controller popupTrigger" + _columnWidget);
		JPopupMenu popup = PopupMenuManager.getMenu("columndefault", e.getSection(), e.getContext(), _columnWidget);
		// The menu is shown at the event's original, unshifted coordinates on its component.
		popup.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
	}

	public boolean queryFeatures(IFeature feature) {
		return false;
	}

	public void reset() {

	}

	/**
	 * Relies on setWidget having run, since both fields start null.
	 */
	public void rollback() {
		_columnWidget.setSelected(false);
		_multiWidget.clearChildren();
	}

	public Object getProperty(IFeature featurename) {
		return null;
	}

	public AbstractDesignTimeSectionWidget getStartSection() {
		return _section;
	}

	public ColumnWidget getWidget() {
		return _columnWidget;
	}

	public boolean isCommitted() {
		return false;
	}

	public void setProperty(IFeature featurename, Object value) {

	}

	public void setStartSection(AbstractDesignTimeSectionWidget section) {
		_section = section;
	}

	/**
	 * Collects cells row by row for each section in page order, so _multiWidget covers the whole
	 * column.
	 */
	public void setWidget(IWidget t) {
		_columnWidget = (ColumnWidget) t;
		_columnWidget.setSelected(true);
		_multiWidget = new MultiWidget();
		DesignTimePageWidget page = (DesignTimePageWidget) _columnWidget.getPage();
		for (AbstractSectionWidget section : page.getSections()) {
			for (int i = 0; i < section.getRowCount(); i++) {
				_multiWidget.addChild(section.getCell(i, _columnWidget.getColumnIndex()));
			}
		}
	}

}
