/*
 * Base for widgets that own other widgets. The children sit in one ordered list, which add,
 * remove, clear, count, contains and iterator all read or change. Drawing and the two hit tests
 * are left to subclasses.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.OutputTarget;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 此类实现容器类构件属性和行为的的一些抽象实现<br/>
 * <br/>
 */

@Copyright("Panda")
public abstract class AbstractContainerWidget extends AbstractWidget
	implements IContainerWidget {

    /**
     * Starts with capacity 1. Duplicates are allowed, and removeChild drops only the first equal
     * entry.
     */
    protected List<IWidget> _childWidget = new ArrayList<IWidget>(1);

    public AbstractContainerWidget() {
    }

    public int getChildCount () {
	return _childWidget.size();
    }

    public void addChild (IWidget t) {
	_childWidget.add(t);
    }

    public void clearChildren () {
	_childWidget.clear();
    }

    public boolean containsChild (IWidget t) {
	return _childWidget.contains(t);
    }

    public abstract void draw (OutputTarget target);

    /**
     * Redeclared abstract, so every concrete container must supply its own hit test instead of
     * inheriting the rectangle test of AbstractWidget.
     */
    public abstract IWidget hitTest (float x, float y);

    public Iterator<IWidget> iterator () {
	return _childWidget.iterator();
    }

    public abstract IWidget overlapTest (Shape rect);

    public void removeChild (IWidget t) {
	_childWidget.remove(t);
    }

}
