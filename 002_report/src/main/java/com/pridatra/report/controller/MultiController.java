/*
 * Keeps a multi-widget selection in the report designer and routes mouse and keyboard input for
 * it. A press either starts a rubber-band selection handled by the inner SelectMouseController or,
 * over an already selected widget, switches to the idle DragMouseController; drags and releases go
 * to whichever was chosen. Each event handler returns the controller for the next event: this one
 * while the selection is kept, or a single widget's pooled controller once control passes to it.
 * Property calls and decoration drawing fan out over the selected widgets through
 * GenericUtilities.iterate with the callback classes below, and arrow keys grow, shrink or move
 * the cell selection inside the start section.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.GenericUtilities;
import com.pridatra.report.common.ICallbackIterator;
import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.IteratorObject;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.popupmenu.PopupMenuManager;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.RowWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JPopupMenu;

/**
 * Acts as a proxy to the real controller, such as LabelController, etc.
 * A real controller doesn't know how to repaint itself or
 * others, the MultiController does.
 */

@Copyright("Panda")
public class MultiController implements IWidgetController {

	/**The outer widget*/
	private MultiWidget _widget = null;

	/**Is the mouse clicked*/
	private boolean _clicked = false;

	/**Is the widget committed*/
	private boolean _committed = false;

	/**Do we have live elements in the _widget*/
	private boolean _canCommit = false;

	/**Is the mouse moved between pressed and released*/
	private boolean _dragged = false;

	/**
	 * Section the selection belongs to; the move methods, addCell and drawDecoration look up rows
	 * through it, and rubber-band drags are ignored while it is null.
	 */
	private AbstractDesignTimeSectionWidget _startSection = null;

	/**
	 * Do we have a cell widget that has focus?
	 * The final widget is used in keyboard inputs.
	 */
	private DesignTimeCellWidget _finalWidget = null;
	
	/**
	 * Handles mouse drag and release, chosen on mouse press.
	 */
	private IInnerController _innerController = new DragMouseController();

	/**
	 * Press coordinates stored when a press lands on an already selected widget.
	 */
	private int _firstX = 0;
	
	private int _firstY = 0;

	/**
	 * Enumerate every controller it manages
	 *
	 */
	public abstract class AbstractInnerOperation implements ICallbackIterator<IWidget>{

		/**Used in enumerating*/
		protected IWidgetController _ctrl = null;

		/**
		 * Fetches the pooled controller for w before next runs and always returns true;
		 * DrawDecorationImpl overrides this to filter widgets first.
		 */
		public boolean prevAction(IWidget w, IteratorObject iteratorObject) {
			_ctrl = ControllerPool.getController(w);
			return true;
		}

		public abstract void next(IWidget w, IteratorObject iteratorObject);
		
	}

	/**
	 * Implements IIterator.
	 * Used in supporting all properties of this Controller.
	 *  
	 */
	public abstract class AbstractPropertyOperation implements ICallbackIterator<IWidget> {

		/**Used in enumerating*/
		protected IWidgetController _ctrl = null;
		
		/**
		 * Feature to query.*/
		protected IFeature _feature = null;

		/**
		 * Support this feature or not. 
		 */
		protected boolean _isSupport = false;

		/**
		 * Binds the pooled controller to w and reads the feature from params[0]; the return value
		 * is that controller's queryFeatures answer.
		 */
		public boolean prevAction(IWidget w, IteratorObject iteratorObject) {
			_ctrl = ControllerPool.getController(w);
			_ctrl.setWidget(w);
			_feature = (IFeature) iteratorObject.getParams()[0];
			return _ctrl.queryFeatures(_feature);		
		}
	}

	public class QueryFeaturesImpl extends AbstractPropertyOperation{

		@Override
		public void next(IWidget w, IteratorObject iteratorObject) {
			// Reaching next means some selected widget supports the feature; setting true and
			// stopping gives queryFeatures its non-null result.
			iteratorObject.setReturnValue(true);
			iteratorObject.setContinue(false);
		}
		
	}

	public class GetPropertyImpl extends AbstractPropertyOperation {

