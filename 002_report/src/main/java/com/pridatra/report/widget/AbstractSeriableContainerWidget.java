/*
 * Container base that adds an ID, empty by default, and a visibility flag, visible by default, to
 * the inherited child list, so containers also meet the ISeriableWidget interface.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;

abstract public class AbstractSeriableContainerWidget extends AbstractContainerWidget
	implements ISeriableWidget {

    protected String _id = "";

    protected boolean _visible = true;

    public AbstractSeriableContainerWidget() {

    }

    @TypeConstraint(FieldType.ID)
    public String getID () {
	return _id;
    }

    @TypeConstraint(FieldType.BOOLEAN)
    public boolean isVisible () {
	return _visible;
    }

    public void setID (String id) {
	this._id = id;
    }

    public void setVisible (boolean visible) {
	this._visible = visible;
    }

}
