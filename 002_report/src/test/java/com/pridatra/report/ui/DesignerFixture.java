package com.pridatra.report.ui;

import com.pridatra.report.common.EditorContext;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;
import com.pridatra.report.widget.designtime.DesignTimePageWidget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Drives the designer as a user does: through its windows, menus, mouse and
 * keys, on the event thread.
 */
public final class DesignerFixture {

    /**
     * Static helpers only; no instances.
     */
    private DesignerFixture() {
    }

    /** Starts the designer once, as AppMain does. */
    public static MainWindow mainWindow() throws Exception {
        // The main window is static and outlives each test, so the designer starts at most once
        // per JVM and later calls reuse it.
        if (MainWindow.getMainWindow() == null) {
            AppMain.main(new String[0]);
            // An empty call on the event thread returns only after the startup events queued
            // before it have run.
            onEdt(() -> null);
        }
        return MainWindow.getMainWindow();
    }

    /** File > New. */
    public static DocumentWindow newDocument() throws Exception {
        menu(mainWindow(), "createreport");
        // The click may queue more work, so settle lets it finish before the current context is
        // read.
        settle();
        return current().getDocumentWindow();
    }

    public static EditorContext current() {
        // The context is whichever document the main window holds as current, read from the
        // calling thread.
        return MainWindow.getMainWindow().getCurrentContext();
    }

    public static void close(DocumentWindow window) throws Exception {
        // Removing and disposing run in one event-thread task, so no queued event sees the window
        // removed but still alive.
        onEdt(() -> {
            MainWindow.getMainWindow().removeDocumentWindow(window);
            window.dispose();
            return null;
        });
    }

    /**
     * Must not be called on the event thread, where invokeAndWait throws. Checked and runtime
     * exceptions from the call are rethrown as they are. An Error such as a failed assertion is
     * not caught here and arrives wrapped in an InvocationTargetException.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Clicks the menu item or button with this action command. */
    public static void menu(Container root, String command) throws Exception {
        // The lookup runs on the calling thread. Only the click goes to the event thread, and its
        // listeners run before onEdt returns.
        AbstractButton item = find(root, AbstractButton.class, command);
        onEdt(() -> {
            item.doClick();
            return null;
        });
    }

    /** Clicks a menu item or button that opens a modal dialog, and returns the dialog. */
    public static Dialog later(Container root, String command) throws Exception {
        AbstractButton item = find(root, AbstractButton.class, command);
        return later(item::doClick);
    }

