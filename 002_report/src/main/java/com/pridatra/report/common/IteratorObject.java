/*
 * Bundles a fixed parameter array with a settable return value and a continue flag that starts
 * true; any holder can clear the flag to signal a stop.
 */
package com.pridatra.report.common;

public class IteratorObject {
	private Object _retValue = null;
	private boolean _shouldContinue = true;
	private Object[] _params = null;

	/**
	 * The array is stored as given, so later changes by the caller show through getParams.
	 */
	public IteratorObject(Object[] params) {
		this._params = params;
	}

	public Object[] getParams() {
		return _params;
	}

	public Object getReturnValue() {
		return _retValue;
	}

	public boolean isContinue() {
		return _shouldContinue;
	}

	public void setContinue(boolean shouldContinue) {
		this._shouldContinue = shouldContinue;
	}

	public void setReturnValue(Object retValue) {
		this._retValue = retValue;
	}
}
