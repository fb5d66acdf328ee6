/*
 * Models the design-time report page: a row of column headers above a vertical stack of
 * design-time sections, with a map of widget IDs held on the page. startNewPage pads the page to
 * 11 columns, lays them out, then builds the five default sections. Width and height changes go
 * through setRight and setBottom, which push the new edge into the sections and notify the size
 * listeners. getSection must run before hitTest, because it stores the section under the pointer
 * in _currentSection, which hitTest then reads. Column inserts and deletes update every section's
 * cells first and then renumber and re-lay out the columns.
 */
package com.pridatra.report.widget.designtime;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.Designer;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.NumberFormat;
import com.pridatra.report.anno.ReadOnly;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.guidecoration.PageDecoration;
import com.pridatra.report.ui.IPageListener;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.ColumnWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.PageWidget;
import com.pridatra.report.widget.RowWidget;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Designer("com.pridatra.report.controller.PageController")
@Copyright("Panda")
public class DesignTimePageWidget extends PageWidget
{
	/**
	 * Set only by getSection; null means the last probed point fell outside every section.
	 */
	protected AbstractDesignTimeSectionWidget 	_currentSection = null;
	protected PageDecoration 					_decoration = new PageDecoration(this);
	/**
	 * Sections in top-to-bottom order; when built by addSections, each section's sectionIndex
	 * equals its position here.
	 */
	protected List<AbstractDesignTimeSectionWidget> 	 _sections = new ArrayList<AbstractDesignTimeSectionWidget> (10);
	/**
	 * Each listener's sizeChanged is called on every setBottom and setRight.
	 */
	protected List<IPageListener> 				_listeners = new ArrayList<IPageListener>(10);
	protected Map<String,ISeriableWidget>		_idMap = new HashMap<String,ISeriableWidget>(256);
	
	public void startNewPage()
	{
		// Takes the JVM default encoding as the page's XML encoding.
		_xmlEncoding = System.getProperty("file.encoding");
		// Only adds columns, so a page that already has 11 or more keeps them all.
		while(getColumnCount() < 11)
		{
			appendColumn();
		}

		// Lays out the columns and sets the page's right edge before the sections exist, so
		// initSection can size each section to the page width.
		adjustColumnWidth();
		addSections();
	}
	
	public void addSizeListener(IPageListener listener)
	{
		_listeners.add(listener);
	}
 
	public void clearSizeListerners()
	{
		_listeners.clear();
	}
 
	private void addSections()
	{
		// Both lists are emptied so that a repeated call does not stack new sections onto the old
		// ones.
		_lstWidgets.clear();
		_sections.clear();

		int sectionIndex=0;
		
		AbstractDesignTimeSectionWidget reportHeaderSection = new DesignTimeReportHeaderSectionWidget();
		reportHeaderSection.setLeft(0);
	 	reportHeaderSection.setPage(this);
		reportHeaderSection.setTop(_top);
		// Row counts per section are 5, 5, 3, 4 and 4; each later section's top is the previous
		// one's bottom.
		initSection(reportHeaderSection,5);
		reportHeaderSection.setSectionIndex(sectionIndex++);
		// Resolves to addChild(IWidget), which registers the ID, appends to _sections and calls
		// super.addChild.
		addChild(reportHeaderSection);

		AbstractDesignTimeSectionWidget pageHeaderSection = new DesignTimePageHeaderSectionWidget();
		pageHeaderSection.setPage(this);
		pageHeaderSection.setLeft(0);
		pageHeaderSection.setTop(reportHeaderSection.getBottom());
		initSection(pageHeaderSection,5);
		pageHeaderSection.setSectionIndex(sectionIndex++);
		addChild(pageHeaderSection);

		AbstractDesignTimeSectionWidget detailSection = new DesignTimeDetailSectionWidget();
		detailSection.setPage(this);
		detailSection.setLeft(0);
		detailSection.setTop(pageHeaderSection.getBottom());
		initSection(detailSection,3);
		detailSection.setSectionIndex(sectionIndex++);
		addChild(detailSection);
		
		AbstractDesignTimeSectionWidget pageFooterSection = new DesignTimePageFooterSectionWidget();
		pageFooterSection.setPage(this);
		pageFooterSection.setLeft(0);
		pageFooterSection.setTop(detailSection.getBottom());
		initSection(pageFooterSection,4);
		pageFooterSection.setSectionIndex(sectionIndex++);
		addChild(pageFooterSection);

		AbstractDesignTimeSectionWidget reportFooterSection = new DesignTimeReportFooterSectionWidget();
  	 	reportFooterSection.setPage(this);
		reportFooterSection.setLeft(0);
		reportFooterSection.setTop(pageFooterSection.getBottom());
		initSection(reportFooterSection,4);
		reportFooterSection.setSectionIndex(sectionIndex++);
		addChild(reportFooterSection);

	}

