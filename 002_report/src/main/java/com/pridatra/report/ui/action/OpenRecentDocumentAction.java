/*
 * Opens the report file whose path is passed as the context parameter, builds a design-time page
 * from it and shows that page in a new document window, then records the path among the recent
 * documents. A missing path, a directory, or any exception raised while loading all end in the
 * same error dialog. ReportUndoManager.GLOBAL_STOP is held true for the whole attempt and is reset
 * in the finally block, so it is cleared on every exit path, including the early return.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.parser.PageBuilder;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.ui.MainWindow;
import com.pridatra.report.ui.ReportUndoManager;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.io.File;

import javax.swing.JOptionPane;

@Copyright("panda")
public class OpenRecentDocumentAction implements IUIAction {
	public OpenRecentDocumentAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section, EditorContext context, IWidget invokeWidget) {
		String filename = (String)context.getParam();
		ReportUndoManager.GLOBAL_STOP = true;
		try {
			File fileToOpen = new File(filename);
			if (fileToOpen.exists() && fileToOpen.isFile()) {
				DesignTimePageWidget page = (DesignTimePageWidget) PageBuilder
						.buildPage(fileToOpen, true);
				page.recalculateHeight();
				// The page and the file are attached to the window's editor context before the
				// window is shown and init is called.
				DocumentWindow window = new DocumentWindow(fileToOpen);
				window.getEditorContext().setPage(page);
				window.getEditorContext().setReportFile(fileToOpen);
				window.setVisible(true);
				window.init();
				Utilities.pushRecentDocument(fileToOpen.getAbsolutePath());
			} else {
				JOptionPane.showMessageDialog(MainWindow.getMainWindow(),
						Constants
								.getString("openreportaction.unabletoreadfile"),
						MainWindow.getMainWindow().getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(MainWindow.getMainWindow(),
					Constants.getString("openreportaction.unabletoreadfile"),
					MainWindow.getMainWindow().getTitle(),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			ReportUndoManager.GLOBAL_STOP = false;
		}
	}

        public boolean executable(AbstractDesignTimeSectionWidget section, 
            EditorContext context, IWidget invokeWidget) {
            return true;
        }
}