		@Override
		public void next(IWidget w, IteratorObject iteratorObject) {
			// Stops after the first supporting widget, so a mixed selection reports the value of
			// whichever supporting widget the iterator yields first.
			iteratorObject.setReturnValue(_ctrl.getProperty(_feature));
			iteratorObject.setContinue(false);
		}

	}

	public class SetPropertyImpl extends AbstractPropertyOperation {

		@Override
		public void next(IWidget w, IteratorObject iteratorObject) {
			// Leaves the continue flag untouched, unlike GetPropertyImpl, so the value from
			// params[1] is applied to each supporting widget the iteration reaches.
			_ctrl.setProperty(_feature, iteratorObject.getParams()[1]);
		}

	}

	public class DrawDecorationImpl extends AbstractInnerOperation {

		@Override
		public boolean prevAction(IWidget w, IteratorObject iteratorObject) {
			// Cells and sections are skipped here; the selected cell range is painted as one
			// rectangle by drawDecoration itself.
			if(w instanceof DesignTimeCellWidget || w instanceof AbstractDesignTimeSectionWidget)
				return false;
			return super.prevAction(w, iteratorObject);
		}

		@Override
		public void next(IWidget w, IteratorObject iteratorObject) {
			// commit runs before setWidget, so whatever widget the pooled controller held is
			// committed before it is rebound to w.
			_ctrl.commit();
			_ctrl.setWidget(w);
			OutputTarget target = (OutputTarget)iteratorObject.getParams()[0];
			// Row widgets are drawn between a setDatum of -SIDEBAR_WIDTH and one of
			// +SIDEBAR_WIDTH; every other widget draws with the target as passed in.
			if(w instanceof RowWidget) {
				target.setDatum(-Constants.SIDEBAR_WIDTH, 0.0f);
				_ctrl.drawDecoration(target);
				target.setDatum(Constants.SIDEBAR_WIDTH, 0.0f);
			} else {
				_ctrl.drawDecoration(target);
			}
		}
	}

	/**
	 * Create a new instance.
	 */
	public MultiController() {
		reset();
	}
	
	public MultiWidget getWidget() {
		return _widget;
	}
	
	public void setWidget(IWidget t) {
		_widget = (MultiWidget)t;
		DebugHelper.WidgetUtil.debugLog(_widget);
	}
	
	public void setFinalWidget(DesignTimeCellWidget cell) {
		_finalWidget = cell;
	}
	
	public boolean isCommitted() {
		// Returns false whatever commit has done; needRefresh reads _committed instead.
		return false;
	}
	
	/**
	 *@see IWidgetController#reset()
	 */
	public void reset() {
		_clicked = false;
		_committed = false;
		_canCommit = false;
		// Clears _clicked, _committed and _canCommit and replaces the selection; _startSection,
		// _finalWidget, _dragged and the inner controller keep their values until a press or key
		// move replaces them.
		_widget = new MultiWidget();
	}
	
	/**
	 * @see IWidgetController#mouseClicked(DesignMouseEvent)
	 */
	public IWidgetController mouseClicked(DesignMouseEvent e){
		// A miss leaves the selection unchanged and keeps this controller active.
		IWidget w = e.getPage().hitTest(e.getX(), e.getY());
		if(w != null) {
			// Ctrl-click toggles w: an already selected widget is removed, any other widget is
			// added.
			if (e.isControlDown()) {
				if(_widget.containsChild(w))
					_widget.removeChild(w);
				else
					_widget.addChild(w);
			} else {
				// A plain click hands control to w's pooled controller, bound to w and the click's
				// section and committed, and empties this selection.
				IWidgetController controller = ControllerPool.getController(w);
				controller.setWidget(w);
				controller.setStartSection(e.getSection());
				controller.commit();
				_widget.clearChildren();
				return controller;
			}
		}
		return this;
	}
	
	/**
	 * @see IWidgetController#mouseEntered(DesignMouseEvent)
	 */
	public IWidgetController mouseEntered(DesignMouseEvent e){
		return this;
	}
	
	/**
	 * @see IWidgetController#mouseExited(DesignMouseEvent)
	 */
	public IWidgetController mouseExited(DesignMouseEvent e){
		return this;
	}
	
