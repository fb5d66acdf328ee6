/*
 * Edits a report in a designer document window by sending clicks, keys and menu commands through
 * DesignerFixture and checking the page model behind the window. Each test starts from a new
 * document opened in openReport and closed in closeReport, so edits don't carry over between
 * tests. Cells are addressed by section index, row and column; section and pad read the current
 * page and draw pad from the window's editor context. Helpers turn in-place typing, Enter in a
 * toolbar field, size dialogs, header points and section popups into single calls. The tests cover
 * in-place editing, toolbar ids, undo and redo, clearing, rows, columns and their sizes, dragging
 * a line, and group sections.
 */
package com.pridatra.report.ui;

import static com.pridatra.report.ui.DesignerFixture.answer;
import static com.pridatra.report.ui.DesignerFixture.cellPoint;
import static com.pridatra.report.ui.DesignerFixture.click;
import static com.pridatra.report.ui.DesignerFixture.close;
import static com.pridatra.report.ui.DesignerFixture.find;
import static com.pridatra.report.ui.DesignerFixture.key;
import static com.pridatra.report.ui.DesignerFixture.later;
import static com.pridatra.report.ui.DesignerFixture.mainWindow;
import static com.pridatra.report.ui.DesignerFixture.menu;
import static com.pridatra.report.ui.DesignerFixture.newDocument;
import static com.pridatra.report.ui.DesignerFixture.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pridatra.report.common.Constants;
import com.pridatra.report.ui.toolbar.EditorToolbar;
import com.pridatra.report.ui.toolbar.StyleToolbar;
import com.pridatra.report.widget.LineWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimeGroupHeaderSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing a report in a document window.
 */
public class DesignerEditingTest {

    private DocumentWindow _doc;

    @Before
    public void openReport() throws Exception {
        _doc = newDocument();
    }

    @After
    public void closeReport() throws Exception {
        close(_doc);
    }

    private AbstractDesignTimeSectionWidget section(int index) {
        return _doc.getEditorContext().getPage().getSections().get(index);
    }

    private DrawPad pad() {
        return _doc.getEditorContext().getDrawPad();
    }

    /** Types a character into the selected cell, then finishes with a key. */
    private void typeInCell(char first, String text, int endKey) throws Exception {
        // A printable key on the pad opens the in-place editor in the glass pane; its text is then
        // set directly, and endKey, sent to the editor, commits with Enter or cancels with Escape.
        key(pad(), KeyEvent.VK_UNDEFINED, first, 0);
        JTextArea editor = find((GlassPane) _doc.getGlassPane(), JTextArea.class, null);
        assertTrue(_doc.getGlassPane().isVisible());
        onEdt(() -> {
            editor.setText(text);
            return null;
        });
        key(editor, endKey, KeyEvent.CHAR_UNDEFINED, 0);
    }

    @Test
    public void typingEditsACellInPlaceAndEscapeRestoresIt() throws Exception {
        // Selects row 0, column 1 of section 2, the cell read back below.
        click(_doc, 2, 0, 1);
        typeInCell('H', "Hello", KeyEvent.VK_ENTER);
        assertEquals("Hello", section(2).getCell(0, 1).getText());
        assertFalse(_doc.getGlassPane().isVisible());

        // double click edits the text there, escape keeps it
        Point p = cellPoint(_doc, 2, 0, 1);
        // The last argument false makes a plain click; the header helpers pass true to open a
        // popup menu. A click count of 1 then 2 makes the double click.
        click(_doc, p.x, p.y, 1, false);
        click(_doc, p.x, p.y, 2, false);
        JTextArea editor = find((GlassPane) _doc.getGlassPane(), JTextArea.class, null);
        assertEquals("Hello", editor.getText());
        onEdt(() -> {
            editor.setText("Bye");
            return null;
        });
        // Escape throws away "Bye", so the cell keeps the committed "Hello".
        key(editor, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0);
        assertEquals("Hello", section(2).getCell(0, 1).getText());
    }

