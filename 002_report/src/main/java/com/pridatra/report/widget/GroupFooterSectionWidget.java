/*
 * A group footer section whose name is a text looked up under "section.groupfooter" followed by a
 * running number.
 */
package com.pridatra.report.widget;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.IDPrefix;
import com.pridatra.report.common.Constants;

@IDPrefix("GroupFooter")
@Copyright("Panda")
public class GroupFooterSectionWidget extends AbstractSectionWidget {
	/**
	 * A static counter shared by every instance, never reset here: the first footer created gets
	 * 1, the next gets 2, and so on.
	 */
	private static int groupCount = 1;

	public GroupFooterSectionWidget() {
		super(Constants.getString("section.groupfooter")
				+ String.valueOf(groupCount++));
	}
}
