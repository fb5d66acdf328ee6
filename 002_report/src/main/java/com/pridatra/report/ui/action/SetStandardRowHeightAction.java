/*
 * Asks for a height in a dialog prefilled with the page's standard row height. On commit, every
 * row of every page section gets that height and each section refits its cells and height. The
 * page then stores the new standard and recalculates its total height. The pre-change call, the
 * recording switch and the undo commit follow the same order as for the standard column width.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.WidthHeightDialog;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.util.List;

@Copyright("panda")
public class SetStandardRowHeightAction implements IUIAction {

    public void doAction(AbstractDesignTimeSectionWidget section, EditorContext context, IWidget invokeWidget) {
        WidthHeightDialog dlg = new WidthHeightDialog(context, Constants
                .getString("widthheightdialog.title.standardheightdialog"), Constants
                .getString("widthheightdialog.label.height"), context.getPage().getStandardRowHeight());

        dlg.setVisible(true);

        if (dlg.isCommitted()) {
            float height = dlg.getResult();

            // Called before any row changes and before recording is disabled.
            context.getUndoManager().preChangeStandardRowHeight(height);

            context.getUndoManager().disableRecording();

            List<AbstractDesignTimeSectionWidget> lstSection = context.getPage().getSections();

            for (int i = 0; i < lstSection.size(); ++i) {
                AbstractDesignTimeSectionWidget currentSection = lstSection.get(i);

                // Every row of the section is set, including rows whose height differs from the
                // old standard.
                for (int j = 0; j < currentSection.getRowCount(); ++j) {
                    currentSection.getRow(j).setHeight(height);
                }
                // Cell positions are refitted after the row heights change and before the section
                // height is adjusted, so both use the new heights.
                currentSection.fitCellPosition();
                currentSection.adjustSectionHeight();
            }

            context.getPage().setStandardRowHeight(height);
            context.getUndoManager().enableRecording();
            context.getUndoManager().commitAction();
            // The page height is recalculated only after every section has adjusted its own
            // height.
            context.getPage().recalculateHeight();
        }
    }

    public boolean executable(AbstractDesignTimeSectionWidget section, EditorContext context, IWidget invokeWidget) {
        return true;
    }
}
