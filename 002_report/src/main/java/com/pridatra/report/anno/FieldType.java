/*
 * Kinds of value that a TypeConstraint annotation can declare for a method.
 */
package com.pridatra.report.anno;

public enum FieldType
{
	FLOAT, STRING, INTEGER, FILE, COLOR, ID, BOOLEAN, FONT, BORDER, ENUM, NOT_SUPPORT
}