	private void  initSection(AbstractDesignTimeSectionWidget section,int count )
	{
		while(count>0)
		{
			// Each new row is linked back to its section before the cell positions are fitted.
			section.appendRow().setSection(section);
			count--;
		}
		
		// The section must span the full page width before fitCellPosition and init run.
		section.setRight(section.getLeft()+this.getWidth());
		section.fitCellPosition();
		section.init();  
	}
	
	// 调整一个section的高度是否合法
	public boolean invalidateSectionLayout(AbstractDesignTimeSectionWidget adjustSection,float newTop)
	{
		if ( _sections.get(0) == adjustSection)
			return false;	//report header section's top always the same as page
		
		// Relies on sectionIndex matching the list position to find the section directly above.
		float prevTop =   _sections.get(adjustSection.getSectionIndex()-1).getTop();
		//      prevTop + 20<= newTop < newBottom 
		// 	-->  prevTop + 20<= newTop < prevTop + newHeight
		//  -->  prevTop + 20-top <= 0 < newHeight
		// -->   newHeight>= prevTop + 20- top
		// -->   newHeight_min = prevTop + 20- top
		if (newTop-prevTop< Constants.DEFAULT_BAR_HEIGHT)
			return false;
 
		// True means newTop leaves at least DEFAULT_BAR_HEIGHT between the previous section's top
		// and the new top.
		return true;
	}
	
	public List<AbstractDesignTimeSectionWidget> getSections()
	{
		return _sections;
	}

	public Point translateClickPosition(int x,int y)
	{
		Point p = new Point();
		// Section bounds are shifted by the page's _top to compare them with the click's y.
		float []top = new float[_sections.size()];
		float []bottom = new float[_sections.size()];
		for (int i=0;i<top.length;i++)
		{
			top[i] = _top + _sections.get(i).getTop();
			bottom[i] = _top + _sections.get(i).getBottom();
			if (top[i]<=y && y<=bottom[i])
			{
				int prevSectionHeight = 0;
				// The loop leaves prevSectionHeight at the bottom of section i-1, or 0 for the
				// first section. E.g. with _top 0 and sections spanning 0–100 and 100–200, y=150
				// hits i=1 and gives y 150-DEFAULT_BAR_HEIGHT-100.
				for (int k=0;k<i;k++)
				{
					prevSectionHeight = (int)_sections.get(k).getBottom();
				}
				p.setLocation(x-_left,y-Constants.DEFAULT_BAR_HEIGHT-_top-prevSectionHeight);
				return p;
			}
		}
		if (y < Constants.HEADER_HEIGHT)
			p.setLocation(x-_left,0); // column header
		else
			p.setLocation(x-_left,1000000); // below all the sections
		
		return p;
	}
	
	public AbstractDesignTimeSectionWidget getSection(int x,int y)
	{
		float []top = new float[_sections.size()];
		float []bottom = new float[_sections.size()];
		for (int i=0;i<top.length;i++)
		{
			top[i] = _top + _sections.get(i).getTop();
			bottom[i] = _top + _sections.get(i).getBottom();
			// Also requires x not to pass the page's right edge.
			if (x<=_right && top[i]<=y && y<=bottom[i])
			{
				// Side effect read later by hitTest.
				_currentSection = _sections.get(i);
				return _sections.get(i);
			}
		}
		_currentSection = null;
		return null;
	}

