/*
 * Saves the current page to the context's existing report file, and opens a save dialog only when
 * the context has none yet. The page is serialized to XML in memory first, with a header whose
 * encoding matches the writer's. On success the file is recorded on the context, the undo manager
 * is cleared, and the location is stored as the default folder and a recent document. Any
 * exception is printed and shown in a warning dialog.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.serialize.SerializeManager;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.PageWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveReportAction implements IUIAction {
	public SaveReportAction() {
	}

	public void doAction(AbstractDesignTimeSectionWidget section, EditorContext context, IWidget invokeWidget) {
	
		// Without a context there is no page to save.
		if (context == null) {
			return;
		}
		
		// save report to specified file
		PageWidget page = context.getPage();
		SerializeManager sm = new SerializeManager();
		// The buffer starts at 128K characters of capacity and grows if the serialized page needs
		// more.
		StringBuilder sb = new StringBuilder(128*1024);
		sb.append("<?xml version=\"1.0\" encoding=\"" + page.getXmlEncoding()
				+ "\" ?> ");
		try {
			sm.Serialize(sb, page);
			File fileToSave = context.getReportFile();
			// Only a report that has never been saved reaches the dialog. Cancelling it returns
			// before anything is written.
			if (fileToSave == null) {
				JFileChooser fileChooser = new JFileChooser(Utilities.getDefaultReportFilePath());
				fileChooser.setFileFilter(Constants.REPORTFILE_FILTER);
				fileChooser.setMultiSelectionEnabled(false);
				int option = fileChooser.showSaveDialog(null);
				// if user canceled, do nothing
				if(option!=JFileChooser.APPROVE_OPTION)
					return;
				fileToSave = fileChooser.getSelectedFile();
				// The existing-file deletion happens only on the dialog path. A known report file
				// is simply overwritten by the FileOutputStream below.
				if (fileToSave.exists() && !fileToSave.isDirectory() && fileToSave.getName().endsWith(".rpt")) {
					fileToSave.delete(); 					
				}				
			}
			
			// The stored report file also gets .rpt appended if it lacks it, so "report" is
			// written as "report.rpt".
			String path = fileToSave.getAbsolutePath();
			if(!path.endsWith(".rpt")){
				path+=".rpt";
			}
			fileToSave=new File(path);
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), page.getXmlEncoding())) {
				writer.write(sb.toString());
			}
			
			// Only reached after a successful write. The file and folder are then recorded for the
			// next save and for the recent list.
			context.setReportFile(fileToSave);
			context.getUndoManager().clearAll();
			Utilities.setDefaultReportFilePath(fileToSave.getParent());
			Utilities.pushRecentDocument(fileToSave.getAbsolutePath());
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, ex.getMessage(), Constants
					.getString("application.title"), JOptionPane.WARNING_MESSAGE);
		}	
	}

	public boolean executable(AbstractDesignTimeSectionWidget section, EditorContext context, IWidget invokeWidget) {
		return true;
	}
}
