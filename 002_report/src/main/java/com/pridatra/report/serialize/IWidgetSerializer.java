package com.pridatra.report.serialize;

import com.pridatra.report.widget.ISeriableWidget;

/**
 * widget serial interface.
 * 
 */
public interface IWidgetSerializer {
	/**
	 * generate start tag,e.g,<page id =xxx width =xxx ...>
	 */
	String generateStartTag(ISeriableWidget object);

	/**
	 * generate normal tag,e.g <...id="xx" .../>
	 */
	String generateBody(ISeriableWidget object);

	/**
	 * generate end tag, e.g <page ...>...</page>
	 */
	String generateEndTag(ISeriableWidget object);

	/**
	 * if can handle an object.
	 */
	public boolean canHandle(ISeriableWidget object);

}
