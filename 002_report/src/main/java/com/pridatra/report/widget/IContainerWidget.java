/*
 * Contract for a widget that holds child widgets of one type T, with add, remove, clear, iterate
 * and contains operations.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;

import java.util.Iterator;

@Copyright("Panda")
public interface IContainerWidget<T extends IWidget> extends IWidget {
	void addChild(T child);

	void removeChild(T child);

	void clearChildren();

	Iterator<T> iterator();

	boolean containsChild(T child);
}
