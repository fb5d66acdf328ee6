/*
 * Builds and runs the application's main frame: a menu bar, a strip of toolbars and the list of
 * open report document windows. Document windows come in through addDocumentWindow and are tracked
 * in a list, in a map to their Window-menu items, and as the current window, which
 * swtichDocumentWindow marks with a "* " prefix. Switching hands the current window's
 * EditorContext to every feature provider (the toolbars and this frame), and switchState enables
 * or disables menu items for the selected widget controller. Every menu item reports to one shared
 * FormAction listener, which handles a few commands here and passes the rest to ActionDispatcher
 * with the current context.
 */
package com.pridatra.report.ui;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.EditorContext;
import com.pridatra.report.common.Utilities;
import com.pridatra.report.controller.CellController;
import com.pridatra.report.controller.ColumnController;
import com.pridatra.report.controller.IWidgetController;
import com.pridatra.report.controller.MultiController;
import com.pridatra.report.controller.RowController;
import com.pridatra.report.ui.action.ActionDispatcher;
import com.pridatra.report.ui.control.SideBarMenu;
import com.pridatra.report.ui.toolbar.AbstractToolbar;
import com.pridatra.report.widget.MultiWidget;
import com.pridatra.report.widget.designtime.DesignTimeCellWidget;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

@Copyright("panda")
public class MainWindow extends JFrame implements IFeatureProvider {
    private static final long serialVersionUID = -2734047109584666126L;

    // all components and features
    private List<IFeatureProvider> _provider = new ArrayList<IFeatureProvider>();
    /**
     * Holds the toolbars, one per row of a GridLayout set up in loadToolbars.
     */
    private JPanel northPanel = new JPanel();
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    // main action
    private FormAction _action = new FormAction();

    private JMenuItem mnuAbout; // menu item for about
    private JMenuBar mnuBar; // main menu bar
    private JMenuItem mnuCopy; // menu item for copy
    private JMenuItem mnuCut; // menu item for cut
    private JMenu mnuEdit; // menu for edit
    private JMenuItem mnuExit; // menu item for exit
    private SideBarMenu mnuFile; // menu for file
    private JMenu mnuHelp; // menu for help
    private JMenuItem mnuOpen; // menu item for open
    private JMenuItem mnuPageSetup; // menu item for setting page information
    private JMenuItem mnuPaste; // menu item for paste
    private JMenu mnuClear; // menu for clear items

    private JMenuItem mnuSave; // menu item for save
    private JMenuItem mnuSaveAs; // menu item for saveas action
    private JMenuItem mnuInsertRow; // menu item for insert row(s)
    private JMenuItem mnuInsertCol; // menu item for insert col(s)
    private JMenuItem mnuInsertGroup;

    // menu item for clear all
    private JMenuItem mnuClearAll;
    // menu item for clear format
    private JMenuItem mnuClearFormat;
    // menu item for clear text
    private JMenuItem mnuClearText;

    // menu item for editing cell format
    private JMenuItem mnuCellFormat;

    // menu item for setting default row height
    private JMenuItem mnuSetStandardRowHeight;
    // menu item for setting default column width
    private JMenuItem mnuSetStandardColumnWidth;

    // menu item for redo
    private JMenuItem mnuRedo;
    // menu item for undo
    private JMenuItem mnuUndo;

    // structure menus
    private JMenu mnuColumn;
    private JMenu mnuRow;

    private JMenu mnuInsert;

    private JMenu mnuFormat;

    /**
     * Rebuilt from Utilities.getRecentDocumentList each time it is built, so it never keeps stale
     * entries.
     */
    private JMenu mnuRecentDocuments;

    /**
     * Holds one WindowMenuItem per open document window, added and removed together with
     * _lstDocument.
     */
    private JMenu mnuWindow;
    // current document window
    private DocumentWindow _docWindow = null;

    // all opened documents
    private List<DocumentWindow> _lstDocument = new ArrayList<DocumentWindow>();
    /**
     * Keys are the same windows held in _lstDocument; swtichDocumentWindow uses the values to move
     * the "* " marker and looks up the current window's item here.
     */
    private Map<DocumentWindow, JMenuItem> _mapWindowMenu = new HashMap<DocumentWindow, JMenuItem>();

    /**
     * Set only by the constructor, and only after jbInit returns without throwing; it stays null
     * before then or if jbInit fails.
     */
    private static MainWindow _mainWindow = null;

