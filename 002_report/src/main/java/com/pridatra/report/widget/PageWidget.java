package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.PageLayout;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The page of a report.<br/> With Page, you can get or modify its sections,
 * its columns and the contents in the sections.
 */
@IDPrefix("RPT")
@Copyright("Panda")
public class PageWidget implements ISeriableWidget, IContainerWidget {
	protected String _id = "";
	protected List<IWidget> _lstWidgets = new ArrayList<IWidget>(1);
	protected float _left = 0, _right = 0, _top = 0, _bottom = 0;
	protected PageLayout _layout = Constants.getDefaultPageLayout();
	protected List<AbstractSectionWidget> _sections = new ArrayList<AbstractSectionWidget>(
			10);
	protected boolean _visible = true;
	protected String _packageName = "";
	protected String _className = "";
	protected String _xmlEncoding = "";
	protected Vector<ColumnWidget> _columns = new Vector<ColumnWidget>();
	/**
	 * getFreeID treats every key in this map as an ID already in use.
	 */
	protected Map<String, ISeriableWidget> mapID = new HashMap<String, ISeriableWidget>();
	// 报表默认每行高度和默认列宽
	protected float _standardColumnWidth = Constants.DEFAULT_COLUMN_WIDTH;
	protected float _standardRowHeight = Constants.DEFAULT_ROW_HEIGHT;

