/*
 * Exercises copy, cut and paste, the Format Cells dialog, the style toolbar and Page Setup on a
 * fresh report, always working in section 2 of the page. Before each test the clipboard is cleared
 * and a new document is opened into _doc; after it that window is closed, so neither clipboard
 * contents nor windows carry over. Cells are changed through the model on the event thread and
 * selected by simulated clicks and drags. Dialog controls are found through the fixture by action
 * command, by tool tip, or by their position among the components of one type.
 */
package com.pridatra.report.ui;

import static com.pridatra.report.ui.DesignerFixture.all;
import static com.pridatra.report.ui.DesignerFixture.answer;
import static com.pridatra.report.ui.DesignerFixture.cellPoint;
import static com.pridatra.report.ui.DesignerFixture.choose;
import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.drag;
import static com.pridatra.report.ui.DesignerFixture.find;
import static com.pridatra.report.ui.DesignerFixture.later;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static com.pridatra.report.ui.DesignerFixture.menu;
import static com.pridatra.report.ui.DesignerFixture.newDocument;
import static com.pridatra.report.ui.DesignerFixture.onEdt;
import static com.pridatra.report.ui.DesignerFixture.popup;
import static com.pridatra.report.ui.DesignerFixture.popupItem;
import static com.pridatra.report.ui.DesignerFixture.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.HORIZONTAL_ALIGN;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.ui.toolbar.StyleToolbar;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Clipboard, Format Cells, the style toolbar and Page Setup.
 */
public class DesignerFormatTest {

    /**
     * Holds the file that the Page Setup test saves, and is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The window each test works in, opened before the test and closed after it.
     */
    private DocumentWindow _doc;

    @Before
    public void openReport() throws Exception {
        // Clearing first is what lets the copy test expect paste to start disabled.
        Clipboard.clearClipBoard();
        _doc = newDocument();
    }

    @After
    public void closeReport() throws Exception {
        close(_doc);
    }

    /**
     * Reads through getRepresentativeCell rather than getCell, so reads at a merged position reach
     * the merged cell; all reads and writes here go to section 2.
     */
    private DesignTimeCellWidget cell(int row, int col) {
        AbstractDesignTimeSectionWidget s = _doc.getEditorContext().getPage().getSections().get(2);
        return (DesignTimeCellWidget) s.getRepresentativeCell(row, col);
    }

    /**
     * Sets text on the event thread, so the model is never changed from the test thread.
     */
    private void setText(int row, int col, String text) throws Exception {
        onEdt(() -> {
            cell(row, col).setText(text);
            return null;
        });
    }

    /**
     * Right-clicks at x 10, left of the first cell's click point, at the height of that row, which
     * the tests use to get the popup for the whole row.
     */
    private void rowPopup(int row) throws Exception {
        Point p = cellPoint(_doc, 2, row, 0);
        click(_doc, 10, p.y, 1, true);
    }

    @Test
    public void copiedCellPastesElsewhereAndPasteWaitsForACopy() throws Exception {
        setText(0, 0, "copy me");
        click(_doc, 2, 0, 0);
        AbstractButton paste = find(mainWindow(), AbstractButton.class, "paste");
        assertFalse(paste.isEnabled());
        menu(mainWindow(), "copy");

        // With the clipboard holding a cell, selecting row 1, column 3 finds paste enabled.
        click(_doc, 2, 1, 3);
        assertTrue(paste.isEnabled());
        menu(mainWindow(), "paste");
        assertEquals("copy me", cell(1, 3).getText());
        assertEquals("copy me", cell(0, 0).getText());
    }

    @Test
    public void cutRowPastesIntoAnotherRowAndClearsItsSource() throws Exception {
        setText(0, 0, "a");
        setText(0, 1, "b");
        rowPopup(0);
        // popupItem clicks by action command and then clears the menu selection, so the next right
        // click opens a fresh popup.
        popupItem("Cut");
        rowPopup(2);
        popupItem("Paste");
        assertEquals("a", cell(2, 0).getText());
        assertEquals("b", cell(2, 1).getText());
        assertEquals("", cell(0, 0).getText());
        assertEquals("", cell(0, 1).getText());
    }

