/*
 * Drives the report designer end to end through the DesignerFixture helpers, which run clicks,
 * menu commands and dialog answers on the Swing event thread and wait for modal dialogs. Each test
 * creates or opens a document window and changes its page model through the window's
 * EditorContext. It then saves through file chooser dialogs into a JUnit temporary folder, reopens
 * the report and compares what came back. The main window is started once and shared, so each test
 * ends by closing or disposing the windows it opened, and current() then points at the right
 * context for the next test.
 */
package com.pridatra.report.ui;

import static com.pridatra.report.ui.DesignerFixture.answer;
import static com.pridatra.report.ui.DesignerFixture.choose;
import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.current;
import static com.pridatra.report.ui.DesignerFixture.find;
import static com.pridatra.report.ui.DesignerFixture.key;
import static com.pridatra.report.ui.DesignerFixture.later;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static com.pridatra.report.ui.DesignerFixture.menu;
import static com.pridatra.report.ui.DesignerFixture.newDocument;
import static com.pridatra.report.ui.DesignerFixture.onEdt;
import static com.pridatra.report.ui.DesignerFixture.settle;
import static com.pridatra.report.ui.DesignerFixture.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.ui.control.ZoomCombobox;
import com.pridatra.report.ui.toolbar.EditorToolbar;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opening, saving and closing reports, and the windows they are shown in.
 */
public class DesignerFileTest {

    /**
     * Gives each test its own empty directory, deleted afterwards, so names such as order and
     * order.rpt never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads a cell straight from a window's page model: section indexes the page's section list,
     * and row and col are positions inside that section.
     */
    private static DesignTimeCellWidget cell(DocumentWindow doc, int section, int row, int col) {
        AbstractDesignTimeSectionWidget s = doc.getEditorContext().getPage().getSections().get(section);
        return s.getCell(row, col);
    }

