package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

/**
 * CellChangeListener.
 * 
 */
@Copyright("panda")
public interface CellChangeListener {

	/**
	 * Cell value changed. This method will be invoked when current cell value
	 * changed.
	 */
	void cellValueChanged();

}