	/**
	 * @see IWidgetController#mousePressed(DesignMouseEvent)
	 */
	public IWidgetController mousePressed(DesignMouseEvent e){
		// Ctrl-presses leave the selection and inner controller unchanged, leaving membership
		// changes to mouseClicked.
		_dragged = false;
		if (e.isControlDown())
			return this;
		_clicked = true;
		int x = e.getX();
		int y = e.getY();
		Iterator<IWidget> itr = _widget.iterator();
		// A press inside any selected widget keeps the selection and switches to the drag
		// controller, whose handlers only return this controller.
		while(itr.hasNext()) {
			IWidget current = itr.next();
			current = current.hitTest(x, y);
			if(current != null) {
				_firstX = x;
				_firstY = y;
				_innerController = new DragMouseController();
				return this;
			}
		}
		//no cell selected, relayout
		_widget.clearChildren();
		// The selection restarts with only the widget under the press, which also becomes the
		// keyboard focus when it is a cell.
		IWidget widget = e.getPage().hitTest(x, y);
		if(widget != null) {
			_widget.addChild(e.getPage().hitTest(x, y));
			if(widget instanceof DesignTimeCellWidget)
				_finalWidget = (DesignTimeCellWidget)widget;
		}
		// The rubber band starts as a zero-size rectangle at the press point; for example, a press
		// at (40, 25) sets left and right to 40 and top and bottom to 25, and later drags move
		// only right and bottom.
		_widget.expandArea();
		_widget.setLeft(e.getX());
		_widget.setTop(e.getY());
		_widget.setRight(e.getX());
		_widget.setBottom(e.getY());
		_widget.setDrawable(true);
		_startSection = e.getSection();
		_innerController = new SelectMouseController();
		return this;
	}

	/**
	 * @see IWidgetController#mouseReleased(DesignMouseEvent)
	 */
	public IWidgetController mouseReleased(DesignMouseEvent e){
		// The inner controller chosen in mousePressed decides whether this controller or a single
		// widget's controller receives the next event.
		return _innerController.mouseReleased(e);
	}
	
	/**
	 * @see IWidgetController#mouseDragged(DesignMouseEvent)
	 */
	public IWidgetController mouseDragged(DesignMouseEvent e){
		_innerController.mouseDragged(e);
		return this;
	}
	
	/**
	 * @see IWidgetController#mouseMoved(DesignMouseEvent)
	 */
	public IWidgetController mouseMoved(DesignMouseEvent e){
		return this;
	}
	
	public IWidgetController keyPressed(DesignKeyEvent e){
		// Delete dispatches the cleartext action for the whole selection; arrows move or resize
		// the cell selection, with Tab treated like Right.
		if(KeyEvent.VK_DELETE == e.getKeyCode()) {
			ActionDispatcher.dispatch("cleartext", null, e.getContext(), _widget);
		} else if(KeyEvent.VK_UP == e.getKeyCode()) {
			return moveUp(e);
		} else if(KeyEvent.VK_LEFT == e.getKeyCode()) {
			return moveLeft(e);
		} else if(e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
			return moveRight(e);
		}else if(KeyEvent.VK_DOWN == e.getKeyCode()) {
			return moveDown(e);
		} else {
			//pass the key on to the controller of every selected widget
			Iterator<IWidget> itr = _widget.iterator();
			while(itr.hasNext()) {
				IWidget temp = itr.next();
				IWidgetController nextController = ControllerPool.getController(temp);
				// Each selected widget's controller is bound to this start section and its widget
				// and committed before it receives the key, and this controller stays active
				// afterwards.
				nextController.setStartSection(getStartSection());
				nextController.setWidget(temp);
				nextController.commit();
				nextController.keyPressed(e);
			}
		}
		return this;
	}
	
	/**
	 * Collapses the selection to one cell and returns that cell's pooled controller, bound to the
	 * cell's own section and committed, as the next controller.
	 */
	private IWidgetController createController(DesignTimeCellWidget cell) {
		_widget.clearChildren();
		IWidgetController nextController = ControllerPool.getController(cell);
		nextController.setStartSection((AbstractDesignTimeSectionWidget)cell.getSection());
		nextController.setWidget(cell);
		nextController.commit();
		return nextController;
	}
	