    @Test
    public void formatCellsFormatsAndMergesARangeThenUnmergesIt() throws Exception {
        // Dragging from row 0, column 0 to row 1, column 2 selects a range of 2 rows and 3
        // columns.
        drag(_doc, cellPoint(_doc, 2, 0, 0), cellPoint(_doc, 2, 1, 2));
        Dialog editor = later(mainWindow(), "setcellformat");
        // By position, the second list is taken as the font style list and the first combo as the
        // foreground colour; style index 1 gives the bold checked below.
        JList style = all(editor, JList.class).get(1);
        JComboBox color = all(editor, JComboBox.class).get(0);
        onEdt(() -> {
            style.setSelectedIndex(1);
            color.setSelectedItem(Color.red);
            // the colour list draws each colour
            Component swatch = color.getRenderer().getListCellRendererComponent(
                    new JList(), Color.red, 0, false, false);
            // The renderer component is sized by hand and painted into an image, and its centre
            // pixel at 20,8 must be pure red.
            swatch.setSize(40, 16);
            BufferedImage image = new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB);
            swatch.paint(image.getGraphics());
            assertEquals(Color.red.getRGB(), image.getRGB(20, 8));
            return null;
        });
        // After the preset is applied, the test expects the top border to be dashed.
        menu(editor, "set_preset");
        onEdt(() -> {
            find(editor, JCheckBox.class, Constants.getString("application.menuitem.mergecells")).setSelected(true);
            return null;
        });
        menu(editor, "confirm_settings");
        settle();

        // Merging 2 rows by 3 columns gives rowspan 1 and colspan 2 at the top-left cell, so spans
        // count the rows and columns beyond the first.
        DesignTimeCellWidget merged = cell(0, 0);
        assertEquals(1, merged.getRowSpan());
        assertEquals(2, merged.getColSpan());
        assertTrue(merged.getFontInfo().isBold());
        assertEquals(Color.red, merged.getForeColor());
        assertEquals(LINE_STYLE.DASH, merged.getBorder().getUpperBorder().getLineStyle());

        click(_doc, 2, 0, 0);
        Dialog unmerge = later(mainWindow(), "setcellformat");
        JCheckBox merge = find(unmerge, JCheckBox.class, Constants.getString("application.menuitem.mergecells"));
        assertTrue(merge.isSelected());
        onEdt(() -> {
            merge.setSelected(false);
            return null;
        });
        menu(unmerge, "confirm_settings");
        settle();
        // Unmerging sets colspan back to 0, and cell 1,2 of the former range is still bold.
        assertEquals(0, cell(0, 0).getColSpan());
        assertTrue(cell(1, 2).getFontInfo().isBold());

        // cancel changes nothing
        click(_doc, 2, 1, 2);
        Dialog cancelled = later(mainWindow(), "setcellformat");
        JList style2 = all(cancelled, JList.class).get(1);
        onEdt(() -> {
            // Choosing style 0 and then cancelling must leave bold in place.
            style2.setSelectedIndex(0);
            return null;
        });
        menu(cancelled, "cancel_settings");
        settle();
        assertTrue(cell(1, 2).getFontInfo().isBold());

