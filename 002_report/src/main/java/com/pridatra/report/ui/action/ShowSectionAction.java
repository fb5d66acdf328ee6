/*
 * Makes the invoked section visible, then redraws and repaints the draw pad.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

/**
 * Makes the invoked section visible and redraws the draw pad.
 * 
 */
public class ShowSectionAction implements IUIAction {

	@Override
	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		// executable accepts any widget, so this cast relies on the caller passing a section as
		// the invoking widget.
		AbstractDesignTimeSectionWidget curSection = (AbstractDesignTimeSectionWidget) invokeWidget;

		curSection.setVisible(true);
		
		// The redraw is needed because a section that was hidden must now appear.
		context.getDrawPad().drawAll();
		context.getDrawPad().repaint(50);
	}

	@Override
	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return true;
	}

}