    /**
     * Round-trips a cell text with quotes, angle brackets and an ampersand, a cell ID, an inserted
     * group, a row height and a column width. They go through Save and the recent-documents menu,
     * and the reopened window must be a new object with the same content.
     */
    @Test
    public void savedReportReopensFromRecentDocumentsTheSame() throws Exception {
        DocumentWindow doc = newDocument();
        // A new document carries the localized untitled title until it is saved.
        assertEquals(Constants.getString("documentwindow.untitled"), doc.getTitle());
        // Clicking selects the cell the way a user would, before its model is changed on the event
        // thread.
        click(doc, 1, 0, 0);
        onEdt(() -> {
            DesignTimeCellWidget cell = cell(doc, 1, 0, 0);
            cell.setText("Name: <\"Smith\" & Co>");
            cell.setID("NAME");
            return null;
        });
        click(doc, 2, 0, 0);
        // Inserting a group takes the page from 5 sections to 7, which is why section 3 exists
        // below and the reopened page has 7 sections.
        menu(mainWindow(), "insertgroup");
        onEdt(() -> {
            // After row 1 of section 3 is set to 30 and column 2 to 90, the section and page are
            // refitted; the reopened report must still give exactly 30 and 90.
            doc.getEditorContext().getPage().getSections().get(3).getRow(1).setHeight(30);
            doc.getEditorContext().getPage().getSections().get(3).fitCellPosition();
            doc.getEditorContext().getPage().getColumn(2).setWidth(90);
            doc.getEditorContext().getPage().adjustColumnWidth();
            return null;
        });
        click(doc, 3, 0, 0);
        // the chosen file without the extension is another file, and stays
        File file = folder.newFile("order");
        // The bare file gets content first, so the test can prove that saving to order wrote
        // order.rpt beside it and left these bytes untouched.
        Files.write(file.toPath(), "keep me".getBytes("UTF-8"));
        // later clicks Save and returns the modal file chooser it opens; choose sets the file,
        // approves it and waits for the event thread.
        choose(later(mainWindow(), "savereport"), file);
        File saved = new File(folder.getRoot(), "order.rpt");
        assertTrue(saved.isFile());
        assertEquals("keep me", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The window title becomes the absolute path of order.rpt, not of the name picked in the
        // chooser.
        assertEquals(saved.getAbsolutePath(), doc.getTitle());
        close(doc);

        // opening the File menu lists the recent documents anew
        JMenu fileMenu = mainWindow().getJMenuBar().getMenu(0);
        // Selecting and deselecting the File menu makes it rebuild the recent list; menu component
        // 2 is taken as the recent submenu, and its first item as the latest file.
        JMenuItem first = onEdt(() -> {
            fileMenu.setSelected(true);
            fileMenu.setSelected(false);
            return ((JMenu) fileMenu.getMenuComponent(2)).getItem(0);
        });
        assertEquals(saved.getAbsolutePath(), first.getText());
        onEdt(() -> {
            first.doClick();
            return null;
        });
        // current() is read right after the click returns, without settle, so the open must be
        // finished by then.
        DocumentWindow reopened = current().getDocumentWindow();
        assertNotSame(doc, reopened);
        assertEquals(saved.getAbsolutePath(), reopened.getTitle());
        assertEquals("Name: <\"Smith\" & Co>", cell(reopened, 1, 0, 0).getText());
        assertEquals("NAME", cell(reopened, 1, 0, 0).getID());
        assertEquals(7, reopened.getEditorContext().getPage().getSections().size());
        assertEquals(30f, reopened.getEditorContext().getPage().getSections().get(3).getRow(1).getHeight(), 0f);
        // The width is read through the page's getColumnWidth, as loaded from the file.
        assertEquals(90f, reopened.getEditorContext().getPage().getColumnWidth(2), 0f);
        close(reopened);
    }

    /**
     * Save As to a new path retitles the window. A committed edit then makes closing ask to save:
     * Cancel keeps the window, and Yes saves and disposes it.
     */
    @Test
    public void saveAsRenamesTheWindowAndClosingAChangedReportAsks() throws Exception {
        DocumentWindow doc = newDocument();
        click(doc, 2, 0, 0);
        File file = new File(folder.getRoot(), "copy.rpt");
        choose(later(mainWindow(), "saveasreport"), file);
        assertTrue(file.isFile());
        assertEquals(file.getAbsolutePath(), doc.getTitle());

        click(doc, 2, 0, 0);
        onEdt(() -> {
            cell(doc, 2, 0, 0).setText("changed");
            // The test relies on committing to the undo manager right after the model change for
            // the close prompt to appear.
            doc.getEditorContext().getUndoManager().commitAction();
            return null;
        });
        // Closing is sent as a WINDOW_CLOSING event rather than a dispose, so the window's own
        // close handling runs and can ask about changes.
        Runnable closing = () -> doc.dispatchEvent(new WindowEvent(doc, WindowEvent.WINDOW_CLOSING));
        assertEquals(Constants.getString("documentwindow.savechanges"),
                answer(later(closing), JOptionPane.CANCEL_OPTION));
        assertTrue(doc.isDisplayable());
        answer(later(closing), JOptionPane.YES_OPTION);
        assertFalse(doc.isDisplayable());
        // The saved file is read as UTF-8 and the attribute is matched literally, including the
        // space before the equals sign.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("text =\"changed\""));
    }

    /**
     * An ID that another cell of an opened report already has is refused with a message, and the
     * old ID is kept; a fresh ID entered with Enter survives save and reopen.
     */
    @Test
    public void openedReportRefusesTheIdOfAnotherCellAndSavesANewOne() throws Exception {
        File file = folder.newFile("ids.rpt");
        // The bundled test.rpt is copied into the temporary folder, so saving writes to the copy
        // and never to the resource.
        Files.copy(Paths.get(getClass().getResource("/com/pridatra/report/test.rpt").toURI()),
                file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        choose(later(mainWindow(), "openreport"), file);
        DocumentWindow doc = current().getDocumentWindow();
        // The first component of the editor toolbar is taken as the cell name field.
        JTextField txtName = (JTextField) find(mainWindow(), EditorToolbar.class, null).getComponent(0);

        click(doc, 2, 0, 0);
        onEdt(() -> {
            txtName.setText("HEAD");
            return null;
        });
        // Enter is sent through later because the duplicate-ID message is modal and would block
        // onEdt; answer dismisses it with OK and returns its text.
        assertEquals(Constants.getString("editortoolbar.duplicatedid"), answer(later(() -> txtName.dispatchEvent(
                new KeyEvent(txtName, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'))), JOptionPane.OK_OPTION));
        // The refused change leaves the cell with ITEM, the ID it has in test.rpt.
        assertEquals("ITEM", cell(doc, 2, 0, 0).getID());
        onEdt(() -> {
            txtName.setText("ITEMS");
            return null;
        });
        // The plain key helper is enough here, since no dialog opens for a unique ID.
        key(txtName, KeyEvent.VK_ENTER, '\n', 0);
        // The report already has a path, so Save writes to it without a chooser.
        menu(mainWindow(), "savereport");
        close(doc);

        choose(later(mainWindow(), "openreport"), file);
        DocumentWindow reopened = current().getDocumentWindow();
        assertEquals("ITEMS", cell(reopened, 2, 0, 0).getID());
        close(reopened);
    }

    /**
     * A colspan past the last column is clamped on open. A report declaring UTF-16 keeps non-ASCII
     * text through save, open and undo, Save As to a bare name writes name.rpt beside it, and a
     * directory as target gives an error dialog.
     */
    @Test
    public void openAndSaveKeepTheTableTheTextAndOtherFiles() throws Exception {
        // a span past the last column ends at it; the report declares UTF-16
        File file = folder.newFile("wide.rpt");
        // test.rpt is read as UTF-8, and only its encoding attribute and one colspan are changed;
        // the file is still written as UTF-8 bytes while it declares UTF-16.
        String rpt = new String(Files.readAllBytes(Paths.get(getClass().getResource(
                "/com/pridatra/report/test.rpt").toURI())), "UTF-8")
                .replace("xmlencoding =\"UTF-8\"", "xmlencoding =\"UTF-16\"")
                .replace("column =\"2\"  rowspan =\"0\"  colspan =\"2\"", "column =\"2\"  rowspan =\"0\"  colspan =\"20\"");
        Files.write(file.toPath(), rpt.getBytes("UTF-8"));
        choose(later(mainWindow(), "openreport"), file);
        DocumentWindow doc = current().getDocumentWindow();
        AbstractDesignTimeSectionWidget header = doc.getEditorContext().getPage().getSections().get(1);
        // The cell at column 2 asked for colspan 20 and is cut to 8, ending at the last column
        // instead of past it.
        assertEquals(8, cell(doc, 1, 0, 2).getColSpan());
        int cells = 0;
        // Counting through the section's iterator checks that clamping left exactly one entry per
        // row and column, with no extra cells for the overlong span.
        for (java.util.Iterator<?> itr = header.iterator(); itr.hasNext(); itr.next()) {
            cells++;
        }
        assertEquals(header.getRowCount() * doc.getEditorContext().getPage().getColumnCount(), cells);

        click(doc, 2, 0, 0);
        onEdt(() -> {
            cell(doc, 2, 0, 0).setText("Gr\u00f6\u00dfe");
            return null;
        });
        // Save writes back to wide.rpt, and reopening must return the umlaut and sharp s
        // unchanged.
        menu(mainWindow(), "savereport");
        close(doc);
        choose(later(mainWindow(), "openreport"), file);
        DocumentWindow reopened = current().getDocumentWindow();
        assertEquals("Gr\u00f6\u00dfe", cell(reopened, 2, 0, 0).getText());

        // the undo of a whole-page step reads its backup in the report's encoding
        click(reopened, 2, 0, 0);
        // insertgroup takes the page from 5 to 7 sections, and undo restores 5; the text saved
        // earlier must survive the restored backup.
        menu(mainWindow(), "insertgroup");
        assertEquals(7, reopened.getEditorContext().getPage().getSections().size());
        click(reopened, 4, 0, 0);
        menu(mainWindow(), "undo");
        assertEquals(5, reopened.getEditorContext().getPage().getSections().size());
        assertEquals("Gr\u00f6\u00dfe", cell(reopened, 2, 0, 0).getText());

        // saving as a file without the extension writes beside it, not over it
        click(reopened, 2, 0, 0);
        File notes = folder.newFile("notes");
        Files.write(notes.toPath(), "keep me".getBytes("UTF-8"));
        choose(later(mainWindow(), "saveasreport"), notes);
        assertEquals("keep me", new String(Files.readAllBytes(notes.toPath()), "UTF-8"));
        // notes.rpt is decoded as UTF-16, showing that Save As writes in the encoding the report
        // declares.
        assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), "notes.rpt").toPath()), "UTF-16")
                .contains("Gr\u00f6\u00dfe"));

        // a report that cannot be written says so, by Save As and by Save
        File blocked = folder.newFolder("blocked.rpt");
        click(reopened, 2, 0, 0);
        choose(later(mainWindow(), "saveasreport"), blocked);
        // The error appears after the chooser has closed, so it is found by its JOptionPane rather
        // than through later.
        answer(showing(JOptionPane.class), JOptionPane.OK_OPTION);
        onEdt(() -> {
            // Pointing the context's report file at the directory makes plain Save hit the same
            // failure, without a chooser.
            reopened.getEditorContext().setReportFile(blocked);
            return null;
        });
        click(reopened, 2, 0, 0);
        answer(later(mainWindow(), "savereport"), JOptionPane.OK_OPTION);
        close(reopened);
    }

    @Test
    public void zoomAndWindowMenuSwitchDocuments() throws Exception {
        DocumentWindow first = newDocument();
        DocumentWindow second = newDocument();
        assertSame(second, current().getDocumentWindow());
        click(second, 2, 0, 0);

        ZoomCombobox zoom = find(mainWindow(), ZoomCombobox.class, null);
        onEdt(() -> {
            // A zoom of 2.0 must reach the draw pad of the second window, the current one.
            zoom.setSelectedItem(2.0f);
            return null;
        });
        assertEquals(2.0f, second.getEditorContext().getDrawPad().getZoomRate(), 0.01f);

        // Menu 4 is taken as the Window menu; with two documents open it has two items, the first
        // for the first window.
        JMenu window = mainWindow().getJMenuBar().getMenu(4);
        assertEquals(2, window.getItemCount());
        onEdt(() -> {
            window.getItem(0).doClick();
            // the window manager activates the window brought to front
            first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_ACTIVATED));
            return null;
        });
        assertSame(first, current().getDocumentWindow());
        // The current document's entry is marked with a leading asterisk and space.
        assertTrue(window.getItem(0).getText().startsWith("* "));
        close(first);
        close(second);
    }

    @Test
    public void aboutShowsTheAboutWindow() throws Exception {
        // About opens a modal dialog, so it is reached through later; its OK button is found by
        // the localized OK label as action command, and settle lets the dialog close.
        Dialog about = later(mainWindow(), "about_action");
        assertEquals(Constants.getString("mainwindow.menuitem.about"), about.getTitle());
        menu(about, Constants.getString("application.button.ok"));
        settle();
        assertFalse(about.isShowing());
    }
}