	public void addChild(AbstractDesignTimeSectionWidget section ,ISeriableWidget t)
	{
		// The ID is checked and registered first, so a duplicate throws before the section is
		// changed.
		addIDToMap(t);
		section.addChild(t);
	}
	
	public boolean isDuplicatedID(String id,ISeriableWidget t)
	{
		ISeriableWidget w = mapID.get(id);
		// Mapping the ID to t itself is not a duplicate, so re-registering the same widget passes.
		if (w==null || t==w)
			return false;
		
		return true;
	}

	public boolean isDuplicatedID(String id)
	{
		return mapID.containsKey(id);
	}

	public void addIDToMap(IWidget t)
	{
		if (t instanceof ISeriableWidget)
		{
			ISeriableWidget widget = (ISeriableWidget)t;
			// Throws a RuntimeException when the ID is already held by a different widget; widgets
			// that are not ISeriableWidget are ignored.
			if (isDuplicatedID(widget.getID(),widget))
			{
				throw new RuntimeException("Duplicated ID["+widget.getID()+"] for"+t.toString());
			}
			
			mapID.put(widget.getID(),widget);
		}
	 
	} 
	
	public void removeID(IWidget t)
	{
		if (t instanceof ISeriableWidget)
		{
			ISeriableWidget widget = (ISeriableWidget)t;
			mapID.remove(widget.getID());
		} 
	} 
	
	public void addChild(IWidget t) 
	{
		// Column headers are never entered in the ID map.
		if (!(t instanceof ColumnWidget))
			addIDToMap(t);
		
		if (t instanceof AbstractDesignTimeSectionWidget)
		{
			_sections.add((AbstractDesignTimeSectionWidget)t);
			((AbstractDesignTimeSectionWidget)t).setPage(this);
		}
		super.addChild(t);
	}

	public void refreshWidgets()
	{
		_lstWidgets.clear();
		// Rebuilds the child list from the sections alone, in their current order.
		_lstWidgets.addAll(_sections);
	}
	
	public void removeChild(ISeriableWidget t) 
	{
		Iterator sectionIterator = _sections.iterator();
		while(sectionIterator.hasNext())
		{
			// Every section is asked to remove t, whichever one holds it.
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
	 		section.removeChild(t);
		}
	}
	
 	public void removeSection(int sectionIndex)
	{
		// Unregisters the section's ID before dropping it from the list.
		mapID.remove(_sections.get(sectionIndex).getID());
		_sections.remove(sectionIndex);
	}

