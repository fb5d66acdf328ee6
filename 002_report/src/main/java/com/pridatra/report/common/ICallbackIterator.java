/*
 * Callback contract for iterating values with a shared IteratorObject context.
 */
package com.pridatra.report.common;

public interface ICallbackIterator<T>  {

	public void next(T value, IteratorObject context);

	public boolean prevAction(T value, IteratorObject context);

}
