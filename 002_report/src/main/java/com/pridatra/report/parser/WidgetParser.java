/*
 * Contract PageBuilder uses for each element: canAccpet claims nested tags, startElement reads
 * attributes, characters receives preceding text, and getObject returns the widget built.
 */
package com.pridatra.report.parser;

import com.pridatra.report.widget.ISeriableWidget;

import org.xml.sax.Attributes;

public interface WidgetParser {
	public boolean canAccpet(String tagName);
	public void startElement(String uri, String localName, String qName, Attributes attributes);
	public void endElement(String uri, String localName, String qName);
	public void characters(String content);
	public ISeriableWidget getObject();
}