	public void draw(OutputTarget target,Rectangle rect)
	{
		// offset by the left margin and the column header height
		target.setDatum(Constants.SIDEBAR_WIDTH,Constants.HEADER_HEIGHT);

		target.setBackcolor(Color.WHITE);
		// Only the requested rectangle is cleared; sections that miss it are skipped below.
		target.fillRect((int)rect.getX(),(int)rect.getY(), (int)rect.getWidth(),(int)rect.getHeight() );
	    Rectangle2D.Float rectSection = null;
	    boolean blnIntersect = false;  	    
		for (int i=0;i<_sections.size();i++)
		{
			AbstractDesignTimeSectionWidget section = _sections.get(i);
			
		    rectSection = new Rectangle2D.Float(section.getLeft(),section.getTop(),section.getRight(),section.getBottom());
		    blnIntersect = rectSection.intersects(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
		    if (blnIntersect)
		    {
		        target.setDatum(_left,_top);
		    	section.draw(target);
		        target.setDatum(-1.0f*_left,-1.0f*_top);
		    }
		} 
		 
		target.setForecolor(Color.BLACK);
		// draw outline of the page		
		target.drawRect(_left,_top,_left+getWidth(),_bottom);

		// restore the offset
		target.setDatum(-Constants.SIDEBAR_WIDTH,-Constants.HEADER_HEIGHT);

		// draw column headers
		target.setDatum(Constants.SIDEBAR_WIDTH,0);
		// Headers are drawn with only the sidebar offset, so they sit in the band above the
		// sections.
		for (int i=0;i<_columns.size();i++)
		{
			ColumnWidget col = _columns.get(i);
			col.draw(target);
		}

		target.setDatum(-Constants.SIDEBAR_WIDTH,0);
		
}

	public void draw(OutputTarget target)
	{
		target.setBackcolor(Color.WHITE);
		// Draws every section with no clipping, unlike the overload that takes a rectangle.
		target.fillRect(_left,_top,_right,_bottom);

		target.setForecolor(Color.BLACK);
		// draw outline of the page		
		target.drawRect(_left,_top, _right,_bottom);

		for (int i=0;i<_sections.size();i++)
		{
			AbstractDesignTimeSectionWidget section = _sections.get(i);
			target.setDatum(_left,_top);
			section.draw(target);
			target.setDatum(-1.0f*_left,-1.0f*_top);
		}
	}
	
	public AbstractDesignTimeSectionWidget getParentSection(ISeriableWidget t)
	{
		Iterator sectionIterator = _sections.iterator();
		while(sectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			// Returns the first section that holds t, or null if none does.
			if (section.containsChild(t) )
			{
				return (AbstractDesignTimeSectionWidget)section;
			}
		}
		return null;
	}
		
	public IWidget hitTest(float x,float y)
	{
		// Column headers are tested only when getSection found no section; otherwise the page
		// itself is returned.
		if (_currentSection==null)
		{
			ColumnWidget col = getColumnHeaderAt(x,y) ;
			if (col!=null)
				return col;
	
			DebugHelper.UIUtil.debugLog("no column hit here at "+x+","+y);
			return this ; // 如果不指定，则点击Page左上角或右下角的点时，可能没有选中any section.
		}
		
		// Order of precedence: a widget inside the section, then a row header, then the section
		// itself.
		IWidget w =_currentSection.hitTest(x,y);
		if (w!=null)
		{
 			return w;
		}

		RowWidget row = _currentSection.getRowHeaderAt(x,y);
		if (row!=null)
		{
			return row;
		}

		return _currentSection;
	}
	
	private ColumnWidget getColumnHeaderAt(float x,float y)
	{
		// Points with y above 0 are below the header band, where no column header can be hit.
		if (y>0)
			return null;
		
		// _columnheaderheight = 20
		y = y+17;
		for (ColumnWidget col:_columns)
		{
			// y was shifted by 17 before testing against columns laid out from 0 to HEADER_HEIGHT.
			IWidget t = col.hitTest(x,y);
			if (t == col)
			{
				return col;
			}
		}
		
		return null;
	}
	
	public MultiWidget overlapTest(AbstractSectionWidget section,Shape shape)
	{
		// Returns an empty MultiWidget rather than null when nothing overlaps.
		MultiWidget col = new MultiWidget();
		Iterator<ISeriableWidget> i = section.iterator();
		while(i.hasNext())
		{
			IWidget t = i.next();
			IWidget shape2 = t.overlapTest(shape);
			if (shape2!=null)
				col.addChild(t);
		}
		return col;
	}
	
	public void setHeight(float height)
	{
		// Goes through setBottom, so the last section stretches and listeners are notified.
		setBottom(_top+height);
	}
	
	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart=4,decimal=0,allowminus=true)
	@ReadOnly
	public float getHeight()
	{
		return _bottom-_top;
	}

	public void recalculateHeight()
	{
		// Sums the heights of the sections, and setBottom then moves the last section's bottom to
		// match the total.
		float height = 0;
		Iterator sectionIterator = _sections.iterator();
		while(sectionIterator.hasNext()) 
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			height+=section.getBottom()-section.getTop();
		}
		
