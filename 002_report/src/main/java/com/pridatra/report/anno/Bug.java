/*
 * Type annotation with one required text value, discarded by the compiler under source retention.
 */
package com.pridatra.report.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Copyright("panda")
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Bug
{
	String value();
}
