/*
 * Drives the designer through DesignerFixture to compile a report from the standard toolbar and
 * checks the files written beside it. A header cell gets the id CUSTOMER first, then compile is
 * pressed repeatedly: an unsaved report asks to be saved and opens a file chooser, and a report
 * without a class name opens Page Setup, where the class name is entered. Later runs write
 * Invoice.java and AbstractInvoice.java, keep an edited report class when its overwrite is
 * declined, and put both classes in a package once one is set. closePreview waits for each
 * compiled report's preview and turns any message dialog shown instead into a failure with its
 * text.
 */
package com.pridatra.report.tool;

import static com.pridatra.report.ui.DesignerFixture.all;
import static com.pridatra.report.ui.DesignerFixture.answer;
import static com.pridatra.report.ui.DesignerFixture.choose;
import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.later;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static com.pridatra.report.ui.DesignerFixture.menu;
import static com.pridatra.report.ui.DesignerFixture.newDocument;
import static com.pridatra.report.ui.DesignerFixture.onEdt;
import static com.pridatra.report.ui.DesignerFixture.settle;
import static com.pridatra.report.ui.DesignerFixture.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.ui.DocumentWindow;
import com.pridatra.report.ui.PageSetup;
import com.pridatra.report.viewer.ReportViewer;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standard toolbar's compile button: report to Java, compiled, previewed.
 */
public class ReportStubCompilerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compileWritesBothClassesKeepsTheEditedOneAndPreviews() throws Exception {
        DocumentWindow doc = newDocument();
        // Selects cell row 0, column 0 of section 1, the same cell edited below.
        click(doc, 1, 0, 0);
        onEdt(() -> {
            // the report file is written in the encoding that it declares
            doc.getEditorContext().getPage().setXmlEncoding("UTF-16");
            AbstractDesignTimeSectionWidget header = doc.getEditorContext().getPage().getSections().get(1);
            DesignTimeCellWidget cell = header.getCell(0, 0);
            String old = cell.getID();
            cell.setID("CUSTOMER");
            // replaceCell is given the id from before the rename together with the renamed cell.
            header.replaceCell(old, cell);
            cell.setText("customer");
            return null;
        });

        // an unsaved report is saved first
        assertEquals(Constants.getString("compilereportaction.savefilemessage"),
                answer(later(mainWindow(), "compilereport"), JOptionPane.OK_OPTION));
        choose(showing(JFileChooser.class), new File(folder.getRoot(), "invoice.rpt"));

        // a report without a class name opens Page Setup
        assertEquals(Constants.getString("compilereportaction.setclassnamemesssage"),
                answer(later(mainWindow(), "compilereport"), JOptionPane.OK_OPTION));
        Dialog setup = showing(PageSetup.class);
        // The seventh text field of the dialog is taken as the class name field, so this depends
        // on the dialog's field order.
        JTextField className = all(setup, JTextField.class).get(6);
        onEdt(() -> {
            className.setText("Invoice");
            return null;
        });
        menu(setup, "confirm_settings");
        // Lets the dialog close and its settings take effect before compiling again.
        settle();

        File java = new File(folder.getRoot(), "Invoice.java");
        // The chooser opened by compile is given the report class's file; the abstract class is
        // written next to it.
        choose(later(mainWindow(), "compilereport"), java);
        closePreview();
        assertTrue(new File(folder.getRoot(), "AbstractInvoice.java").isFile());
        String abstractSource = new String(Files.readAllBytes(
                new File(folder.getRoot(), "AbstractInvoice.java").toPath()), "UTF-8");
        // The generated abstract class declares a public PrintField for each cell id, here the
        // renamed one.
        assertTrue(abstractSource.contains("public PrintField CUSTOMER = null;"));

        // compiling again asks before overwriting the report class, and keeps it; a warning does not stop it
        Files.write(java.toPath(), new String(Files.readAllBytes(java.toPath()), "UTF-8")
                .replace("return false;", "return new Boolean(false); // edited").getBytes("UTF-8"));
        choose(later(mainWindow(), "compilereport"), java);
        assertEquals(Constants.getString("compilereportaction.overwritemessage"),
                answer(showing(JOptionPane.class), JOptionPane.NO_OPTION));
        closePreview();
        assertTrue(new String(Files.readAllBytes(java.toPath()), "UTF-8").contains("// edited"));

        // with a package name both classes are in that package
        onEdt(() -> {
            doc.getEditorContext().getPage().setPackageName("com.acme");
            doc.getEditorContext().getPage().setClassName("Bill");
            return null;
        });
        choose(later(mainWindow(), "compilereport"), new File(folder.getRoot(), "Bill.java"));
        closePreview();
        assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), "AbstractBill.java").toPath()),
                "UTF-8").startsWith("package com.acme;"));
        close(doc);
    }

    /** Waits for the preview of the compiled report and closes it. */
    private static void closePreview() throws Exception {
        // Up to 200 tries of 100 ms, about 20 seconds, for compiling and the preview to appear.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(100);
            Window shown = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && (w instanceof ReportViewer
                            || w instanceof Dialog && all(w, JOptionPane.class).size() > 0)) {
                        return w;
                    }
                }
                return null;
            });
            if (shown instanceof ReportViewer) {
                onEdt(() -> {
                    shown.dispose();
                    return null;
                });
                return;
            }
            if (shown != null) {
                // A message dialog instead of a preview fails the test with that dialog's text,
                // which answer returns after closing it.
                throw new AssertionError(answer((Dialog) shown, JOptionPane.OK_OPTION));
            }
        }
        throw new AssertionError("no preview");
    }
}