	/**
	 * With shift, the focused row decides between growing and shrinking: focus at row 3 with
	 * selection rows 3 to 5 and columns 1 to 2 gives minRow 3, so the cells above row 3 in columns
	 * 1 and 2 are added and focus moves up; focus at row 5 instead removes row 5's cells and moves
	 * focus up. Without shift the selection collapses to the cell above at minColumn, and row 0 or
	 * no focus changes nothing.
	 */
	private IWidgetController moveUp(DesignKeyEvent e) {
		if(_finalWidget == null)
			return this;
		int rowIndex = _finalWidget.getRow();
		int minRow = _widget.getMinRow();
		int minColumn = _widget.getMinColumn();
		int maxColumn = _widget.getMaxColumn();
		if(rowIndex>0) {
			if(e.isShiftDown()) {
				if(minRow == rowIndex) {
					for(int i=minColumn;i<=maxColumn;i++) {
						DesignTimeCellWidget cell = _startSection.getUpperCell(rowIndex, i);
						addCell(cell);
					}
					_finalWidget = _startSection.getUpperCell(rowIndex, _finalWidget.getColumn());
				} else {
					for(int i=minColumn;i<=maxColumn;i++) {
						DesignTimeCellWidget cell = _startSection.getCell(rowIndex, i);
						_widget.removeChild(cell);
					}
					_finalWidget = _startSection.getUpperCell(rowIndex, _finalWidget.getColumn());
				}
				_widget.expandArea();
				return this;
			} else {
				DesignTimeCellWidget cell = _startSection.getUpperCell(rowIndex, minColumn);
				return createController(cell);
			}
		}
		return this;
	}

	/**
	 * Mirrors moveUp on the lower edge, starting from the row just past the focused cell's span:
	 * row 2 with rowSpan 1 gives 3, and the key acts only while 3 is below getRowCount()-1, so the
	 * section needs at least 5 rows.
	 */
	private IWidgetController moveDown(DesignKeyEvent e) {
		if(_finalWidget == null)
			return this;
		int rowIndex = _finalWidget.getRow()+_finalWidget.getRowSpan();
		int maxRow = _widget.getMaxRow();
		int minColumn = _widget.getMinColumn();
		int maxColumn = _widget.getMaxColumn();
		if(rowIndex<_startSection.getRowCount()-1) {
			if(e.isShiftDown()) {
				if(maxRow == rowIndex) {
					for(int i=minColumn;i<=maxColumn;i++) {
						DesignTimeCellWidget cell = _startSection.getLowerCell(rowIndex, i);
						addCell(cell);
					}
					_finalWidget = _startSection.getLowerCell(rowIndex, _finalWidget.getColumn());
				} else {
					for(int i=minColumn;i<=maxColumn;i++) {
						DesignTimeCellWidget cell = _startSection.getCell(rowIndex, i);
						_widget.removeChild(cell);
					}
					_finalWidget = _startSection.getLowerCell(rowIndex, _finalWidget.getColumn());
				}
				_widget.expandArea();
				return this;

			} else {
				DesignTimeCellWidget cell = _startSection.getLowerCell(rowIndex, minColumn);
				return createController(cell);
			}
		}
		return this;
	}

	/**
	 * Column counterpart of moveUp: column 0 does nothing, shift grows leftwards when the focused
	 * column equals minColumn, and otherwise removes the focused column's cells over rows minRow
	 * to maxRow.
	 */
	private IWidgetController moveLeft(DesignKeyEvent e) {
		if(_finalWidget == null)
			return this;
		int columnIndex = _finalWidget.getColumn();
		int minColumn = _widget.getMinColumn();
		int minRow = _widget.getMinRow();
		int maxRow = _widget.getMaxRow();
		if(columnIndex>0) {
			if(e.isShiftDown()) {
				if(minColumn == columnIndex) {
					for(int i=minRow;i<=maxRow;i++) {
						DesignTimeCellWidget cell = _startSection.getLeftCell(i, columnIndex);
						addCell(cell);
					}
					_finalWidget = _startSection.getLeftCell(_finalWidget.getRow(), columnIndex);
				} else {
					for(int i=minRow;i<=maxRow;i++) {
						DesignTimeCellWidget cell = _startSection.getCell(i, columnIndex);
						_widget.removeChild(cell);
					}
					_finalWidget = _startSection.getLeftCell(_finalWidget.getRow(), columnIndex);
				}
				_widget.expandArea();
				return this;
			} else {
				DesignTimeCellWidget cell = _startSection.getLeftCell(minRow, columnIndex);
				return createController(cell);
			}
		}
		return this;
	}