    @Test
    public void deleteAndBackspaceEmptyACellWithoutTypingTheirCharacter() throws Exception {
        click(_doc, 2, 0, 0);
        typeInCell('A', "A", KeyEvent.VK_ENTER);
        click(_doc, 2, 0, 1);
        typeInCell('B', "B", KeyEvent.VK_ENTER);

        click(_doc, 2, 0, 0);
        // Delete and Backspace empty the selected cell directly; the glass pane must stay hidden,
        // so no editor was opened with their character.
        key(pad(), KeyEvent.VK_DELETE, (char) KeyEvent.VK_DELETE, 0);
        click(_doc, 2, 0, 1);
        key(pad(), KeyEvent.VK_BACK_SPACE, '\b', 0);
        assertEquals("", section(2).getCell(0, 0).getText());
        assertEquals("", section(2).getCell(0, 1).getText());
        assertFalse(_doc.getGlassPane().isVisible());
    }

    @Test
    public void editorToolbarSetsIdAndTextAndRefusesBadIds() throws Exception {
        EditorToolbar toolbar = find(mainWindow(), EditorToolbar.class, null);
        // Component 0 of the toolbar is the id field and component 2 the value field.
        JTextField txtName = (JTextField) toolbar.getComponent(0);
        JTextField txtValue = (JTextField) toolbar.getComponent(2);

        click(_doc, 1, 0, 0);
        assertEquals(section(1).getCell(0, 0).getID(), txtName.getText());
        setAndEnter(txtName, "NAME");
        assertEquals("NAME", section(1).getCell(0, 0).getID());
        setAndEnter(txtValue, "Name:");
        assertEquals("Name:", section(1).getCell(0, 0).getText());

        click(_doc, 1, 0, 1);
        String oldId = section(1).getCell(0, 1).getID();
        onEdt(() -> {
            // An id starting with a digit and holding a space is not a valid Java name.
            txtName.setText("9 name");
            return null;
        });
        assertEquals(Constants.getString("editortoolbar.invalidjavavar"),
                answer(later(() -> enter(txtName)), JOptionPane.OK_OPTION));
        onEdt(() -> {
            // NAME is already the id of cell 0,0, so it is refused as a duplicate.
            txtName.setText("NAME");
            return null;
        });
        assertEquals(Constants.getString("editortoolbar.duplicatedid"),
                answer(later(() -> enter(txtName)), JOptionPane.OK_OPTION));
        // After both refusals the cell keeps the id it had.
        assertEquals(oldId, section(1).getCell(0, 1).getID());
    }

    @Test
    public void enterInTheEditorToolbarGivesTheKeysBackToTheReport() throws Exception {
        JTextField txtValue = (JTextField) find(mainWindow(), EditorToolbar.class, null).getComponent(2);
        click(_doc, 2, 0, 0);
        onEdt(() -> {
            txtValue.requestFocus();
            return null;
        });
        setAndEnter(txtValue, "tt");
        // Focus moves asynchronously, so it is polled for up to 40 times 50 ms.
        for (int i = 0; i < 40 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != pad(); i++) {
            Thread.sleep(50);
        }
        assertSame(pad(), KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    private static void enter(JTextField field) {
        long now = System.currentTimeMillis();
        // Only a KEY_PRESSED event is sent; the tests rely on the field acting on the press.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0,
                KeyEvent.VK_ENTER, '\n'));
    }