        // a colour that the list lacks stays; the top line is hit a little above its middle
        onEdt(() -> {
            // White is set on the model before the dialog opens, so the dialog starts from a
            // colour outside its list.
            cell(2, 3).setForeColor(Color.white);
            return null;
        });
        click(_doc, 2, 2, 3);
        Dialog borders = later(mainWindow(), "setcellformat");
        JComponent preview = onEdt(() -> {
            // Tab 1 holds the borders; validate lays it out so the preview has a real width before
            // it is clicked.
            find(borders, JTabbedPane.class, null).setSelectedIndex(1);
            borders.validate();
            for (JPanel panel : all(borders, JPanel.class)) {
                // The preview is picked out by class simple name among the dialog's panels.
                if (panel.getClass().getSimpleName().equals("PreviewPanel")) {
                    return panel;
                }
            }
            return null;
        });
        onEdt(() -> {
            // A click at half the preview width and 16 pixels down sets the top border, which is
            // then expected as a plain line.
            preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, preview.getWidth() / 2, 16, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        menu(borders, "confirm_settings");
        settle();
        assertEquals(Color.white, cell(2, 3).getForeColor());
        assertEquals(LINE_STYLE.LINE, cell(2, 3).getBorder().getUpperBorder().getLineStyle());
    }

    @Test
    public void styleToolbarChangesTheSelectionAndShowsTheCellsState() throws Exception {
        StyleToolbar toolbar = find(mainWindow(), StyleToolbar.class, null);
        click(_doc, 2, 0, 0);
        menu(toolbar, "bold_action");
        menu(toolbar, "centeralign_action");
        // The second combo of the toolbar is taken as the font size list.
        JComboBox<?> size = all(toolbar, JComboBox.class).get(1);
        onEdt(() -> {
            size.setSelectedItem(20f);
            return null;
        });
        assertTrue(cell(0, 0).getFontInfo().isBold());
        assertEquals(20f, cell(0, 0).getFontInfo().getSize(), 0.1f);
        assertEquals(HORIZONTAL_ALIGN.CENTER, cell(0, 0).getHorizontalAlignment());

        // setforecolor opens a popup of colour labels; swatch finds the red one by its background,
        // and a click on it applies red.
        menu(toolbar, "setforecolor");
        JLabel red = swatch(Color.red);
        onEdt(() -> {
            red.dispatchEvent(new MouseEvent(red, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(Color.red, cell(0, 0).getForeColor());

        // Selecting another cell and coming back checks that the toolbar follows each cell's bold
        // and alignment.
        click(_doc, 2, 1, 1);
        assertFalse(find(toolbar, AbstractButton.class, "bold_action").isSelected());
        click(_doc, 2, 0, 0);
        assertTrue(find(toolbar, AbstractButton.class, "bold_action").isSelected());
        assertTrue(find(toolbar, AbstractButton.class, "centeralign_action").isSelected());

        // bold keeps a font and size that the lists lack
        onEdt(() -> {
            // A font name and a 13.5 size that the lists lack check that bold changes only the
            // style.
            cell(1, 0).setFontInfo(new FontInfo("No Such Font", 13.5f));
            return null;
        });
        click(_doc, 2, 1, 0);
        menu(toolbar, "bold_action");
        assertTrue(cell(1, 0).getFontInfo().isBold());
        assertEquals("No Such Font", cell(1, 0).getFontInfo().getFontName());
        assertEquals(13.5f, cell(1, 0).getFontInfo().getSize(), 0f);

        Point to = cellPoint(_doc, 2, 2, 1);
        // Ending the drag 3 pixels below the click point of row 2, column 1 keeps the selection to
        // one row and columns 0 to 1.
        drag(_doc, cellPoint(_doc, 2, 2, 0), new Point(to.x, to.y + 3));
        // The merge button toggles: the first press gives colspan 1 over the two columns, and the
        // second sets it back to 0.
        menu(toolbar, "mergecells_action");
        assertEquals(1, cell(2, 0).getColSpan());
        menu(toolbar, "mergecells_action");
        assertEquals(0, cell(2, 0).getColSpan());
    }

    /**
     * Searches the colour popup for the label whose background equals the colour exactly, and
     * fails the test when none does.
     */
    private static JLabel swatch(Color color) throws Exception {
        for (JLabel label : all(popup(), JLabel.class)) {
            if (label.getBackground().equals(color)) {
                return label;
            }
        }
        throw new AssertionError("no swatch " + color);
    }

    @Test
    public void pageSetupSetsOrientationAndClassNameThatTheReportSaves() throws Exception {
        click(_doc, 2, 0, 0);
        Dialog setup = later(mainWindow(), "pagesetup_action");
        // By order in the dialog, combo 1 is taken as orientation and text field 6 as the class
        // name.
        JComboBox<?> orientation = all(setup, JComboBox.class).get(1);
        JTextField className = all(setup, JTextField.class).get(6);
        onEdt(() -> {
            orientation.setSelectedItem(Constants.PageOrientation.LANDSCAPE);
            className.setText("9 Invoice");
            return null;
        });
        // A class name starting with a digit is refused with a modal message. Confirm is clicked
        // through later because that message blocks, and Page Setup must still be showing after
        // OK.
        assertEquals(Constants.getString("pagesetup.invalidclassname"),
                answer(later(() -> find(setup, AbstractButton.class, "confirm_settings").doClick()),
                        JOptionPane.OK_OPTION));
        assertTrue(setup.isShowing());
        onEdt(() -> {
            className.setText("Invoice");
            return null;
        });
        menu(setup, "confirm_settings");
        settle();
        assertEquals("Invoice", _doc.getEditorContext().getPage().getClassName());
        assertEquals(Constants.PageOrientation.LANDSCAPE,
                _doc.getEditorContext().getPage().getPageLayout().getOrientation());

        // Switching to portrait and then cancelling must keep landscape.
        Dialog cancelled = later(mainWindow(), "pagesetup_action");
        JComboBox<?> orientation2 = all(cancelled, JComboBox.class).get(1);
        onEdt(() -> {
            orientation2.setSelectedItem(Constants.PageOrientation.PORTRAIT);
            return null;
        });
        menu(cancelled, "cancel_settings");
        settle();
        assertEquals(Constants.PageOrientation.LANDSCAPE,
                _doc.getEditorContext().getPage().getPageLayout().getOrientation());

        File file = new File(folder.getRoot(), "invoice.rpt");
        // A new report has no file yet, so Save opens a chooser; the saved text must carry both
        // settings as attributes.
        choose(later(mainWindow(), "savereport"), file);
        String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(saved.contains("orientation =\"LANDSCAPE\""));
        assertTrue(saved.contains("classname =\"Invoice\""));
    }
}