	/**
	 * Starts from the column just past the focused cell's span, so column 4 with colSpan 2 gives
	 * 6; it acts only while that index is below the page's column count minus one, and the count
	 * comes from the page rather than the section.
	 */
	private IWidgetController moveRight(DesignKeyEvent e) {
		if(_finalWidget == null)
			return this;
		int columnIndex = _finalWidget.getColumn()+_finalWidget.getColSpan();
		int maxColumn = _widget.getMaxColumn();
		int minRow = _widget.getMinRow();
		int maxRow = _widget.getMaxRow();
		if(columnIndex < _startSection.getPage().getColumnCount()-1) {
			if(e.isShiftDown()) {
				if(maxColumn == columnIndex) {
					for(int i=minRow;i<=maxRow;i++) {
						DesignTimeCellWidget cell = _startSection.getRightCell(i, columnIndex);
						DebugHelper.WidgetUtil.debugLog("Add selection:"+cell.toString());
						addCell(cell);
					}
					_finalWidget = _startSection.getRightCell(_finalWidget.getRow(), columnIndex);
				} else {
					for(int i=minRow;i<=maxRow;i++) {
						DesignTimeCellWidget cell = _startSection.getCell(i, columnIndex);
						_widget.removeChild(cell);
					}
					_finalWidget = _startSection.getRightCell(_finalWidget.getRow(), columnIndex);
				}
				_widget.expandArea();
				return this;
			} else {
				DesignTimeCellWidget cell = _startSection.getRightCell(minRow, columnIndex);
				return createController(cell);
			}
		}
		return this;
	}
	
	public IWidgetController keyReleased(DesignKeyEvent e){
		return this;
	}
	
	public IWidgetController keyTyped(DesignKeyEvent e){
		return this;
	}
	
	/**
	 * @see IWidgetController#rollback()
	 */
	public void rollback(){
		// Empties the selection but keeps the MultiWidget instance in place.
		if(_widget != null) {
			_widget.clearChildren();
		}
	}
	
	public boolean needRefresh() {
		// True until commit runs; reset makes it true again.
		return !_committed;
	}
	
	public boolean canCommit() {
		return _canCommit;
	}
	
	/**
	 * Drop the _widget instance.
	 * @see IWidgetController#commit() 
	 */
	public void commit(){
		// After this _widget is null, so methods that use _widget need reset or setWidget first.
		_committed = true;
		_widget = null;
	}
	
	/**
	 * API for supporting more than one properties.
	 * @see IWidgetController#queryFeatures(IFeature)
	 */
	public boolean queryFeatures(IFeature feature){
		// A non-null result from iterate counts as support; QueryFeaturesImpl sets true as the
		// return value at the first supporting widget.
		return GenericUtilities.iterate(new QueryFeaturesImpl(), _widget.iterator(), new Object[] {feature}) != null;
	}
		
	/**
	 * API for supporting more than one properties.
	 * @see IWidgetController#getProperty(IFeature)
	 */
	public Object getProperty(IFeature featurename) {
		return GenericUtilities.iterate(new GetPropertyImpl(), _widget.iterator(), new Object[] {featurename});
	}
	
	/**
	 * API for supporting more than one properties.
	 * @see IWidgetController#setProperty(IFeature, Object)
	 */
	public void setProperty(IFeature featurename, Object value) {
		// The feature is passed as params[0] and the new value as params[1].
		GenericUtilities.iterate(new SetPropertyImpl(), _widget.iterator(), new Object[] {featurename, value});
	}
	
