/*
 * Lets the user pick a single report file through a file chooser, then loads it into a new
 * design-time document window, brings that window to the front and records the file among the
 * recent documents. The chooser starts in the stored default report directory; on success that
 * directory is updated to the file's parent, so the next open starts there. GLOBAL_STOP on the
 * undo manager stays true from before the dialog opens until the finally block, which also runs
 * when the user cancels.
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

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

@Copyright("panda")
public class OpenReportAction implements IUIAction {
	public OpenReportAction() {
		super();
	}

	public void doAction(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		try {
			ReportUndoManager.GLOBAL_STOP = true;
			JFileChooser fileChooser = new JFileChooser(Utilities
					.getDefaultReportFilePath());
			fileChooser.setFileFilter(Constants.REPORTFILE_FILTER);
			fileChooser.setMultiSelectionEnabled(false);
			// Any answer other than approve, such as cancelling or closing the dialog, returns at
			// once without showing an error.
			int option = fileChooser.showOpenDialog(null);
			if (option != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File fileToOpen = fileChooser.getSelectedFile();
			// A name typed into the chooser may not exist, so the file is checked for existence
			// and for being a regular file before loading; otherwise the error dialog is shown.
			if (fileToOpen.exists() && fileToOpen.isFile()) {
				Utilities.setDefaultReportFilePath(fileToOpen.getParent());
				DesignTimePageWidget page = (DesignTimePageWidget) PageBuilder
						.buildPage(fileToOpen, true);
				page.recalculateHeight();
				DocumentWindow window = new DocumentWindow(fileToOpen);
				window.getEditorContext().setPage(page);
				window.getEditorContext().setReportFile(fileToOpen);
				window.setVisible(true);
				window.toFront();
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

	private class FocusSetter implements Runnable {
		private DocumentWindow _window;

		public FocusSetter(DocumentWindow window) {
			_window = window;
		}

		public void run() {
		}
	}

	public boolean executable(AbstractDesignTimeSectionWidget section,
			EditorContext context, IWidget invokeWidget) {
		return true;
	}
}
