/*
 * Recursively writes a widget tree as text into one shared StringBuilder. For each widget it reads
 * a serializer class name from the SerializeMapping resource bundle, keyed by the widget's runtime
 * class name, and creates that serializer reflectively. Output per widget is the start tag (only
 * if the serializer accepts the widget), then the body, then the children, then the end tag. Page
 * columns or section rows are written before the children returned by the container's iterator.
 */
package com.pridatra.report.serialize;

import com.pridatra.report.widget.IContainerWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.PageWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Serialize Manager,manage serializing widget to java source 
 *
 */
public class SerializeManager {
	
	private static final ResourceBundle rs=ResourceBundle.getBundle("com.pridatra.report.ui.resource.SerializeMapping");
	public void Serialize(StringBuilder sb,ISeriableWidget widget) throws Exception{
		try{
			// A new serializer is created on every call; if the widget's class has no entry,
			// getString throws MissingResourceException.
			IWidgetSerializer s=(IWidgetSerializer)Class.forName(rs.getString(widget.getClass().getName())).newInstance();
			if(s.canHandle(widget)){
				sb.append(s.generateStartTag(widget));
				sb.append("\n");
			}
			sb.append(s.generateBody(widget));
			if(widget instanceof IContainerWidget){
				if(widget instanceof PageWidget){
					PageWidget page=(PageWidget)widget;
					for(int i=0;i<page.getColumnCount();i++){
						Serialize(sb,page.getColumn(i));
					}
				}else if(widget instanceof AbstractDesignTimeSectionWidget){
					AbstractDesignTimeSectionWidget section=(AbstractDesignTimeSectionWidget)widget;
					for(int i=0;i<section.getRowCount();i++){
						Serialize(sb,section.getRow(i));
					}
				}
				Iterator<IWidget> itr=((IContainerWidget)widget).iterator();
				while(itr.hasNext()){
					IWidget w=itr.next();
					if(w instanceof ISeriableWidget){
						// Iterated children with no mapping entry or an empty one are skipped, not
						// failed.
						if(rs.containsKey(w.getClass().getName()) && !"".equals(rs.getString(w.getClass().getName())))
							Serialize(sb,(ISeriableWidget)w);
					}
				}
			}
			sb.append(s.generateEndTag(widget));
			sb.append("\n");
		}catch(Exception ex){
			// Because each level of the recursion catches and rethrows, one nested failure prints
			// a stack trace once per enclosing level.
			ex.printStackTrace();
			throw ex;
		}
	}
	
}