	/**
	 * @see IWidgetController#drawDecoration(OutputTarget)
	 */
	public void drawDecoration(OutputTarget target){
		// An empty selection draws nothing, not even the area rectangle.
		if(_widget.size() == 0) return;
		GenericUtilities.iterate(new DrawDecorationImpl(), _widget.iterator(), new Object[]{target});
		// When minRow equals Constants.MAX_ROWCOUNT, drawing ends after the member decorations and
		// no area rectangle is drawn.
		if(_widget.getMinRow() == Constants.MAX_ROWCOUNT) return;
		// The area runs from the top of the min row to the bottom of the max row and from the left
		// of the min column to the right of the max column; fillRect and drawRect receive these
		// four edges rather than a width and height.
		float top = _startSection.getRow(_widget.getMinRow()).getTop();
		float left = _startSection.getPage().getColumn(_widget.getMinColumn()).getLeft();
		float bottom = _startSection.getRow(_widget.getMaxRow()).getBottom();
		float right = _startSection.getPage().getColumn(_widget.getMaxColumn()).getRight();
		target.setBackcolor(Constants.SELECT_AREA_COLOR);
		target.fillRect(left , top, right, bottom);
		target.setLineType(LINE_STYLE.HEAVY);
		target.setForecolor(Color.black);
		target.drawRect(left, top, right, bottom);
	}

	/**
	 * @see IWidgetController#popupTrigger(DesignMouseEvent)
	 */
	public void popupTrigger(DesignMouseEvent e) {
		JPopupMenu p = PopupMenuManager.getMenu("default", e.getSection(), e.getContext(), _widget);
		p.show(e.getComponent(), e.getOriginalX(), e.getOriginalY());
	}

	/**
	 * The rubber band can be dragged up or left of its start, so the edges are ordered first: left
	 * 50 and right 10 give x 10 and width 40.
	 */
	private Rectangle2D swapCoordinate() {
		float left, top, right, bottom;
		left = _widget.getLeft();
		right = _widget.getRight();
		top = _widget.getTop();
		bottom = _widget.getBottom();
		float tmp = 0.0f;
		if (left > right) {
			tmp = left;
			left = right;
			right = tmp;
		}
		if (top > bottom) {
			tmp = top;
			top = bottom;
			bottom = tmp;
		}
		return new Rectangle2D.Float(left, top, Math.abs(right-left), Math.abs(bottom-top));
	}

	public class SelectMouseController implements IInnerController {

		public IWidgetController mouseReleased(DesignMouseEvent e) {
			// Release ends and hides the rubber band; with exactly one selected widget, control
			// passes to that widget's pooled controller, bound to its parent section and
			// committed, while zero or several widgets keep this controller.
			_clicked = false;
			_canCommit = false;
			_widget.setDrawable(false);
			int count = 0;
			Iterator<IWidget> itr = _widget.iterator();
			IWidget firstWidget = null;
			while(itr.hasNext()) {
				IWidget temp = itr.next();
				count++;
				if(firstWidget==null)
					firstWidget = temp;
			}
			if(count==1) {
				DebugHelper.WidgetUtil.debugLog("one widget only:"+String.valueOf(firstWidget));
				IWidgetController tempController = ControllerPool.getController(firstWidget);
				
				tempController.setStartSection(e.getPage().getParentSection((ISeriableWidget) firstWidget));	
				tempController.setWidget(firstWidget);
				tempController.commit();
				return tempController;
			} else if(count==0) {
				DebugHelper.WidgetUtil.debugLog("no widget inside multiwidget");
			} else {
				DebugHelper.WidgetUtil.debugLog("count:"+count);
			}
			return MultiController.this;
		}

