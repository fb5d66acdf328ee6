/*
 * Runtime method annotation that ties a method to exactly one FieldType, which reflection can read
 * back.
 */
package com.pridatra.report.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Copyright("panda")
@Retention(RetentionPolicy.RUNTIME)
@Target(value =
{ ElementType.METHOD })
public @interface TypeConstraint
{
	FieldType value();
}