		setBottom(_top+height);
	}
	
	@TypeConstraint(FieldType.FLOAT)
	@NumberFormat(integerpart=4,decimal=0,allowminus=true)
	@ReadOnly
	public float getWidth()
	{
		return _right-_left;
	}

	public void setWidth(float width)
	{
		setRight(_left+width);
	}
		
	public void setBottom(float bottom)
	{
		super.setBottom(bottom);
		// Only the last section absorbs the change, so the gap shows up at the end of the stack.
		if (_sections.size()>0)
			_sections.get(_sections.size()-1).setBottom(bottom);
	 
		for(IPageListener listener: _listeners)
		{
			listener.sizeChanged();
		}
	}
	
	public void setRight(float right)
	{
		super.setRight(right);	 
		Iterator sectionIterator = _sections.iterator();
		while(sectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			// Keeps every section as wide as the page.
			section.setRight(right);
		}
		
		for(IPageListener listener: _listeners)
		{
			listener.sizeChanged();
		}
	}	
 
	public void setColumnWidth(int column,float width)
	{
		// Changes only the width; positions stay stale until adjustColumnWidth runs.
		_columns.get(column).setWidth(width);
	}
	
	public int getColumnCount()
	{
		return _columns.size();
	}
	
	public ColumnWidget getColumn(int columnIndex)
	{
		return _columns.get(columnIndex);
	}
	
	public ColumnWidget appendColumn()
	{
		// The column gets the next index and the default width but no cells; callers add cells and
		// run adjustColumnWidth themselves.
		ColumnWidget col = new ColumnWidget();
		col.setColumnIndex(_columns.size());
		col.setWidth(Constants.DEFAULT_COLUMN_WIDTH);
		col.setPage(this);
		_columns.add(col);
		
		return col;
	}

	public ColumnWidget insertColumn(int columnIndex)
	{
		ColumnWidget col = new ColumnWidget();
		col.setColumnIndex(columnIndex);
		col.setWidth(getStandardColumnWidth());
		col.setPage(this);
		
		// insert cell in each section
		Iterator sectionIterator = _sections.iterator();
		// Cells go into each section before the column enters _columns.
		while(sectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			((AbstractDesignTimeSectionWidget)section).insertColumn(columnIndex);
		}
		
		_columns.insertElementAt(col,columnIndex);
		
		// change columnIndex
		for (int i=columnIndex+1;i<getColumnCount();i++)
		{
			// Shifts the columns after the new one up by one; e.g. inserting at 3 moves the former
			// column 3 to position 4 and its index from 3 to 4.
			_columns.get(i).setColumnIndex(_columns.get(i).getColumnIndex()+1);
		} 

		//在插入了Column和Cell以后才执行，比如resize宽度
 		Iterator postInsertSectionIterator = _sections.iterator();
		// Runs after both cells and column exist, so sections can adjust widths against the new
		// layout.
		while(postInsertSectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)postInsertSectionIterator.next();
			((AbstractDesignTimeSectionWidget)section).postInsertColumn(columnIndex);
		}
 		
		 
		adjustColumnWidth();
		
		return col;
	}

	public void deleteColumn(int columnIndex)
	{
		// delete cell from each section
		Iterator sectionIterator = _sections.iterator();
		// Cells are removed from each section before the column itself is removed.
		while(sectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			((AbstractDesignTimeSectionWidget)section).deleteColumn(columnIndex);
		}		

		 _columns.removeElementAt(columnIndex);
		 
			// change columnIndex
			for (int i=columnIndex;i<getColumnCount();i++)
			{
				// Columns after the gap move down by one; deleting 3 turns the former column 4
				// into index 3.
				_columns.get(i).setColumnIndex(_columns.get(i).getColumnIndex()-1);
			}

			adjustColumnWidth();
	}
	
	public void adjustColumnWidth()
	{
		float totalWidth = 0;
		Iterator it = _columns.iterator();
		while(it.hasNext())
		{
			ColumnWidget col = (ColumnWidget)it.next();
			totalWidth += col.getWidth();
		}
		// setRight also widens every section and notifies listeners.
		setRight(getLeft()+totalWidth);
		
		// Running left is an int, so fractional widths are truncated at each step: widths 10.5 and
		// 10.5 give columns 0–10.5 and 10–20.5.
		int left = 0;
		for (int i=0;i<_columns.size();i++)
		{
			ColumnWidget col = _columns.get(i);
			float width =  col.getWidth();
			col.setLeft(left);
			col.setRight(width+left);
			col.setTop(0);
			col.setBottom(Constants.HEADER_HEIGHT);
			left = (int)col.getRight();
		}

		Iterator sectionIterator = _sections.iterator();
		while(sectionIterator.hasNext())
		{
			AbstractSectionWidget section = (AbstractDesignTimeSectionWidget)sectionIterator.next();
			// Cells are re-fitted after the new column edges are known.
			section.fitCellPosition();
		}
		 
	}
}