		public void mouseDragged(DesignMouseEvent e){
			_dragged = true;
			// _dragged is set even when the drag is then ignored because no press started a
			// selection or no section is known.
			if(!_clicked || _startSection == null)
				return;
			_widget.setRight(e.getX());
			// The absolute Y is made section-relative; for example, absolute 300 with a section
			// top of 120 gives 180 minus DEFAULT_BAR_HEIGHT.
			_widget.setBottom(e.getAbsoluteY()-_startSection.getTop()-Constants.DEFAULT_BAR_HEIGHT);
			MultiWidget selectedWidget = null;
			// The selection is rebuilt from scratch on each drag step from the widgets that
			// overlap the normalized rectangle.
			_widget.clearChildren();
			Rectangle2D roundedRectangle = swapCoordinate();
			selectedWidget = e.getPage().overlapTest(_startSection, roundedRectangle);
			_finalWidget = null;
			if(selectedWidget != null) {
				int count = 0;
				Iterator<IWidget> itr = selectedWidget.iterator();
				IWidget firstWidget = null;
				while(itr.hasNext()) {
					IWidget temp = itr.next();
					ISeriableWidget w = (ISeriableWidget)temp;
					// Overlapping widgets from other sections are skipped, which keeps the
					// selection inside the start section.
					if(e.getPage().getParentSection(w) != _startSection) {
						continue;
					}
					// Only cells join the selection, with their rows and columns marked selected;
					// the cell under the mouse becomes the focus.
					if(temp instanceof DesignTimeCellWidget) {
						DesignTimeCellWidget cell = (DesignTimeCellWidget)temp;
						if(cell.hitTest(e.getX(), e.getY()) == cell)
							_finalWidget = cell;
						addCell(cell);
					}
					count ++;
					if(firstWidget==null)
						firstWidget = temp;
				}
			}
			_widget.expandArea();
			// The corner is found by comparing the mouse with the edges: x equal to the right edge
			// picks maxColumn, otherwise minColumn; y equal to the bottom edge picks maxRow,
			// otherwise minRow; focus stays null when no selected cell starts exactly there.
			if(_finalWidget == null) {
				//focus the selected cell at the corner under the mouse
				int column = 0;
				int row = 0;
				if(e.getX() == _widget.getRight()) {
					column = _widget.getMaxColumn();
				} else {
					column = _widget.getMinColumn();
				}
				if(e.getY() == _widget.getBottom()) {
					row = _widget.getMaxRow();
				} else {
					row = _widget.getMinRow();
				}
				Iterator<IWidget> itr = _widget.iterator();
				while(itr.hasNext()) {
					IWidget temp = itr.next();
					if(temp instanceof DesignTimeCellWidget) {
						DesignTimeCellWidget cell = (DesignTimeCellWidget)temp;
						if(cell.getRow()==row && cell.getColumn() == column) {
							_finalWidget = cell;
							break;
						}
					}
				}
			}
			DebugHelper.WidgetUtil.debugLog("Last Widget:"+String.valueOf(_finalWidget));
		}
	}

	/**
	 * Marks the cell's row and column selected, plus rows row+1 through row+rowSpan and columns
	 * column+1 through column+colSpan, so a cell at row 2 with rowSpan 1 also marks row 3;
	 * _startSection must be set.
	 */
	private void addCell(DesignTimeCellWidget cell) {
		cell.getRowWidget().setSelected(true);
		cell.getColumnWidget().setSelected(true);
		for(int i=1;i<=cell.getRowSpan();i++)
			_startSection.getRow(i+cell.getRow()).setSelected(true);
		for(int j=1;j<=cell.getColSpan();j++)
			_startSection.getPage().getColumn(j+cell.getColumn()).setSelected(true);
		_widget.addChild(cell);
	}

	public class DragMouseController implements IInnerController {

		/**
		 * Releasing after a press on an already selected group keeps the selection and this
		 * controller, and drags do nothing in this mode.
		 */
		public IWidgetController mouseReleased(DesignMouseEvent e) {
			return MultiController.this;
		}

		public void mouseDragged(DesignMouseEvent e) {
		}
	}

	public static interface IInnerController {
		public IWidgetController mouseReleased(DesignMouseEvent e);
		public void mouseDragged(DesignMouseEvent e);
		
	}

	/**
	 * Start section is used when other controllers are created on the fly.
	 * 
	 * @param section <code>AbstractDesignTimeSectionWidget</code> instance.
	 */
	public void setStartSection(AbstractDesignTimeSectionWidget section) {
		_startSection = section;
	}

	public AbstractDesignTimeSectionWidget getStartSection() {
		return _startSection;
	}
}
