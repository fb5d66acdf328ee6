/*
 * A widget that also has a string ID and a visibility flag.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;

@Copyright("Panda")
public interface ISeriableWidget extends IWidget {
	void setID(String id);
	String getID();
	void setVisible(boolean visible);
	boolean isVisible();
}
