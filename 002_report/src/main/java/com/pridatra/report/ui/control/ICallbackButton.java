package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

/**
 * This will will invoked after user click a button.
 * 
 */
@Copyright("panda")
public interface ICallbackButton {

	/**
	 * User clicked a button, what value of the button
	 * 
	 * @param btnValue
	 *            Button value.
	 */
	void popupDownClicked(Object btnValue);

}
