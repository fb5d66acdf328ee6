package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Cell border panel. Show all button types of cell border. e.g. Top border,
 * Fall border, etc.
 * 
 */
@Copyright("panda")
public class CellBorderPanel extends JPopupMenu {
	/**
	 * Contains all border buttons shown to the user.
	 */
	private JPanel pnl = new JPanel();
	/**
	 * The listener will cause you button callback function invoked. To let you
	 * know what button the user clicked.
	 */
	private PanelAction _panelAction = new PanelAction();
	/**
	 * Receive button click event.
	 */
	private ICallbackButton _listener = null;

	/**
	 * Constructor.
	 */
	private CellBorderPanel() {
		// An exception during setup is only printed, and the popup is left with whatever was
		// built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor. Have a callback.
	 * 
	 * @param dropDownListener
	 *            If user click the button, the listener will be invoked.
	 */
	public CellBorderPanel(ICallbackButton dropDownListener) {
		// this() builds the UI first. The listener is not read until a label is clicked.
		this();
		_listener = dropDownListener;
	}

	/**
	 * UI initialization.
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// The panel size is fixed at 90 x 45 and used as the preferred size for the eight labels.
		pnl.setSize(new Dimension(90, 45));
		pnl.setPreferredSize(pnl.getSize());
		pnl.setLayout(new FlowLayout());

		// Create bottom border button.
		JLabel lblBottom = new BorderLabel(Constants.BORDER_BOTTOM_ICON, 1);
		// Create fall button.
		JLabel lblFall = new BorderLabel(Constants.BORDER_FALL_ICON, 2);
		// Create left border button.
		JLabel lblLeft = new BorderLabel(Constants.BORDER_LEFT_ICON, 3);
		// Create out line button.
		JLabel lblOutline = new BorderLabel(Constants.BORDER_OUTLINE_ICON, 4);
		// Create remove border button.
		JLabel lblRemove = new BorderLabel(Constants.BORDER_REMOVE_ICON, 5);
		// Create right border button.
		JLabel lblRight = new BorderLabel(Constants.BORDER_RIGHT_ICON, 6);
		// Create top border button.
		JLabel lblTop = new BorderLabel(Constants.BORDER_TOP_ICON, 7);
		// Create up button.
		JLabel lblUp = new BorderLabel(Constants.BORDER_UP_ICON, 8);

		// Now add the mouse listeners to the buttons.
		lblBottom.addMouseListener(_panelAction);
		// All labels share one listener, which tells them apart by command id.
		lblFall.addMouseListener(_panelAction);
		lblLeft.addMouseListener(_panelAction);
		lblOutline.addMouseListener(_panelAction);
		lblRemove.addMouseListener(_panelAction);
		lblRight.addMouseListener(_panelAction);
		lblTop.addMouseListener(_panelAction);
		lblUp.addMouseListener(_panelAction);

		// The command ids 1 to 8 are the values passed to popupDownClicked, so changing an id
		// changes what a caller receives.
		pnl.add(lblBottom);
		pnl.add(lblFall);
		pnl.add(lblLeft);
		pnl.add(lblOutline);
		pnl.add(lblRemove);
		pnl.add(lblRight);
		pnl.add(lblTop);
		pnl.add(lblUp);

		// The popup stacks its single panel vertically.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(pnl);
	}

	/**
	 * class BorderLabel
	 * <p>
	 * For each command, we will create this.
	 * 
	 */
	private class BorderLabel extends JLabel {
		/**
		 * The command id.
		 */
		private int _command = 0;

		/**
		 * Constructor.
		 * 
		 * @param image
		 *            Image of the button.
		 * @param command
		 *            Command id.
		 */
		public BorderLabel(ImageIcon image, int command) {
			// The command id is fixed when the label is created.
			super(image);
			_command = command;
		}

		/**
		 * Get command id.
		 * 
		 * @return Command id.
		 */
		public int getCommand() {
			return _command;
		}

	}

	/**
	 * class PanelAction
	 * <p>
	 * Receive mouse click event.
	 * 
	 */
	private class PanelAction extends MouseAdapter {
		/**
		 * Mouse clicked event.
		 * 
		 * @param e
		 *            MouseEvent.
		 */
		public void mouseClicked(MouseEvent e) {
			// The cast holds because _panelAction is attached only to BorderLabel instances.
			BorderLabel lbl = (BorderLabel) e.getSource();

			// The popup is closed before the callback acts on the command.
			setVisible(false);

			// The int id reaches the callback boxed as an Integer.
			CellBorderPanel.this._listener.popupDownClicked(lbl.getCommand());
		}
	}

	/**
	 * Create the border popup window.
	 * 
	 */
	public static void createBorderPopup(Component owner,
			ICallbackButton listener) {
		// Every call builds a new popup.
		CellBorderPanel pnl = new CellBorderPanel(listener);

		// The popup's top-left corner sits at the owner's bottom-left, so it opens just below the
		// owner.
		Point pt = new Point(0, owner.getHeight());

		pnl.show(owner, (int) pt.getX(), (int) pt.getY());
	}
}
