/*
 * Gives plain widgets the ID and visibility that ISeriableWidget asks for, on top of the bounds
 * and colours of AbstractWidget. The ID starts empty, and widgets start visible.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;

/**
 * 
 * 此类利用模板模式抽象可序列化构件的通用属性、方法和行为
 */
@Copyright("Panda")
public abstract class AbstractSeriableWidget extends AbstractWidget
	implements ISeriableWidget {

    protected String _id = "";

    protected boolean _visible = true;

    public AbstractSeriableWidget() {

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
