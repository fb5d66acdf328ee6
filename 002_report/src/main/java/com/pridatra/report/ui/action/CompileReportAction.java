/*
 * Saves the current page as XML to its report file, then asks where to write a Java source file
 * and runs ReportStubCompiler on it. The page is serialized first. The action stops early, with a
 * warning, when the report has no file yet or the page has no class name; in those cases it sends
 * the user to save the report or to page setup, and compiling has to be started again. Every
 * exception is shown to the user as a warning dialog.
 */
package com.pridatra.report.ui.action;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.serialize.SerializeManager;
import com.pridatra.report.tool.ReportStubCompiler;
import com.pridatra.report.ui.PageSetup;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.PageWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

@Copyright("panda")
public class CompileReportAction implements IUIAction {

  @Override
  public void doAction(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    if (context == null) {
      return;
    }
    PageWidget page = context.getPage();
    SerializeManager sm = new SerializeManager();
    StringBuilder sb = new StringBuilder();
    // The XML declaration uses the page's encoding, which is also used when the file is written
    // below.
    sb.append("<?xml version=\"1.0\" encoding=\"" + page.getXmlEncoding()
        + "\" ?> ");
    try {
      sm.Serialize(sb, page);
      // Without a report file, the action dispatches "savereport" and returns, so nothing is
      // compiled on this call.
      if (context.getReportFile() == null) {
        JOptionPane.showMessageDialog(null, Constants
            .getString("compilereportaction.savefilemessage"), Constants
            .getString("application.title"), JOptionPane.WARNING_MESSAGE);
        ActionDispatcher.dispatch("savereport", section, context, invokeWidget);
        return;
      }
      // If the class name is empty, PageSetup is opened so it can be set, and this call returns.
      if (context.getPage().getClassName().equals("")) {
        JOptionPane.showMessageDialog(null, Constants
            .getString("compilereportaction.setclassnamemesssage"), Constants
            .getString("application.title"), JOptionPane.WARNING_MESSAGE);
        final PageSetup setup = new PageSetup(context.getPage());
        setup.setVisible(true);
        return;
      }
      // Overwrites the report file with the serialized XML; try-with-resources closes the writer
      // even if writing fails.
      try (Writer writer = new OutputStreamWriter(new FileOutputStream(
          context.getReportFile().getAbsolutePath()), page.getXmlEncoding())) {
        writer.write(sb.toString());
      }

      JFileChooser fileChooser = new JFileChooser();
      fileChooser.setFileFilter(Constants.JAVAFILE_FILTER);
      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.setSelectedFile(new File(
          context.getPage().getClassName() + ".java"));
      int option = fileChooser.showSaveDialog(null);
      // 0 is JFileChooser.APPROVE_OPTION; cancelling the chooser skips compiling.
      if (option == 0) {
        File fileToSave = fileChooser.getSelectedFile();
        if (fileToSave.exists()) {
          int result = JOptionPane.showConfirmDialog(null, Constants
              .getString("compilereportaction.overwritemessage"), Constants
              .getString("application.title"), JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE);
          // 0 is JOptionPane.YES_OPTION. Answering No keeps the existing file, and the compiler is
          // still given it as the target.
          if (result == 0) {
            fileToSave.delete();
          }
        }
        // The compiler reads the report file just written and uses the page's package and class
        // names.
        ReportStubCompiler compiler = new ReportStubCompiler(
            context.getReportFile().getAbsolutePath(), page.getPackageName(),
            page.getClassName(), fileToSave);
        compiler.execute();
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage(), Constants
          .getString("application.title"), JOptionPane.WARNING_MESSAGE);
    }
  }

  @Override
  public boolean executable(final AbstractDesignTimeSectionWidget section,
      final EditorContext context, final IWidget invokeWidget) {
    // The action is always offered; doAction does its own checks.
    return true;
  }

}
