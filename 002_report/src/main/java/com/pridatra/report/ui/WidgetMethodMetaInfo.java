/*
 * Public-field holder for one widget property found by reflection: its getter and setter, names,
 * value, read-only flag, type constraint, return type and owning widget.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.widget.ISeriableWidget;

import java.lang.reflect.Method;

@Copyright(value = "panda")
public class WidgetMethodMetaInfo {
	public Method getter = null;
	public Method setter = null;
	public String propertyName = null;
	public String propertyDisplayName = null;
	public Object propertyValue = null;
	public boolean isReadonly = false;
	public TypeConstraint constraint = null;
	public Class returnType;

	public ISeriableWidget widget = null;

	@Override
	public String toString() {
		// Lists and other views that render this object as text show the property name.
		return this.propertyName;
	}
}