    /** Starts something that opens a modal dialog, and returns the dialog. */
    public static Dialog later(Runnable action) throws Exception {
        // These are the windows showing before the action. The wanted dialog is a modal one not
        // among them, so an older dialog still on screen is never returned.
        java.util.List<Window> shown = onEdt(() -> {
            java.util.List<Window> showing = new java.util.ArrayList<Window>();
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    showing.add(w);
                }
            }
            return showing;
        });
        // This uses invokeLater, not onEdt, because a modal show blocks until the dialog closes,
        // and waiting for it would hang the test.
        SwingUtilities.invokeLater(action);
        return modalDialog(w -> !shown.contains(w), "dialog");
    }

    /** Waits for the modal dialog that is, or holds, a component of a kind. */
    public static Dialog showing(Class<? extends Component> kind) throws Exception {
        // search never tests the root itself, so the window's own type is checked separately.
        return modalDialog(w -> kind.isInstance(w) || search(w, kind, null) != null, kind.getSimpleName());
    }

    /** Waits for a showing modal dialog that the test accepts. */
    private static Dialog modalDialog(java.util.function.Predicate<Window> wanted, String name) throws Exception {
        // There are 100 polls 50 ms apart, so about 5 seconds pass before the test fails. Sleeping
        // first gives the dialog time to appear.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            Dialog dialog = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    // The first match in Window.getWindows order wins.
                    if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() && wanted.test(w)) {
                        return (Dialog) w;
                    }
                }
                return null;
            });
            if (dialog != null) {
                return dialog;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Answers a message or confirm dialog and returns its message. */
    public static String answer(Dialog dialog, int option) throws Exception {
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        String message = onEdt(() -> {
            // Setting the value is what hides a dialog built by JOptionPane. The option is boxed
            // to an Integer, the type its standard options compare against.
            pane.setValue(option);
            return String.valueOf(pane.getMessage());
        });
        settle();
        return message;
    }

    /** Picks a file in a file chooser dialog. */
    public static void choose(Dialog dialog, File file) throws Exception {
        JFileChooser chooser = find(dialog, JFileChooser.class, null);
        onEdt(() -> {
            // The file is set before approving, so the approved selection is this one. Approving
            // closes the chooser.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        settle();
    }

    /** The popup menu on show, after a right click. */
    public static JPopupMenu popup() throws Exception {
        // This throws if no menu path is selected, or if the first element is not a popup, such as
        // an open menu bar menu.
        return onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
    }

    /** Clicks an item of the popup menu on show. */
    public static void popupItem(String command) throws Exception {
        menu(popup(), command);
        onEdt(() -> {
            // Clearing the path closes the popup, so a later popup() finds only a newly opened
            // one.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
    }

    /** Waits until the event thread has run all that is queued. */
    public static void settle() throws Exception {
        // The 300 ms gives timers and chained invokeLater calls time to queue. The empty call then
        // waits for what is queued, but nothing queued after it.
        Thread.sleep(300);
        onEdt(() -> null);
    }

    /** The draw pad point of a cell, a few pixels inside it. */
    public static Point cellPoint(DocumentWindow window, int section, int row, int col) {
        DrawPad pad = window.getEditorContext().getDrawPad();
        DesignTimePageWidget page = pad.getPage();
        AbstractDesignTimeSectionWidget s = page.getSections().get(section);
        DesignTimeCellWidget cell = s.getCell(row, col);
        float zoom = pad.getZoomRate();
        // Page coordinates get the same fixed offsets that moveLine in MoveActionTest uses, plus 5
        // inward, and are then scaled by zoom. The cast truncates. For example, cell left 100 at
        // zoom 1.5 gives x = (40 + 100 + 5) * 1.5 = 217.
        return new Point((int) ((40 + cell.getLeft() + 5) * zoom),
                (int) ((20 + page.getTop() + s.getTop() + 20 + cell.getTop() + 5) * zoom));
    }

    public static void click(DocumentWindow window, int section, int row, int col) throws Exception {
        Point p = cellPoint(window, section, row, col);
        // A single left click a few pixels inside the cell.
        click(window, p.x, p.y, 1, false);
    }

    /** Presses, releases and clicks the left or right button on the draw pad. */
    public static void click(DocumentWindow window, int x, int y, int count, boolean popup) throws Exception {
        DrawPad pad = window.getEditorContext().getDrawPad();
        int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        // All events share one timestamp, and count is passed through, so 2 makes a double click.
        int mask = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        onEdt(() -> {
            long now = System.currentTimeMillis();
            // Only the press carries the popup-trigger flag, so a listener checking isPopupTrigger
            // on release sees false.
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_PRESSED, now, mask, x, y, count, popup, button));
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, button));
            // A right click sends no MOUSE_CLICKED.
            if (!popup) {
                pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, button));
            }
            return null;
        });
    }

    /** Drags with the left button from one draw pad point to another. */
    public static void drag(DocumentWindow window, Point from, Point to) throws Exception {
        DrawPad pad = window.getEditorContext().getDrawPad();
        int mask = InputEvent.BUTTON1_DOWN_MASK;
        onEdt(() -> {
            long now = System.currentTimeMillis();
            // A move with no button comes first, then a single drag event jumps straight to the
            // target. Listeners never see intermediate points.
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_MOVED, now, 0, from.x, from.y, 0, false, 0));
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_PRESSED, now, mask, from.x, from.y, 1, false, MouseEvent.BUTTON1));
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_DRAGGED, now, mask, to.x, to.y, 1, false, MouseEvent.BUTTON1));
            pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_RELEASED, now, 0, to.x, to.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Presses and releases a key, typing its character if it has one. */
    public static void key(Component target, int keyCode, char ch, int modifiers) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, modifiers, keyCode, ch));
            // KeyEvent rejects a KEY_TYPED event without a character, and the typed event must
            // carry VK_UNDEFINED as its code.
            if (ch != KeyEvent.CHAR_UNDEFINED) {
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, now, modifiers, KeyEvent.VK_UNDEFINED, ch));
            }
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, modifiers, keyCode, ch));
            return null;
        });
    }

    /** All components of a type below a container, in layout order. */
    public static <T extends Component> java.util.List<T> all(Container root, Class<T> type) {
        // The walk is depth-first with each parent before its children. Tests that pick by index
        // depend on this order. Unlike search, it never reaches a JMenu's items, which sit in its
        // popup rather than among its components.
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Finds a component of a type; with a key, the button with that action
     * command or the component with that tool tip.
     */
    public static <T extends Component> T find(Container root, Class<T> type, String key) {
        // This fails with an AssertionError instead of returning null.
        T found = search(root, type, key);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " " + key);
        }
        return found;
    }

    private static <T extends Component> T search(Container root, Class<T> type, String key) {
        // A JMenu's items are read through getMenuComponents, so menu bar commands are found even
        // while their menus are closed.
        Component[] children = root instanceof javax.swing.JMenu
                ? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            // A key matches a button's action command or any component's tool tip. With
            // duplicates, the first in depth-first order wins.
            if (type.isInstance(c) && (key == null
                    || c instanceof AbstractButton && key.equals(((AbstractButton) c).getActionCommand())
                    || c instanceof JComponent && key.equals(((JComponent) c).getToolTipText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = search((Container) c, type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
