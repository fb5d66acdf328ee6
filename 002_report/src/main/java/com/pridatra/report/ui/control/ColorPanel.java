package com.pridatra.report.ui.control;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Color panel. Shows the color swatches the user can pick for a cell.
 * 
 */
@Copyright("panda")
public class ColorPanel extends JPopupMenu {
	/**
	 * The colors shown, row by row.
	 */
	private static final Color[] COLORS = { Color.BLACK, Color.DARK_GRAY,
			Color.GRAY, Color.LIGHT_GRAY, Color.WHITE, Color.RED, Color.ORANGE,
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
			Color.PINK, new Color(128, 0, 0), new Color(0, 128, 0),
			new Color(0, 0, 128) };

	/**
	 * Contains all color swatches shown to the user.
	 */
	private JPanel pnl = new JPanel();
	/**
	 * Receive mouse click events of the swatches.
	 */
	private PanelAction _panelAction = new PanelAction();
	/**
	 * Receive the picked color.
	 */
	private ICallbackButton _listener = null;

	/**
	 * Constructor. Have a callback.
	 * 
	 * @param dropDownListener
	 *            If user click a swatch, the listener will be invoked.
	 */
	public ColorPanel(ICallbackButton dropDownListener) {
		_listener = dropDownListener;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UI initialization.
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		pnl.setLayout(new GridLayout(4, 4, 2, 2));
		pnl.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		for (Color color : COLORS) {
			JLabel lbl = new JLabel();
			lbl.setOpaque(true);
			lbl.setBackground(color);
			lbl.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			lbl.setPreferredSize(new Dimension(16, 16));
			lbl.addMouseListener(_panelAction);
			pnl.add(lbl);
		}

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(pnl);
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
			JLabel lbl = (JLabel) e.getSource();

			setVisible(false);

			ColorPanel.this._listener.popupDownClicked(lbl.getBackground());
		}
	}

	/**
	 * Create the color popup window.
	 * 
	 */
	public static void createColorPopup(Component owner,
			ICallbackButton listener) {
		ColorPanel pnl = new ColorPanel(listener);

		Point pt = new Point(0, owner.getHeight());

		pnl.show(owner, (int) pt.getX(), (int) pt.getY());
	}
}
