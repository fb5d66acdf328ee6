/*
 * Base contract for every widget: four float edge coordinates, point and shape hit tests, drawing
 * onto an OutputTarget, and copying.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.OutputTarget;

import java.awt.Shape;

/**
 * Base interface of all the widget classes
 */
@Copyright("Panda")
public interface IWidget {
	@TypeConstraint(FieldType.FLOAT)
	float getLeft();

	@TypeConstraint(FieldType.FLOAT)
	float getTop();

	@TypeConstraint(FieldType.FLOAT)
	float getRight();

	@TypeConstraint(FieldType.FLOAT)
	float getBottom();

	void setLeft(float left);

	void setTop(float top);

	void setRight(float right);

	void setBottom(float bottom);

	/**
	 * The implementations shown here return the widget itself on a hit and null on a miss.
	 */
	IWidget hitTest(float x, float y);

	IWidget overlapTest(Shape rect);

	void draw(OutputTarget target);

	IWidget copy();
}