	public PageWidget() {
		super();
		// 防止_layout为null
		if (_layout != null) {
			// Sets _right and _bottom from the default layout; _sections is still empty at this
			// point, so no section is updated.
			refreshInnerPos();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IContainerWidget#clearChildren()
	 */
	public void clearChildren() {
		this._lstWidgets.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IContainerWidget#iterator()
	 */
	public Iterator<IWidget> iterator() {
		return _lstWidgets.iterator();
	}

	/**
	 * Returns the first ID made of the prefix and a number that is not yet used.
	 */
	public String getFreeID(String prefix) {
		// Only the two group section prefixes are looked up through Constants.getString; every
		// other prefix is used as given.
		if ("section.groupfooter".equals(prefix)
				|| "section.groupheader".equals(prefix)) {
			prefix = Constants.getString(prefix);
		}
		String newID;
		// Numbering starts at 1 and the first gap wins: with "RPT1" and "RPT2" taken, prefix "RPT"
		// gives "RPT3", but with only "RPT2" taken it gives "RPT1".
		for (long i = 1; i < Long.MAX_VALUE; i++) {
			newID = prefix + String.valueOf(i);
			if (!mapID.containsKey(newID)) {
				return newID;
			}
		}
		throw new RuntimeException("No ID For U");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IContainerWidget#addChild(com.pridatra.report.
	 * widget.IWidget)
	 */
	public void addChild(IWidget t) {
		// A null child is ignored. A section is stretched to the page's right edge before it is
		// stored.
		if (t == null) {
			return;
		}else if (t instanceof AbstractSectionWidget) {
			((AbstractSectionWidget)t).setRight(_right);
		} else if (t instanceof ColumnWidget) {
			//如果添入的Widget是列
			this._columns.add((ColumnWidget) t);
			((ColumnWidget) t).setPage(this);
			// Returning here keeps columns out of _lstWidgets, so iterator, hitTest, containsChild
			// and removeChild never see them.
			return;
		}
		
		this._lstWidgets.add(t);
	}

	public void removeChild(IWidget t) {
		this._lstWidgets.remove(t);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pridatra.report.widget.IWidget#containsChild(com.pridatra.report.widget
	 * .IWidget)
	 */
	public boolean containsChild(IWidget t) {
		return this._lstWidgets.contains(t);
	}

	public IWidget copy() {
		// Pages cannot be copied; every call throws.
		throw new RuntimeException("not supported");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#setLeft(float)
	 */
	public void setLeft(float left) {
		this._left = left;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#getLeft()
	 */
	public float getLeft() {
		return this._left;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#setTop(float)
	 */
	public void setTop(float top) {
		this._top = top;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#getTop()
	 */
	public float getTop() {
		return this._top;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#setRight(float)
	 */
	public void setRight(float right) {
		this._right = right;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#getRight()
	 */
	public float getRight() {
		return this._right;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#setBottom(float)
	 */
	public void setBottom(float bottom) {
		this._bottom = bottom;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#getBottom()
	 */
	public float getBottom() {
		return this._bottom;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IContainerWidget#hitTest(float, float)
	 */
	public IWidget hitTest(float x, float y) {
		// Children are tried in insertion order, and the child itself is returned, not the widget
		// its own hitTest found.
		for (IWidget t : this._lstWidgets) {
			if (t.hitTest(x, y) != null)
				return t;
		}
		return null;
	}

	public void setPageLayout(PageLayout layout) {
		this._layout = layout;
		// Must come after the assignment, because the page edges and section widths are recomputed
		// from the new layout.
		refreshInnerPos();
	}

	// 按页面尺寸重新计算右边界和下边界
	private void refreshInnerPos() {
		// CM2PIXEL turns the layout's page size into pixels; _left and _top are not changed.
		this._right = _layout.getPageWidth() * Constants.CM2PIXEL;
		this._bottom = _layout.getPageHeight() * Constants.CM2PIXEL;
		// Each section gets the new right edge so it keeps spanning the page width.
		for (AbstractSectionWidget section : this._sections) {
			section.setRight(_right);
		}
	}

	public PageLayout getPageLayout() {
		return this._layout;
	}

	public void draw(OutputTarget target) {
		// 绘制矩形
		target.setBackcolor(Color.WHITE);
		target.fillRect(_left, _top, _right, _bottom);

		// 绘制边框
		target.setForecolor(Color.BLACK);
		target.drawRect(_left, _top, _right, _bottom);

		// 绘制区段
		for (int i = 0; i < _sections.size(); i++) {
			AbstractSectionWidget section = _sections.get(i);
			section.draw(target);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pridatra.report.widget.IWidget#overlapTest(java.awt.Shape)
	 */
	public IWidget overlapTest(Shape shape) {
		return null;
	}

	public String toString() {
		StringBuilder sbDebug = new StringBuilder();
		for (IWidget t : this._lstWidgets) {
			sbDebug.append(t);
		}
		return sbDebug.toString();
	}

	public void setID(String id) {
		this._id = id;
	}

	@TypeConstraint(FieldType.ID)
	public String getID() {
		return _id;
	}

	@TypeConstraint(FieldType.BOOLEAN)
	public boolean isVisible() {
		return this._visible;
	}

	public void setVisible(boolean visible) {

	}

	public void setPackageName(String packageName) {
		this._packageName = packageName;
	}

	@TypeConstraint(FieldType.STRING)
	public String getPackageName() {
		return this._packageName;
	}

	public void setClassName(String className) {
		this._className = className;
	}

	@TypeConstraint(FieldType.STRING)
	public String getClassName() {
		return this._className;
	}

	public void setXmlEncoding(String xmlEncoding) {
		this._xmlEncoding = xmlEncoding;
	}

	@TypeConstraint(FieldType.STRING)
	public String getXmlEncoding() {
		return this._xmlEncoding;
	}

	/**
	 * Get how many columns this report contains.
	 */
	public int getColumnCount() {
		return _columns.size();
	}

	/**
	 * Get the instance of ColumnWidget with specified index.
	 * 
	 * @param columnIndex
	 *            index starts from 0.
	 */
	public ColumnWidget getColumn(int columnIndex) {
		// Both bounds are checked so callers get a message with the column count instead of the
		// index exception from Vector.
		if (columnIndex >= _columns.size()) {
			throw new IllegalArgumentException("There are only "
					+ _columns.size() + " columns in this report.");
		}
		if (columnIndex < 0) {
			throw new IllegalArgumentException("Column index starts from 0.");
		}
		return _columns.get(columnIndex);
	}

	/**
	 * Get the column width specified with the column index.
	 * 
	 * @param column
	 *            the column index. column index starts from 0.
	 */
	public float getColumnWidth(int column) {
		return _columns.get(column).getWidth();
	}

	/**
	 * Get standard height of each row.
	 */
	public float getStandardRowHeight() {
		return _standardRowHeight;
	}

	/**
	 * Set standard height of each row.
	 * 
	 * @param standardRowHeight
	 */
	public void setStandardRowHeight(float standardRowHeight) {
		this._standardRowHeight = standardRowHeight;
	}

	/**
	 * Get standard width of each column.
	 */
	public float getStandardColumnWidth() {
		return _standardColumnWidth;
	}

	/**
	 * Set standard width of each column.
	 * 
	 * @param standardColumnWidth
	 */
	public void setStandardColumnWidth(float standardColumnWidth) {
		this._standardColumnWidth = standardColumnWidth;
	}

	public void fitPageWidth() {
		float totalWidth = 0f;
		for (ColumnWidget col : _columns) {
			totalWidth += col.getWidth();
		}
		// The right edge becomes left plus the summed column widths, e.g. left 0 with columns of
		// 80 and 120 gives a right edge of 200.
		setRight(getLeft() + totalWidth);
	}

	public void initSections() {
		for(int i=0; i<_sections.size(); i++){
			AbstractSectionWidget section = _sections.get(i);
			// Each section is initialised before its cell positions are fitted, one section at a
			// time in list order.
			section.init();
			section.fitCellPosition();
		}
	}
}
