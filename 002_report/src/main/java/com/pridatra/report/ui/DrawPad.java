/*
 * Renders a design-time report page into an offscreen image and routes mouse and key input on this
 * Swing panel to a current widget controller. Each input event is turned into a design event in
 * page coordinates and passed to the controller. The controller may return a different controller
 * to take over, in which case the old one is rolled back first. After an event the pad may commit
 * the controller's widget into the page, redraw the image, repaint and tell the feature providers
 * about the controller. A page must be set through setPage or startNewPage before drawing, zooming
 * or input, since those paths dereference it.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.controller.AbstractSectionController;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.ColumnController;
import com.pridatra.report.controller.ControllerPool;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.controller.PageController;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

@Copyright("Acme")
public class DrawPad extends JPanel implements IPageListener {
	private static final long serialVersionUID = 1248747307766636874L;
	/**
	 * Current controller; null means none, and the next mouse event installs a fresh
	 * MultiController.
	 */
	private volatile IWidgetController _widgetController = null;
	private DesignTimePageWidget _page = null;
	/**
	 * Section last hit by a mouse press or chosen by focusAt; it becomes a new controller's start
	 * section and positions and clips drawing in drawController.
	 */
	private AbstractDesignTimeSectionWidget _section = null;
	/**
	 * Each provider is told the current controller through switchState after most events.
	 */
	private List<IFeatureProvider> _provider = new ArrayList<IFeatureProvider>();
	/**
	 * Offscreen image that setZoomRate rebuilds at the zoomed page size plus the sidebar and
	 * header.
	 */
	private BufferedImage _buffer = null;
	/**
	 * Reused across draws and rebound to whichever buffer is current at the start of each draw.
	 */
	private GraphicsTarget _target = null;
	/**
	 * Visible area at the last paint, compared with the new one to decide whether to redraw.
	 */
	private Rectangle _visibleRect = null;
	/**
	 * Set when a press is the popup trigger; it suppresses the following click and makes the
	 * release show the popup.
	 */
	private boolean _isPopupMouseEvent = false;
	private MouseEventDispatcher _mouseDispatcher = new MouseEventDispatcher();
	private KeyEventDispatcher _keyDispatcher = new KeyEventDispatcher();
	private EditorContext _context = null;

	public DrawPad() {
		super();
		try {
			// Exceptions from listener setup are only printed, so construction still succeeds.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEditorContext(EditorContext context) {
		_context = context;
	}

	public IWidgetController getController() {
		return _widgetController;
	}

	public void setFeatureProviders(List<IFeatureProvider> provider) {
		this._provider = provider;
	}

	public void startNewPage() {
		// The page is built and measured, then sizeChanged allocates the buffer and draws it, and
		// only then is the pad registered for later page size changes.
		this._page = new DesignTimePageWidget();
		this._page.startNewPage();
		this._page.recalculateHeight();
		this.sizeChanged();
		this._page.addSizeListener(this);
		this.drawAll();
		this.repaint(100);
	}

	private void resetFeatureProviders() {
		// Without a controller the providers are left in their previous state.
		if (this._widgetController == null) {
			return;
		}
		for (Iterator<IFeatureProvider> iter = this._provider.iterator(); iter.hasNext();) {
			IFeatureProvider provider = iter.next();
			provider.switchState(this._widgetController);
		}
	}

	/*
	 * User overriding to draw the component.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// Until setZoomRate has allocated a buffer, only the standard panel painting happens.
		if (this._buffer == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Rectangle rect = this.getVisibleRect();
		// Redraws when the new visible area is not inside the previous one; e.g. scrolling from y
		// 0..500 to y 100..600 is not contained and triggers drawAll.
		if (this._visibleRect == null
				|| (this._visibleRect.contains(rect) == false && this._visibleRect
						.equals(rect) == false)) {
			this.drawAll();
		}
		this._visibleRect = rect;
		// Source and destination rectangles are identical, so buffer pixels line up with panel
		// pixels and only the visible part is copied.
		g2d.drawImage(_buffer, (int) rect.getX(), (int) rect.getY(), (int) (rect
				.getX() + rect.getWidth()), (int) (rect.getY() + rect
				.getHeight()), (int) rect.getX(), (int) rect.getY(), (int) (rect
				.getX() + rect.getWidth()), (int) (rect.getY() + rect
				.getHeight()), null);
	}

	/**
	 * Draws the controller's decoration over the page image; each setDatum shift is paired with
	 * its negation, so the origin returns to the sidebar and header offset removed at the end.
	 */
	public void drawController() {
		if (this._widgetController == null
				|| this._widgetController.getWidget() == null) {
			return;
		}
		if (this._target == null) {
			this._target = new GraphicsTarget(this._buffer);
		} else {
			this._target.setBackgroundBuffer(this._buffer);
		}
		DebugHelper.UIUtil
				.debugLog("DrawController :" + this._widgetController);
		// Decorations use page units, scaled by the zoom like the page itself.
		this._target.scale(this._zoomRate, this._zoomRate);
		this._target.setDatum(Constants.SIDEBAR_WIDTH, Constants.HEADER_HEIGHT);
		if (this._widgetController instanceof AbstractSectionController) {
			// Section decorations are placed relative to the page's top-left corner.
			this._target.setDatum(this._page.getLeft(), this._page.getTop());
			this._widgetController.drawDecoration(this._target);
			this._target.setDatum(-1f * this._page.getLeft(), -1f
					* this._page.getTop());
		} else if (this._widgetController instanceof RowController) {
			// Rows are drawn from the panel's left edge, with the sidebar offset cancelled, at the
			// top of the section's content: page top plus section top plus the section bar height.
			float offsetY = this._page.getTop() + this._section.getTop() + Constants.DEFAULT_BAR_HEIGHT;
			this._target.setDatum(-Constants.SIDEBAR_WIDTH, offsetY);
			this._widgetController.drawDecoration(this._target);
			this._target.setDatum(Constants.SIDEBAR_WIDTH, -1f * offsetY);
		} else if (this._widgetController instanceof ColumnController) {
			// Column decorations cancel both offsets and so draw in raw buffer coordinates, over
			// the header area.
			this._target.setDatum(-Constants.SIDEBAR_WIDTH, -Constants.HEADER_HEIGHT);
			this._widgetController.drawDecoration(this._target);
			this._target.setDatum(Constants.SIDEBAR_WIDTH, Constants.HEADER_HEIGHT);
		} else if (this._widgetController instanceof PageController) {
			// page controllers draw no decoration here
		} else {
			// Other controllers draw the current section's decoration first, then their widget and
			// decoration clipped to that section's content area.
			IWidget widget = this._widgetController.getWidget();
			AbstractDesignTimeSectionWidget currentSection = this._section;
			// With no current section nothing is drawn for such controllers.
			if (currentSection == null) {
				return;
			}
			this._target.setDatum(this._page.getLeft(), this._page.getTop());
			IWidgetController ctlTmp = ControllerPool
					.getController(currentSection);
			ctlTmp.setWidget(currentSection);
			ctlTmp.drawDecoration(this._target);
			this._target.setDatum(-1f * this._page.getLeft(), -1f
					* this._page.getTop());
			float offsetY = this._page.getTop() + currentSection.getTop()
					+ Constants.DEFAULT_BAR_HEIGHT;
			this._target.setDatum(this._page.getLeft(), offsetY);

			// The clip is the section's content area in its own coordinates; e.g. a section with
			// top 100 and bottom 300 gets height 200 minus the bar height.
			this._target.setClip(0f, 0f, currentSection.getRight()
					- currentSection.getLeft(), currentSection.getBottom()
					- currentSection.getTop() - Constants.DEFAULT_BAR_HEIGHT);
			widget.draw(this._target);
			this._widgetController.drawDecoration(this._target);
			this._target.setClip(-1, -1, -1, -1);
			this._target.setDatum(-1f * this._page.getLeft(), -1f * offsetY);
		}
		this._target.setDatum(-Constants.SIDEBAR_WIDTH, -Constants.HEADER_HEIGHT);
	}

	/**
	 * Fills the whole buffer light gray, draws the page for the visible width, overlays the
	 * controller, then disposes the target; the buffer and page must already exist.
	 */
	public void drawAll() {
		if (this._target == null) {
			this._target = new GraphicsTarget(this._buffer);
		} else {
			this._target.setBackgroundBuffer(this._buffer);
		}
		this._target.scale(this._zoomRate, this._zoomRate);
		this._target.setBackcolor(Color.lightGray);
		Rectangle rect = this.getVisibleRect();
		// Width is the visible right edge in page units, e.g. visible x 200 and width 600 at zoom
		// 2 give 400; height is the full page height.
		rect = new Rectangle(0, 0, (int) ((rect.getWidth() + rect.getX()) / this._zoomRate),
				(int) this._page.getHeight());
		this._target.fillRect(0f, 0f, this._buffer.getWidth(), this._buffer
				.getHeight());
		rect = new Rectangle((int) rect.getX(), (int) rect.getY(),
				(int) (rect.getWidth() + rect.getX()), (int) this._page.getHeight());
		this._page.draw(this._target, rect);
		this.drawController();
		// The target is disposed after every full draw and rebound to the buffer on the next one.
		this._target.dispose();
	}

	public void setController(IWidgetController control) {
		// The outgoing controller is rolled back, so uncommitted edits are undone before the
		// switch.
		if (this._widgetController != null) {
			this._widgetController.rollback();
		}
		this._widgetController = control;
		if (this._widgetController != null) {
			this._widgetController.setWidget(this._widgetController.getWidget());
			DebugHelper.UIUtil
					.debugLog("Set Controller:Controller changed at setController to:"
							+ this._widgetController);
			// A new controller works in the section last chosen by the pad; a null controller is
			// accepted and simply clears the current one.
			this._widgetController.setStartSection(this._section);
		}
	}

	private void queryDraw() {
		// Nothing is redrawn while no controller is active; the repaint is requested within 50 ms.
		if (this._widgetController != null) {
			this.drawAll();
			this.repaint(50);
		}
	}

	private void queryCommit() {
		// Commits at most once per controller, and only when it can commit and knows its start
		// section.
		if (this._widgetController != null
				&& this._widgetController.canCommit()
				&& !this._widgetController.isCommitted()
				&& this._widgetController.getStartSection() != null) {
			this._widgetController.commit();
			IWidget widget = this._widgetController.getWidget();
			// Only serializable widgets are added to the page, as children of the controller's
			// start section.
			if (widget != null && widget instanceof ISeriableWidget) {
				this._page.addChild(this._widgetController.getStartSection(),
						(ISeriableWidget) widget);
			}
		}
	}

	public void releaseController() {
		// Unlike setController, the controller is dropped without rollback.
		this._widgetController = null;
	}

	/*
	 * 将原有的点击点坐标转换为报表内的坐标点信息。考虑缩放因素以获得在报表绘制过程中的平移量
	 */
	private DesignMouseEvent processMyMouseEvent(MouseEvent e) {
		if (this._widgetController == null) {
			// Created lazily so every mouse handler can call the controller without a null check.
			this._widgetController = new MultiController();
			DebugHelper.UIUtil
					.debugLog("Controller changed at processMyMouseEvent to :"
							+ this._widgetController);
		}
		// E.g. at zoom 2 with sidebar width S, a click at x = 2S + 100 becomes 100 here and 50
		// page units after division, before the page maps it further.
		int x = e.getX() - (int) (Constants.SIDEBAR_WIDTH * this._zoomRate);
		int y = e.getY() - (int) (Constants.HEADER_HEIGHT * this._zoomRate);
		Point p = this._page.translateClickPosition((int) (x / this._zoomRate),
				(int) (y / this._zoomRate));
		DesignMouseEvent de = new DesignMouseEvent(this._context, e, (int) p.getX(), (int) p
				.getY(), this._zoomRate);
		return de;
	}

	private DesignKeyEvent processMyKeyEvent(KeyEvent e) {
		DesignKeyEvent de = new DesignKeyEvent(this._context, e);
		return de;
	}

	public DesignTimePageWidget getPage() {
		return this._page;
	}

	public void setPage(DesignTimePageWidget page) {
		// Setting the same page again keeps listeners, section and controller as they are.
		if (page == this._page) {
			return;
		}
		if (this._page != null) {
			this._page.clearSizeListerners();
		}
		this._page = page;
		// With no sections, the previous current section is kept.
		if (!page.getSections().isEmpty()) {
			this._section = page.getSections().get(0);
		}
		// The old controller is dropped without rollback, because it belongs to the previous page.
		this._widgetController = null;
		// The new page must be assigned before this, since buffer sizing reads its width and
		// height.
		this.sizeChanged();
		for (AbstractDesignTimeSectionWidget section : this._page.getSections()) {
			section.init();
		}
		this._page.addSizeListener(this);
	}

	public void sizeChanged() {
		// Registered as the page's size listener; it keeps the zoom and rebuilds the buffer at the
		// new page size.
		this.setZoomRate(this._zoomRate);
	}

	private float _zoomRate = 1.0f;

	public float getZoomRate() {
		return this._zoomRate;
	}

	public void focusAt(AbstractDesignTimeSectionWidget section, int row, int col) {
		// The cast requires the section's representative cell to be a DesignTimeCellWidget.
		DesignTimeCellWidget cell = (DesignTimeCellWidget) section
				.getRepresentativeCell(row, col);
		CellController controller = new CellController();
		controller.setStartSection(section);
		controller.setWidget(cell);
		// The cell controller is committed before installation, so queryCommit does not add its
		// cell to the page again.
		controller.commit();
		this._section = section;
		this.setController(controller);
		this.resetFeatureProviders();
	}

	public void setZoomRate(float zoomRate) {
		this._zoomRate = zoomRate;
		this._buffer = null;
		// Each term is truncated separately, plus one pixel; e.g. page width 595, sidebar 20 and
		// zoom 1.5 give 892 + 30 + 1 = 923.
		Dimension dm = new Dimension(
				(int) (this._page.getWidth() * this._zoomRate) + (int) (Constants.SIDEBAR_WIDTH * this._zoomRate)
						+ 1, (int) (this._page.getHeight() * this._zoomRate)
						+ (int) (Constants.HEADER_HEIGHT * this._zoomRate) + 1);
		this._buffer = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration()
				.createCompatibleImage((int) dm.getWidth(),
						(int) dm.getHeight());
		this.setPreferredSize(dm);
		this.setSize(dm);
		this.setMaximumSize(dm);
		this.setMinimumSize(dm);
		// Requires the panel to already have a parent; the parent's preferred size follows the pad
		// so a scroll pane can resize.
		this.getParent().setPreferredSize(this.getPreferredSize());
		this.revalidate();
		this.drawAll();
	}

	private void jbInit() throws Exception {

		// One dispatcher handles both clicks and motion, so both share the same controller
		// switching.
		this.addMouseListener(this._mouseDispatcher);
		this.addKeyListener(this._keyDispatcher);
		this.addMouseMotionListener(this._mouseDispatcher);
		this.setFocusable(true); // must!for key event
		this.setFocusTraversalKeysEnabled(false);
		// Swing double buffering is off; painting copies from the pad's own offscreen image.
		this.setDoubleBuffered(false);
	}

	/**
	 * Each handler passes the translated event to the controller; when it returns another
	 * controller, the current one is rolled back and replaced.
	 */
	private class MouseEventDispatcher implements MouseInputListener {
		public void mouseClicked(MouseEvent e) {
			// A click that follows a popup-trigger press is ignored.
			if (DrawPad.this._isPopupMouseEvent) {
				return;
			}
			DesignMouseEvent de = DrawPad.this.processMyMouseEvent(e);
			DebugHelper.UIUtil.debugLog("Calling "
					+ DrawPad.this._widgetController + " At MouseClicked");
			IWidgetController control = DrawPad.this._widgetController
					.mouseClicked(de);
			// A null result keeps the current controller and skips the commit and provider update.
			if (control == null) {
				return;
			}
			if (control != DrawPad.this._widgetController) {
				DebugHelper.UIUtil
						.debugLog("widget controller changing at mouseClicked!");
				DebugHelper.UIUtil.debugLog("end widget controller is "
						+ control.toString());
				DrawPad.this._widgetController.rollback();
				DrawPad.this._widgetController = control;
				// The new controller receives the same click so it can act on it right away.
				DrawPad.this._widgetController.mouseClicked(de);
			}
			DrawPad.this.queryCommit();
			DebugHelper.UIUtil.debugLog("End calling "
					+ DrawPad.this._widgetController + " At MouseClicked");
			DrawPad.this.resetFeatureProviders();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		// 将鼠标的点击坐标按照报表的实际页面尺寸进行转换
		public void mousePressed(MouseEvent e) {
			// Cleared on every press so that only the latest press can count as a popup.
			DrawPad.this._isPopupMouseEvent = false;
			DesignMouseEvent de = DrawPad.this.processMyMouseEvent(e);
			DrawPad.this._section = de.getSection();
			// A press in a different section than the controller started in discards its work and
			// falls back to the pooled MultiController.
			if (DrawPad.this._widgetController.getStartSection() != de.getSection()) {
				DebugHelper.UIUtil.debugLog("section changing from "
						+ DrawPad.this._widgetController.getStartSection());
				DebugHelper.UIUtil.debugLog("section changing to "
						+ de.getSection());
				DrawPad.this._widgetController.rollback();
				DrawPad.this._widgetController.reset();
				DrawPad.this._widgetController = ControllerPool
						.getController("com.pridatra.report.controller.MultiController");
			}
			IWidgetController control = DrawPad.this._widgetController
					.mousePressed(de);
			if (control == null) {
				return;
			}
			if (control != DrawPad.this._widgetController) {
				DebugHelper.UIUtil
						.debugLog("widget controller changing at 2");
				DebugHelper.UIUtil.debugLog("end widget controller is "
						+ control.toString());
				DrawPad.this._widgetController.rollback();
				DrawPad.this._widgetController = control;
			}
			if (e.isPopupTrigger()) {
				DrawPad.this._isPopupMouseEvent = true;
			}
			// Redraw happens only after the section and controller may have changed.
			DrawPad.this.queryDraw();
			DrawPad.this.resetFeatureProviders();
		}

		// 需要转换为相对于报表控制点坐标的数据
		public void mouseReleased(MouseEvent e) {
			DebugHelper.UIUtil.debugLog("Calling "
					+ DrawPad.this._widgetController.toString()
					+ " mouseReleased");
			// The cursor is reset because a drag may have changed it.
			DrawPad.this.setCursor(Cursor.getDefaultCursor());
			DesignMouseEvent de = DrawPad.this.processMyMouseEvent(e);
			IWidgetController control = DrawPad.this._widgetController
					.mouseReleased(de);
			if (control == null) {
				return;
			}
			if (control != DrawPad.this._widgetController) {
				DebugHelper.UIUtil
						.debugLog("widget controller changing at mouseReleased!");
				DebugHelper.UIUtil.debugLog("end widget controller is "
						+ control.toString());
				DrawPad.this._widgetController.rollback();
				DrawPad.this._widgetController = control;
				DrawPad.this._widgetController.mouseReleased(de);
			}
			// The release shows the popup if either it or the preceding press was the trigger.
			if (e.isPopupTrigger() || DrawPad.this._isPopupMouseEvent) {
				DrawPad.this._widgetController.popupTrigger(de);
			}
			// Commit runs before the redraw so the newly added widget appears in the same draw.
			DrawPad.this.queryCommit();
			DrawPad.this.queryDraw();
			DrawPad.this.resetFeatureProviders();
		}

		public void mouseDragged(MouseEvent e) {
			if (DrawPad.this._widgetController != null) {
				IWidgetController control = DrawPad.this._widgetController
						.mouseDragged(DrawPad.this.processMyMouseEvent(e));
				if (control != null && control != DrawPad.this._widgetController) {
					DebugHelper.UIUtil.debugLog("mouseDragged at :" + control);
					DrawPad.this._widgetController.rollback();
					DrawPad.this._widgetController = control;
				}
				DrawPad.this.queryDraw();
				DrawPad.this.resetFeatureProviders();
				// Section controllers change section sizes while dragging, so the buffer is
				// rebuilt at the new page size.
				if (DrawPad.this._widgetController instanceof AbstractSectionController) {
					DrawPad.this.sizeChanged();
				}
			}
		}

		public void mouseMoved(MouseEvent e) {
			if (DrawPad.this._widgetController != null) {
				DesignMouseEvent de = DrawPad.this.processMyMouseEvent(e);
				IWidgetController widgetController = DrawPad.this._widgetController
						.mouseMoved(de);
				// The old controller gets mouseExited, not rollback, when hover moves to another
				// controller.
				if (widgetController != DrawPad.this._widgetController) {
					DebugHelper.UIUtil.debugLog("Controller changed at mouseMoved");
					DrawPad.this._widgetController.mouseExited(de);
				}
				// The returned controller is stored even if null; the next mouse event then
				// installs a MultiController.
				DrawPad.this._widgetController = widgetController;
			}

		}

	}

	/**
	 * Keys with Ctrl or Alt go to the main window first, and a consumed event stops there;
	 * otherwise the controller's return value replaces it without rollback and the pad redraws
	 * before committing.
	 */
	private class KeyEventDispatcher implements KeyListener {

		// Handle the key pressed event
		public void keyPressed(KeyEvent e) {
			if (e.isControlDown() || e.isAltDown()) {
				MainWindow.getMainWindow().processKeyEventFromSubWindow(e);
				if (e.isConsumed()) {
					return;
				}
			}
			if (DrawPad.this._widgetController != null) {
				// A null return clears the controller and disables key handling until a mouse
				// event installs one.
				DrawPad.this._widgetController = DrawPad.this._widgetController
						.keyPressed(DrawPad.this.processMyKeyEvent(e));
				DrawPad.this.queryDraw();
				DrawPad.this.queryCommit();
				DrawPad.this.resetFeatureProviders();
			}
		}

		public void keyReleased(KeyEvent e) {
			if (e.isControlDown() || e.isAltDown()) {
				MainWindow.getMainWindow().processKeyEventFromSubWindow(e);
				if (e.isConsumed()) {
					return;
				}
			}
			if (DrawPad.this._widgetController != null) {
				DrawPad.this._widgetController = DrawPad.this._widgetController
						.keyReleased(DrawPad.this.processMyKeyEvent(e));
				DrawPad.this.queryDraw();
				DrawPad.this.queryCommit();
				DrawPad.this.resetFeatureProviders();
			}
		}

		public void keyTyped(KeyEvent e) {
			if (e.isControlDown() || e.isAltDown()) {
				MainWindow.getMainWindow().processKeyEventFromSubWindow(e);
				if (e.isConsumed()) {
					return;
				}
			}
			if (DrawPad.this._widgetController != null) {
				DrawPad.this._widgetController = DrawPad.this._widgetController
						.keyTyped(DrawPad.this.processMyKeyEvent(e));
				DrawPad.this.queryDraw();
				DrawPad.this.queryCommit();
				DrawPad.this.resetFeatureProviders();
			}
		}

	}
}