    private static void setAndEnter(JTextField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            enter(field);
            return null;
        });
    }

    @Test
    public void undoAndRedoStepThroughChangesWithCtrlKeys() throws Exception {
        click(_doc, 2, 0, 0);
        typeInCell('A', "A", KeyEvent.VK_ENTER);
        click(_doc, 2, 0, 0);
        typeInCell('B', "B", KeyEvent.VK_ENTER);
        click(_doc, 2, 0, 0);

        // Undo steps back from B to A, then to the empty cell; Ctrl+Y and the redo command then
        // bring back A and B in turn.
        key(pad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals("A", section(2).getCell(0, 0).getText());
        click(_doc, 2, 0, 0);
        key(pad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals("", section(2).getCell(0, 0).getText());
        click(_doc, 2, 0, 0);
        key(pad(), KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals("A", section(2).getCell(0, 0).getText());
        click(_doc, 2, 0, 0);
        menu(mainWindow(), "redo");
        assertEquals("B", section(2).getCell(0, 0).getText());

        // an edit of another kind after an undo is undone as itself
        key(pad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        click(_doc, 2, 1, 1);
        menu(mainWindow(), "insertrow");
        assertEquals(4, section(2).getRowCount());
        click(_doc, 2, 1, 1);
        key(pad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, section(2).getRowCount());
        assertEquals("A", section(2).getCell(0, 0).getText());
    }

    /** The draw pad point of a row header. */
    private Point rowHeader(int sectionIndex, int row) {
        Point p = cellPoint(_doc, sectionIndex, row, 0);
        // x 10 falls in the row header strip left of the cells, at the row's height.
        return new Point(10, p.y);
    }

    /** The draw pad point of a column header. */
    private Point columnHeader(int col) {
        Point p = cellPoint(_doc, 2, 0, col);
        // y 10 falls in the column header strip above the cells, at the column's position.
        return new Point(p.x, 10);
    }

    /** Answers a row height or column width dialog. */
    private static void enterSize(java.awt.Dialog dialog, String size) throws Exception {
        javax.swing.JFormattedTextField field = find(dialog, javax.swing.JFormattedTextField.class, null);
        onEdt(() -> {
            field.setText(size);
            return null;
        });
        // The row height and column width dialogs are both confirmed with the setrowheight
        // command.
        menu(dialog, "setrowheight");
        DesignerFixture.settle();
    }

    @Test
    public void clearRemovesTextFormatOrBoth() throws Exception {
        click(_doc, 2, 0, 0);
        typeInCell('X', "X", KeyEvent.VK_ENTER);
        click(_doc, 2, 0, 0);
        key(pad(), KeyEvent.VK_B, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        // Ctrl+B sets bold on the selected cell, which clearformat then removes while keeping the
        // text.
        assertTrue(section(2).getCell(0, 0).getFontInfo().isBold());

        menu(mainWindow(), "clearformat");
        assertFalse(section(2).getCell(0, 0).getFontInfo().isBold());
        assertEquals("X", section(2).getCell(0, 0).getText());
        menu(mainWindow(), "cleartext");
        assertEquals("", section(2).getCell(0, 0).getText());

        typeInCell('Y', "Y", KeyEvent.VK_ENTER);
        click(_doc, 2, 0, 0);
        menu(mainWindow(), "clearall");
        assertEquals("", section(2).getCell(0, 0).getText());
    }

    @Test
    public void rowsAndColumnsAreInsertedAndDeleted() throws Exception {
        click(_doc, 2, 1, 1);
        menu(mainWindow(), "insertrow");
        assertEquals(4, section(2).getRowCount());
        click(_doc, 2, 1, 1);
        menu(mainWindow(), "insertcolumn");
        // Inserting a column takes the page from 11 to 12 columns.
        assertEquals(12, _doc.getEditorContext().getPage().getColumnCount());

        Point row = rowHeader(2, 1);
        click(_doc, row.x, row.y, 1, true);
        // Deleting the row from the row header popup takes the section back from 4 to 3 rows.
        DesignerFixture.popupItem("deleterow");
        assertEquals(3, section(2).getRowCount());

        // a cell of column 1 spanning two rows goes with it; column 2 keeps its own
        onEdt(() -> {
            section(2).getCell(0, 2).setText("keep");
            return null;
        });
        Point below = cellPoint(_doc, 2, 1, 1);
        // Dragging from row 0 to just past the left edge of row 1 in column 1 selects both rows
        // for the merge.
        DesignerFixture.drag(_doc, cellPoint(_doc, 2, 0, 1), new Point(below.x + 3, below.y));
        menu(find(mainWindow(), StyleToolbar.class, null), "mergecells_action");
        // After merging the two rows the top cell's row span reads 1.
        assertEquals(1, section(2).getCell(0, 1).getRowSpan());
        Point col = columnHeader(1);
        click(_doc, col.x, col.y, 1, true);
        DesignerFixture.popupItem("deletecolumn");
        assertEquals(11, _doc.getEditorContext().getPage().getColumnCount());
        // Deleting column 1 shifts column 2's cell left, so "keep" is now at column 1 with a
        // column span of 0.
        assertEquals("keep", section(2).getCell(0, 1).getText());
        assertEquals(0, section(2).getCell(0, 1).getColSpan());
    }

    @Test
    public void rowHeightAndColumnWidthBySizeDialogsAndByDragging() throws Exception {
        Point row = rowHeader(2, 0);
        click(_doc, row.x, row.y, 1, true);
        // The size dialog comes from the row header's popup; the new height applies to that row
        // only.
        enterSize(later(DesignerFixture.popup(), "setrowheight"), "30");
        assertEquals(30f, section(2).getRow(0).getHeight(), 0.1f);

        Point col = columnHeader(0);
        click(_doc, col.x, col.y, 1, true);
        enterSize(later(DesignerFixture.popup(), "setcolumnwidth"), "80");
        assertEquals(80f, _doc.getEditorContext().getPage().getColumnWidth(0), 0.1f);

        // drag the bottom edge of a row header, the right edge of a column header
        row = rowHeader(2, 1);
        click(_doc, row.x, row.y, 1, false);
        float bottom = section(2).getRow(1).getBottom();
        // row.y - 5 is taken as the row's top, so this point lies 2 pixels above the bottom edge
        // of the row header.
        Point edge = new Point(20, row.y - 5 + (int) section(2).getRow(1).getHeight() - 2);
        DesignerFixture.drag(_doc, edge, new Point(edge.x, edge.y + 10));
        assertEquals(bottom + 8, section(2).getRow(1).getBottom(), 1f);

        col = columnHeader(1);
        click(_doc, col.x, col.y, 1, false);
        float width = _doc.getEditorContext().getPage().getColumnWidth(1);
        // col.x - 5 is taken as the column's left, so this point lies 1 pixel inside the column
        // header's right edge.
        edge = new Point(col.x - 5 + (int) width - 1, col.y);
        DesignerFixture.drag(_doc, edge, new Point(edge.x + 20, edge.y));
        assertEquals(width + 20, _doc.getEditorContext().getPage().getColumnWidth(1), 1f);
    }

    @Test
    public void standardRowHeightAndColumnWidthApplyToAll() throws Exception {
        click(_doc, 0, 0, 0);
        enterSize(later(mainWindow(), "setstandardrowheight"), "25");
        // Row 3 of section 4 is in another section than the selected cell, so the standard height
        // reached all rows.
        assertEquals(25f, section(4).getRow(3).getHeight(), 0.1f);

        click(_doc, 0, 0, 0);
        enterSize(later(mainWindow(), "setstandardcolumnwidth"), "60");
        // Column 10 is the last of the 11 columns, so the standard width reached all columns.
        assertEquals(60f, _doc.getEditorContext().getPage().getColumnWidth(10), 0.1f);

        // a dialog that was cancelled takes no later Enter
        WidthHeightDialog cancelled = (WidthHeightDialog) later(mainWindow(), "setstandardrowheight");
        menu(cancelled, "canceldialog");
        DesignerFixture.settle();
        key(pad(), KeyEvent.VK_ENTER, '\n', 0);
        // Enter on the pad after cancelling must not commit the dialog that was cancelled.
        assertFalse(cancelled.isCommitted());
    }

    @Test
    public void aLineIsPickedAlongItsLengthAndDraggedWhole() throws Exception {
        LineWidget line = new LineWidget();
        onEdt(() -> {
            line.setID(_doc.getEditorContext().getPage().getFreeID("LINE"));
            // A vertical line at x 75 from y 2 to y 40, so 38 long.
            line.setLeft(75);
            line.setRight(75);
            line.setTop(2);
            line.setBottom(40);
            section(2).addChild(line);
            pad().drawAll();
            return null;
        });
        DesignTimePageWidget page = _doc.getEditorContext().getPage();
        float zoom = pad().getZoomRate();
        // The point is on the line's x and partway down its length, both scaled by the zoom rate.
        int x = (int) ((40 + 75) * zoom);
        int y = (int) ((20 + page.getTop() + section(2).getTop() + 20 + 20) * zoom);
        click(_doc, x, y, 1, false);
        assertSame(line, _doc.getEditorContext().getController().getWidget());

        // pressed and dragged at once, without a move before
        onEdt(() -> {
            long now = System.currentTimeMillis();
            int mask = InputEvent.BUTTON1_DOWN_MASK;
            // Press, drag and release come at once with no move event before, the path that must
            // still move the line.
            pad().dispatchEvent(new MouseEvent(pad(), MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, false, MouseEvent.BUTTON1));
            pad().dispatchEvent(new MouseEvent(pad(), MouseEvent.MOUSE_DRAGGED, now, mask, x + 30, y + 10, 1, false, MouseEvent.BUTTON1));
            pad().dispatchEvent(new MouseEvent(pad(), MouseEvent.MOUSE_RELEASED, now, 0, x + 30, y + 10, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // Left and right stay equal, the line moves 30 pixels divided by the zoom rate, and its
        // length stays 38.
        assertEquals(line.getLeft(), line.getRight(), 0f);
        assertEquals(75 + 30 / zoom, line.getLeft(), 1f);
        assertEquals(38f, line.getBottom() - line.getTop(), 0f);
    }

    /** Right clicks the name bar of a section. */
    private void sectionPopup(int sectionIndex) throws Exception {
        DesignTimePageWidget page = _doc.getEditorContext().getPage();
        // 10 below the section's top falls in its name bar.
        int y = (int) (20 + page.getTop() + section(sectionIndex).getTop() + 10);
        click(_doc, 100, y, 1, true);
    }

    @Test
    public void groupsAreInsertedSetHiddenShownAndDeleted() throws Exception {
        sectionPopup(2);
        DesignerFixture.popupItem("insertgroup");
        // Inserting a group adds a header and a footer section, 5 to 7, with the group header at
        // index 2.
        assertEquals(7, _doc.getEditorContext().getPage().getSections().size());
        assertTrue(section(2) instanceof DesignTimeGroupHeaderSectionWidget);

        sectionPopup(2);
        // The group settings dialog comes from the section's popup; its text field takes the data
        // field name.
        java.awt.Dialog settings = later(DesignerFixture.popup(), "setgroupheader");
        JTextField field = find(settings, JTextField.class, null);
        onEdt(() -> {
            field.setText("KOSU");
            return null;
        });
        menu(settings, "confirm_settings");
        DesignerFixture.settle();
        assertEquals("KOSU", ((DesignTimeGroupHeaderSectionWidget) section(2)).getDataField());

        sectionPopup(2);
        DesignerFixture.popupItem("hidesection");
        assertFalse(section(2).isVisible());
        sectionPopup(2);
        DesignerFixture.popupItem("showsection");
        assertTrue(section(2).isVisible());

        sectionPopup(2);
        DesignerFixture.popupItem("deletegroup");
        // Deleting the group removes both its sections again, 7 to 5; undo and redo then switch
        // between 7 and 5.
        assertEquals(5, _doc.getEditorContext().getPage().getSections().size());
        click(_doc, 2, 0, 0);
        key(pad(), KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED, InputEvent.CTRL_DOWN_MASK);
        assertEquals(7, _doc.getEditorContext().getPage().getSections().size());
        // the cell selected after the undo is one of the restored page
        assertTrue(_doc.getEditorContext().getPage().getSections().contains(
                ((DesignTimeCellWidget) _doc.getEditorContext().getController().getWidget()).getSection()));
        menu(mainWindow(), "redo");
        assertEquals(5, _doc.getEditorContext().getPage().getSections().size());
        assertTrue(_doc.getEditorContext().getPage().getSections().contains(
                ((DesignTimeCellWidget) _doc.getEditorContext().getController().getWidget()).getSection()));
    }
}
