/*
 * Builds a LineWidget from the attributes of whatever element it receives, with no tag-name check,
 * and never claims nested tags.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.LineWidget;

import org.xml.sax.Attributes;

@Copyright("Panda")
public class LineParser extends AbstractParser{
	public LineParser(){
		super();
	}
	private LineWidget _line=null;
	public boolean canAccpet(String tagName) {
		return false;
	}

	public void characters(String content) {
	}

	public void endElement(String uri, String localName, String qName) {
	}

	public void startElement(String uri, String localName, String qName,Attributes attributes) {
		_line=new LineWidget();
		for(int i=0;i<attributes.getLength();i++){
			String propName = attributes.getQName(i);
			String propValue = attributes.getValue(i);
			// Only the exact lowercase name linestyle is converted through the LINE_STYLE enum.
			// Any other spelling falls through to the reflective setter like the remaining
			// attributes.
			if("linestyle".equals(propName)){
				_line.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else{
				setObjectProperty(_line, propName, propValue);
			}
		}
	}
	public ISeriableWidget getObject(){
		return _line;
	}

}