    public static MainWindow getMainWindow() {
        return _mainWindow;
    }

    /**
     * The indexOf check keeps a window from being listed twice; a new window gets a Window-menu
     * item and becomes current. The recent-documents menu is rebuilt on every call, even for a
     * window that is already listed.
     */
    public void addDocumentWindow(DocumentWindow window) {
        if (_lstDocument.indexOf(window) < 0) {
            _lstDocument.add(window);
            JMenuItem item = createWindowMenuItem(window);
            mnuWindow.add(item);
            _mapWindowMenu.put(window, item);
            swtichDocumentWindow(window);
        }
        // rebuild recent documents menu
        buildRecentDocumentsMenu();

    }

    /**
     * Each item's text is the full file name, because FormAction reads the name back from getText
     * when "openrecentdocument" fires. With an empty list the submenu ends up empty.
     */
    private void buildRecentDocumentsMenu() {
        List<String> lstfile = Utilities.getRecentDocumentList();

        // clear exists recent documents menu
        mnuRecentDocuments.removeAll();

        for (String filename : lstfile) {
            JMenuItem mniRecently = new JMenuItem();
            mniRecently.setText(filename);
            mniRecently.setActionCommand("openrecentdocument");
            mniRecently.addActionListener(_action);
            mnuRecentDocuments.add(mniRecently);
        }
    }

    /**
     * Removes the "* " prefix from every window item, then adds it to the chosen window's item, so
     * only one item carries the marker. For example "* Report1" becomes "Report1" and then "*
     * Report1" again if Report1 is chosen once more.
     */
    public void swtichDocumentWindow(DocumentWindow window) {
        Iterator<JMenuItem> itrItem = _mapWindowMenu.values().iterator();
        JMenuItem mniWindow = null;
        while (itrItem.hasNext()) {
            mniWindow = itrItem.next();
            // remove "*" flag from all documents
            if (mniWindow.getText().startsWith("* ")) {
                // substring(2) drops exactly the two characters of the "* " prefix.
                mniWindow.setText(mniWindow.getText().substring(2));

            }
        }
        mniWindow = _mapWindowMenu.get(window);
        // A window that is not mapped yet is registered first; addDocumentWindow calls back into
        // this method once the menu item exists, so the lookup succeeds on that second call.
        if (mniWindow == null) {
            // adding the window switches to it
            addDocumentWindow(window);
            return;
        }
        // add "*" flag before current document
        mniWindow.setText("* " + mniWindow.getText());

        _docWindow = window;

        // set current pad
        setCurrentPad(window);

        // Restores the frame if it was iconified, so the switched-to document has a visible menu
        // bar.
        this.setState(JFrame.NORMAL);
    }

    /**
     * Closing the last window clears the context of every provider; this frame is one of them, so
     * its setContext hides the editing menus. If the closed window was current, the last window in
     * the list becomes current. For example, with [A, B, C] open and B current, removing B
     * switches to C.
     */
    public void removeDocumentWindow(DocumentWindow window) {
        mnuWindow.remove(_mapWindowMenu.get(window));
        _lstDocument.remove(window);
        if (_lstDocument.size() == 0) {
            _docWindow = null;
            for (IFeatureProvider provider : _provider) {
                provider.setContext(null);
            }
        } else if (_docWindow == window) {
            swtichDocumentWindow(_lstDocument.get(_lstDocument.size() - 1));
        }
    }

    /**
     * Giving a null window clears the current window and every provider's context, as
     * removeDocumentWindow does. Otherwise the draw pad gets the provider list before each
     * provider gets the new context.
     */
    private void setCurrentPad(DocumentWindow window) {
        if (window == null) {
            _docWindow = null;
            for (IFeatureProvider provider : _provider) {
                provider.setContext(null);
            }
        } else {
            _docWindow = window;
            /* hand the feature providers to the draw pad */
            _docWindow.getEditorContext().getDrawPad()
                    .setFeatureProviders(_provider);
            for (IFeatureProvider provider : _provider) {
                provider.setContext(_docWindow.getEditorContext());
            }
        }
    }

