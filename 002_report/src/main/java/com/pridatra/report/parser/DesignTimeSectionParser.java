/*
 * Recreates a section widget from a section element by reflection. The classname attribute picks
 * the concrete AbstractSectionWidget subclass, which is created through its no-argument
 * constructor. It then gets the parsed bounds, index, visibility and auto-height flags. A later
 * backcolor element colours that same section, so it must follow its section element. canAccpet
 * reports backcolor as the one extra tag this parser takes.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;

import org.xml.sax.Attributes;

@Copyright(value = "Panda")
public class DesignTimeSectionParser extends AbstractParser {
	/**
	 * Holds the section built by the latest section element; it is null before one is seen or
	 * after a build that failed to instantiate.
	 */
	private AbstractSectionWidget _section = null;

	public boolean canAccpet(String tagName) {
		if ("backcolor".equalsIgnoreCase(tagName)) {
			return true;
		} else {
			return false;
		}
	}

	public void characters(String content) {

	}

	public void endElement(String uri, String localName, String qName) {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("section".equalsIgnoreCase(qName)) { // start parsing section
			// Reset first so that a failed build leaves null rather than the previous section.
			_section = null;
			String id = null;
			String classname = null;
			String datafield = null;
			float left = 0.0f;
			float right = 0.0f;
			float top = 0.0f;
			float bottom = 0.0f;
			int sectionindex = 0;
			// Absent visible or autoheight attributes leave the section hidden and not
			// auto-height.
			boolean isVisible = false;
			boolean isAutoHeight = false;

			for (int i = 0; i < attributes.getLength(); i++) {
				String propName = attributes.getQName(i);
				String propValue = attributes.getValue(i);

				// Only id is matched case-insensitively, and the other attribute names must be
				// exact lower case.
				if ("id".equalsIgnoreCase(propName)) {
					id = StringUtils.unescapeXML(propValue);
				} else if ("top".equals(propName)) {
					top = Float.parseFloat(propValue);
				} else if ("bottom".equals(propName)) {
					bottom = Float.parseFloat(propValue);
				} else if ("left".equals(propName)) {
					left = Float.parseFloat(propValue);
				} else if ("right".equals(propName)) {
					right = Float.parseFloat(propValue);
				} else if ("classname".equals(propName)) {
					classname = propValue;
				} else if ("sectionindex".equals(propName)) {
					sectionindex = Integer.parseInt(propValue);
				} else if ("visible".equals(propName)) {
					isVisible = Boolean.parseBoolean(propValue);
				} else if ("autoheight".equals(propName)) {
					isAutoHeight = Boolean.parseBoolean(propValue);
				} else if ("datafield".equals(propName)) {
					datafield = propValue;
				}
			}
			try {
				// Loads the class without initialising it. A missing classname, an unknown class,
				// or a class not extending AbstractSectionWidget throws and lands in the catch.
				Class<?> sectionClass = Class.forName(classname, false, DesignTimeSectionParser.class.getClassLoader());
				// Class.newInstance needs an accessible no-argument constructor.
				_section = sectionClass.asSubclass(AbstractSectionWidget.class).newInstance();
				_section.setID(id);
				_section.setLeft(left);
				_section.setTop(top);
				_section.setRight(right);
				_section.setSectionIndex(sectionindex);
				_section.setBottom(bottom);
				_section.setVisible(isVisible);
				_section.setAutoHeight(isAutoHeight);
				// Only group header sections carry a data field, so datafield is ignored for other
				// section types.
				if (_section instanceof DesignTimeGroupHeaderSectionWidget) {
					((DesignTimeGroupHeaderSectionWidget) _section).setDataField(datafield);
				}
			} catch (Exception ex) {
				// Any failure is printed and swallowed. _section stays null if instantiation
				// failed, or is partly set if a setter threw.
				ex.printStackTrace();
			}
		} else if ("backcolor".equalsIgnoreCase(qName)) {
			// Needs a preceding section element that built successfully, because _section is used
			// directly.
			_section.setBackColor(super.generateColorObject(attributes));
		}
	}

	@Override
	public ISeriableWidget getObject() {
		return _section;
	}
}