    /**
     * Sends a key event from a document window to this frame's menu bar, so the main menu's key
     * handling sees keys typed in another window.
     */
    public void processKeyEventFromSubWindow(KeyEvent e) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(
                this.mnuBar, e);
    }

    /**
     * Returns null when no document window is current, as after the last one is closed.
     */
    public EditorContext getCurrentContext() {
        if (_docWindow != null) {
            return _docWindow.getEditorContext();
        }
        return null;
    }

    /**
     * Called when the main frame is iconified, so the document windows are minimized with it.
     */
    private void minimizeAllDocumentWindow() {
        for (DocumentWindow window : _lstDocument) {
            window.setState(DocumentWindow.ICONIFIED);
        }
    }

    /**
     * Construct the main window
     */
    public MainWindow() {
        // If jbInit throws, the exception is only printed and _mainWindow stays unset, but the
        // toolbars and listeners are still loaded. loadListener needs the menu items that jbInit
        // creates. mnuCreate is already set, because field initializers run before this body.
        try {
            jbInit();
            _mainWindow = this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadToolbars();
        loadListener();
    }

    private void this_windowIconified(WindowEvent e) {
        minimizeAllDocumentWindow();
    }

    private void this_windowDeiconified(WindowEvent e) {
    }

    /**
     * Refreshes menu state for the selected controller. A null controller leaves everything
     * unchanged.
     */
    public void switchState(IWidgetController controller) {
        if (controller == null) {
            return;
        }

        mnuEdit.setVisible(true);
        mnuFormat.setVisible(true);
        mnuInsert.setVisible(true);
        mnuSave.setEnabled(true);
        mnuSaveAs.setEnabled(true);
        mnuPageSetup.setEnabled(true);

        mnuRedo.setVisible(true);
        mnuUndo.setVisible(true);
        // get status from undo manager
        mnuUndo.setEnabled(EditorContext
                .findDefault().getUndoManager().canRollback());
        mnuRedo.setEnabled(EditorContext
                .findDefault().getUndoManager().canRedo());

        IWidgetController ctrl = controller;

        // keep other menu & buttons status as default
        if (ctrl instanceof MultiController) {
            DesignTimeCellWidget cell = ((MultiWidget) ctrl.getWidget())
                    .getCell();
            if (cell != null) {
                mnuCopy.setEnabled(true);
                mnuCut.setEnabled(true);
            } else {
                mnuCopy.setEnabled(false);
                mnuCut.setEnabled(false);
            }
            if (!Clipboard.isEmpty()) {

                mnuPaste.setEnabled(true);

            } else {
                mnuPaste.setEnabled(false);
            }

            mnuClear.setEnabled(true);
            mnuCellFormat.setEnabled(true);
        } else if (ctrl instanceof CellController
                || ctrl instanceof RowController) {
            mnuCopy.setEnabled(true);
            mnuCut.setEnabled(true);

            if (!Clipboard.isEmpty()) {
                mnuPaste.setEnabled(true);

            } else {
                mnuPaste.setEnabled(false);
            }
            mnuClear.setEnabled(true);
            mnuCellFormat.setEnabled(true);

            if (ctrl instanceof CellController) {
                mnuInsertCol.setEnabled(true);
            }

            mnuInsertRow.setEnabled(true);
        } else if (ctrl instanceof ColumnController) {
            mnuInsertCol.setEnabled(true);
        } else // set statements for default controller
        {
            mnuCopy.setEnabled(false);
            mnuCut.setEnabled(false);
            mnuPaste.setEnabled(false);

            mnuClear.setEnabled(false);
            mnuCellFormat.setEnabled(false);

            mnuInsertCol.setEnabled(false);

            mnuInsertRow.setEnabled(false);
        }
    }

    /**
     * Only a null context has an effect. The menus are shown again by switchState when a
     * controller is selected, not by a non-null context.
     */
    public void setContext(EditorContext context) {

        // when context is null, disable save and page setup items and hide
        // the editing menus

        if (context == null) {
            mnuSave.setEnabled(false);
            mnuSaveAs.setEnabled(false);
            mnuPageSetup.setEnabled(false);
            mnuEdit.setVisible(false);
            mnuFormat.setVisible(false);
            mnuInsert.setVisible(false);
            mnuRedo.setVisible(false);
            mnuUndo.setVisible(false);
        }

    }

    /**
     * Commands are lowercased first, so these lowercase literals also match mixed-case commands.
     * Page setup, about, window display, exit and recent documents are handled here. Any other
     * command goes to ActionDispatcher together with the current window's controller start section
     * and widget, when they exist.
     */
    private class FormAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            command = command.toLowerCase();
            if ("pagesetup_action".equals(command)) {
                setupPageInfo();
            } else if ("about_action".equals(command)) {
                loadAboutDialog();
            } else if ("displaywindow_action".equals(command)) {
                // Only WindowMenuItem instances use this command, so the cast holds for items
                // built in createWindowMenuItem.
                WindowMenuItem item = (WindowMenuItem) e.getSource();
                item.getWindow().toFront();
            } else if ("exit_action".equals(command)) {
                // Ends the JVM at once, without closing the document windows one by one.
                System.exit(0);
            } else if ("openrecentdocument".equals(command)) {
                // A new context built from null carries the file name as its parameter. No
                // document window is involved, so this works even when none is open.
                EditorContext context = new EditorContext(null);
                String filename = ((JMenuItem) e.getSource()).getText();
                context.setParam(filename);
                ActionDispatcher.dispatch("openrecentdocument", null, context,
                        null);
            } else {
                DebugHelper.UIUtil.debugLog("Dispatch to default action:"
                        + command);
                // With no current window, the command is sent with all-null arguments; with a
                // context but no controller, only the context is sent.
                EditorContext context = _docWindow != null ? _docWindow
                        .getEditorContext() : null;
                if (context == null) {
                    ActionDispatcher.dispatch(command, null, null, null);
                } else {
                    if (context.getController() != null) {
                        ActionDispatcher.dispatch(command, context
                                .getController().getStartSection(), context,
                                context.getController().getWidget());
                    } else {
                        ActionDispatcher.dispatch(command, null, context, null);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no document window is current. Otherwise it opens a PageSetup dialog on
     * the current context's page.
     */
    private void setupPageInfo() {
        if (_docWindow != null) {
            PageSetup setup = new PageSetup(_docWindow.getEditorContext()
                    .getPage());
            setup.setVisible(true);
        }
    }

    /**
     * The dialog is created modal with this frame as owner, so setVisible blocks until it is
     * closed.
     */
    private void loadAboutDialog() {
        AboutWindow aboutWindow = new AboutWindow(this,
                Constants.getString("mainwindow.menuitem.about"), true);

        aboutWindow.setVisible(true);
    }

    /**
     * Wires every action-bearing item to the shared FormAction; items not listed here, such as the
     * window items, attach the listener themselves.
     */
    private void loadListener() {
        mnuCreate.addActionListener(_action);
        mnuAbout.addActionListener(_action);
        mnuCopy.addActionListener(_action);
        mnuCut.addActionListener(_action);
        mnuExit.addActionListener(_action);
        mnuOpen.addActionListener(_action);
        mnuPaste.addActionListener(_action);
        mnuSave.addActionListener(_action);
        mnuSaveAs.addActionListener(_action);
        mnuPageSetup.addActionListener(_action);
        mnuClearAll.addActionListener(_action);
        mnuClearFormat.addActionListener(_action);
        mnuClearText.addActionListener(_action);

        mnuInsertRow.addActionListener(_action);
        mnuInsertCol.addActionListener(_action);

        mnuUndo.addActionListener(_action);
        mnuRedo.addActionListener(_action);
        mnuInsertGroup.addActionListener(_action);

        mnuSetStandardColumnWidth.addActionListener(_action);
        mnuSetStandardRowHeight.addActionListener(_action);
        mnuCellFormat.addActionListener(_action);

    }

    /**
     * Builds the menu bar. Each item's action command is the key FormAction or ActionDispatcher
     * routes on, and its text and displayed mnemonic index come from Constants. The window
     * listener connects iconify events to minimizing the document windows.
     */
    private void jbInit() throws Exception {
        // Initialize components
        mnuBar = new JMenuBar();
        mnuFile = new SideBarMenu();
        mnuOpen = new JMenuItem();
        mnuSave = new JMenuItem();

        mnuSave.setActionCommand("savereport");
        mnuOpen.setActionCommand("openreport");

        mnuSaveAs = new JMenuItem();
        mnuPageSetup = new JMenuItem();
        mnuExit = new JMenuItem();
        mnuEdit = new JMenu();

        mnuRedo = new JMenuItem();
        mnuUndo = new JMenuItem();

        mnuCut = new JMenuItem();
        mnuCopy = new JMenuItem();
        mnuPaste = new JMenuItem();

        mnuWindow = new JMenu();
        mnuHelp = new JMenu();
        mnuInsert = new JMenu();

        mnuFormat = new JMenu();

        mnuAbout = new JMenuItem();

        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(Constants.getString("mainwindow.title"));
        mnuFile.setText(Constants.getString("mainwindow.filemenu"));
        mnuFile.setMnemonic('F');
        mnuFile.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.filemenumnemonicindex"));
        mnuFile.setAutoscrolls(true);
        mnuFile.setName("mnuFile");
        // The recent-documents list is rebuilt every time the File menu opens, so files opened or
        // saved since the last build appear.
        mnuFile.addMenuListener(new MenuListener() {
            // reports are opened and saved after the menu was built
            public void menuSelected(MenuEvent e) {
                buildRecentDocumentsMenu();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        mnuOpen.setText(Constants.getString("mainwindow.menuitem.open"));

        mnuOpen.setIcon(Constants.MENU_OPEN_ICON);

        mnuOpen.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));

        // mnuCreate is added before its text, accelerator and command are set further down;
        // settings made after adding still show in the menu.
        mnuFile.add(mnuCreate);
        mnuFile.add(mnuOpen);

        mnuRecentDocuments = new JMenu();
        // Built once here so the submenu has entries before the File menu is first opened.
        buildRecentDocumentsMenu();
        
        mnuRecentDocuments.setText(Constants
                .getString("mainwindow.menuitem.recentdocuments"));
        mnuFile.add(mnuRecentDocuments);

        mnuSave.setText(Constants.getString("mainwindow.menuitem.save"));

        mnuSave.setIcon(Constants.MENU_SAVE_ICON);

        mnuSave.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));

        mnuFile.add(mnuSave);

        mnuSaveAs.setText(Constants.getString("mainwindow.menuitem.saveas"));

        mnuSaveAs.setActionCommand("saveasreport");

        mnuFile.add(mnuSaveAs);
        mnuFile.add(jSeparator1);

        mnuPageSetup.setText(Constants
                .getString("mainwindow.menuitem.pagesetup"));
        mnuPageSetup.setActionCommand("pagesetup_action");

        mnuPageSetup.setIcon(Constants.MENU_CONFIG_ICON);

        mnuFile.add(mnuPageSetup);

        mnuFile.add(jSeparator2);
        mnuExit.setText(Constants.getString("mainwindow.menuitem.exit"));
        // Exit is handled directly in FormAction, as is page setup.
        mnuExit.setActionCommand("exit_action");
        mnuExit.setIcon(Constants.MENU_EXIT_ICON);

        mnuExit.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
        mnuFile.add(mnuExit);
        mnuBar.add(mnuFile);
        mnuEdit.setText(Constants.getString("mainwindow.editmenu"));

        mnuEdit.setMnemonic('E');
        mnuEdit.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.editmenumnemonicindex"));
        mnuUndo.setText(Constants.getString("mainwindow.menuitem.undo"));

        mnuUndo.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));

        mnuUndo.setActionCommand("undo");
        mnuUndo.setIcon(Constants.MENU_UNDO_ICON);

        mnuEdit.add(mnuUndo);

        mnuRedo.setText(Constants.getString("mainwindow.menuitem.redo"));

        mnuRedo.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));

        mnuRedo.setActionCommand("redo");

        mnuRedo.setIcon(Constants.MENU_REDO_ICON);

        mnuEdit.add(mnuRedo);

        mnuCut.setText(Constants.getString("mainwindow.menuitem.cut"));

        mnuCut.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));

        mnuEdit.addSeparator();

        mnuCut.setActionCommand("cut");
        mnuCut.setIcon(Constants.MENU_CUT_ICON);

        mnuEdit.add(mnuCut);
        mnuCopy.setText(Constants.getString("mainwindow.menuitem.copy"));

        mnuCopy.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        mnuCopy.setActionCommand("copy");
        mnuCopy.setIcon(Constants.MENU_COPY_ICON);

        mnuEdit.add(mnuCopy);
        mnuPaste.setText(Constants.getString("mainwindow.menuitem.paste"));

        mnuPaste.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        mnuPaste.setActionCommand("paste");
        mnuPaste.setIcon(Constants.MENU_PASTE_ICON);

        mnuEdit.add(mnuPaste);
        mnuEdit.add(new JSeparator());
        // Clear is a submenu; switchState enables or disables it as a whole, not its three items
        // one by one.
        mnuClear = new JMenu();
        mnuClear.setText(Constants.getString("mainwindow.menuitem.clear"));

        mnuClear.setMnemonic('A');
        mnuClear.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.clearmnemonicindex"));
        mnuClearAll = new JMenuItem();
        mnuClearAll.setText(Constants
                .getString("mainwindow.menuitem.clearall"));
        mnuClearAll.setMnemonic('A');
        mnuClearAll.setActionCommand("clearall");
        mnuClearAll.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.clearallmnemonicindex"));

        mnuClear.add(mnuClearAll);
        mnuClearFormat = new JMenuItem();
        mnuClearFormat.setText(Constants
                .getString("mainwindow.menuitem.clearformat"));
        mnuClearFormat.setMnemonic('F');
        mnuClearFormat.setActionCommand("clearformat");
        mnuClearFormat.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.clearformatmnemonicindex"));

        mnuClear.add(mnuClearFormat);
        mnuClearText = new JMenuItem();
        mnuClearText.setText(Constants
                .getString("mainwindow.menuitem.cleartext"));
        mnuClearText.setMnemonic('C');
        mnuClearText.setActionCommand("cleartext");
        mnuClearText.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.cleartextmnemonicindex"));

        mnuClear.add(mnuClearText);
        mnuEdit.add(mnuClear);

        mnuBar.add(mnuEdit);
        mnuInsert.setText(Constants.getString("mainwindow.insertmenu"));
        mnuInsert.setMnemonic('I');
        mnuInsert.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.insertmnemonicindex"));
        mnuInsert.setName("mnuInsert");
        mnuInsertRow = new JMenuItem();
        mnuInsertRow.setText(Constants
                .getString("mainwindow.menuitem.insertrow"));
        mnuInsertRow.setActionCommand("insertrow");
        mnuInsertRow.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.insertrowmnemonicindex"));

        mnuInsertCol = new JMenuItem();
        mnuInsertCol.setText(Constants
                .getString("mainwindow.menuitem.insertcolumn"));
        mnuInsertCol.setActionCommand("insertcolumn");
        mnuInsertCol.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.insertcolumnmnemonicindex"));

        // Insert group has no enable or disable logic in switchState, so it keeps its default
        // enabled state.
        mnuInsertGroup = new JMenuItem();
        mnuInsertGroup.setText(Constants
                .getString("mainwindow.menuitem.insertgroup"));
        mnuInsertGroup.setActionCommand("insertgroup");

        mnuInsert.add(mnuInsertRow);

        mnuInsert.add(mnuInsertCol);
        mnuInsert.add(new JSeparator());
        mnuInsert.add(mnuInsertGroup);

        mnuBar.add(mnuInsert);
        mnuFormat.setText(Constants.getString("mainwindow.formatmenu"));
        mnuFormat.setMnemonic('O');
        mnuFormat.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.formatmenumnemonicindex"));
        mnuFormat.setName("mnuFormat");
        mnuCellFormat = new JMenuItem();
        mnuCellFormat.setText(Constants
                .getString("mainwindow.menuitem.cellmenu"));
        mnuCellFormat.setMnemonic('E');
        mnuCellFormat.setActionCommand("setcellformat");
        mnuCellFormat.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.menuitem.cellmenumnemonicindex"));
        mnuCellFormat.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_1, java.awt.event.InputEvent.CTRL_MASK));

        mnuFormat.add(mnuCellFormat);

        // The row and column submenus each hold one standard-size item; their commands have no
        // case in FormAction and go to ActionDispatcher.
        mnuRow = new JMenu();
        mnuRow.setText(Constants.getString("mainwindow.menuitem.row"));
        mnuRow.setName("mnuRow");
        mnuSetStandardRowHeight = new JMenuItem();
        mnuSetStandardRowHeight.setText(Constants
                .getString("mainwindow.menuitem.standardrowheight"));
        mnuSetStandardRowHeight.setActionCommand("setstandardrowheight");
        mnuRow.add(mnuSetStandardRowHeight);
        mnuFormat.add(mnuRow);

        mnuColumn = new JMenu();
        mnuColumn.setText(Constants.getString("mainwindow.menuitem.column"));
        mnuColumn.setName("mnuColumn");
        mnuSetStandardColumnWidth = new JMenuItem();
        mnuSetStandardColumnWidth.setText(Constants
                .getString("mainwindow.menuitem.standardcolumnwidth"));
        mnuSetStandardColumnWidth.setActionCommand("setstandardcolumnwidth");
        mnuColumn.add(mnuSetStandardColumnWidth);
        mnuFormat.add(mnuColumn);

        mnuBar.add(mnuFormat);

        mnuWindow.setText(Constants.getString("mainwindow.windowmenu"));
        mnuWindow.setMnemonic('W');
        mnuWindow.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.windowmenumnemonicindex"));

        mnuCreate.setText(Constants.getString("mainwindow.menuitem.new"));
        mnuCreate.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        mnuCreate.setActionCommand("createreport");
        mnuCreate.setIcon(Constants.MENU_NEW_ICON);

        mnuBar.add(mnuWindow);
        mnuHelp.setText(Constants.getString("mainwindow.helpmenu"));
        mnuHelp.setMnemonic('H');
        mnuHelp.setDisplayedMnemonicIndex(Constants
                .getInteger("mainwindow.helpmenumnemonicindex"));
        // Setting a command on the Help menu itself has no listener behind it; the About item
        // inside it carries the command that FormAction handles.
        mnuHelp.setActionCommand("action_about");
        mnuAbout.setText(Constants.getString("mainwindow.menuitem.about"));
        mnuAbout.setActionCommand("about_action");

        mnuHelp.add(mnuAbout);
        mnuBar.add(mnuHelp);
        this.setJMenuBar(mnuBar);

        // Only iconify has an effect; deiconify calls an empty handler.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent e) {
                this_windowIconified(e);
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                this_windowDeiconified(e);
            }
        });
    }

    /**
     * Dispatch a save of the current report
     */
    private void savePageInfo() {

        // Dispatches "savereport" with the current context and no section or widget; it does
        // nothing when no window is current.
        if (_docWindow != null) {
            ActionDispatcher.dispatch("savereport", null, _docWindow
                    .getEditorContext(), null);

        }
    }

    private JMenuItem createWindowMenuItem(DocumentWindow window) {
        return new WindowMenuItem(window);
    }

    // 申明控件
    private JMenuItem mnuCreate = new JMenuItem();

    /**
     * Creates each toolbar from the class names returned by AppMain.getToolbars, using its
     * no-argument constructor, then calls init and sets a null context before adding it to the
     * providers and the panel. This frame is added to _provider after the toolbars, and
     * setContext(null) hides the editing menus until a document opens. The height is 60 plus 28
     * per toolbar, so three toolbars give 60 + 84 = 144 pixels, at a fixed width of 800.
     */
    private void loadToolbars() {
        // set layout of toolbars
        List<String> lstToolbar = AppMain.getToolbars();
        // One row per toolbar in a single column, so the panel height grows with the number of
        // toolbars.
        GridLayout layout = new GridLayout(lstToolbar.size(), 1);
        northPanel.setLayout(layout);

        for (int i = 0; i < lstToolbar.size(); i++) {
            AbstractToolbar toolbar = null;

            try {
                toolbar = (AbstractToolbar) Class.forName(lstToolbar.get(i))
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            toolbar.init();
            toolbar.setContext(null);
            _provider.add(toolbar);
            northPanel.add(toolbar);
        }

        this.setContext(null);
        _provider.add(this);
        getContentPane().add(northPanel);

        int height = 60 + lstToolbar.size() * 28;
        this.setSize(800, height);
        setBounds(180, 0, 800, height);
        this.setMaximizedBounds(new Rectangle(200, 0, 800, height));
        this.setMaximumSize(new Dimension(800, height));
        // With resizing off, the frame stays at the computed toolbar-strip size.
        this.setResizable(false);
    }

    /**
     * window menu item
     */
    private class WindowMenuItem extends JMenuItem {
        /**
         * The window whose title this item shows; FormAction brings it to front when the item is
         * chosen.
         */
        private DocumentWindow _window = null;

        /**
         * The title is copied once, so a later title change on the window does not update this
         * item. The listener is attached here because loadListener does not reach dynamically
         * created items.
         */
        public WindowMenuItem(DocumentWindow window1) {
            _window = window1;
            String windowTitle = _window.getTitle();
            this.setText(windowTitle);
            this.setActionCommand("displaywindow_action");
            this.addActionListener(_action);
        }

        public DocumentWindow getWindow() {
            return _window;
        }
    }
}
