/*
 * A PopupFactory that init installs once as Swing's shared factory. Its getPopup hands every
 * request to the standard factory, so popups keep the default look. It also holds a helper that
 * builds a root pane with a translucent gradient strip down the left side and the given contents
 * laid over it.
 */
package com.pridatra.report.ui.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class SideBarPopupFactory extends PopupFactory {
	private static SideBarPopupFactory factory = null;

	private SideBarPopupFactory() {
		super();
	}

	/**
	 * The null check makes later calls do nothing, so each class that calls this in a static block
	 * shares the one factory.
	 */
	public static void init() {
		if (factory == null) {
			factory = new SideBarPopupFactory();
			PopupFactory.setSharedInstance(factory);
		}
	}

	public Popup getPopup(Component owner, Component contents, int x, int y)
			throws IllegalArgumentException {
		return super.getPopup(owner, contents, x, y);
	}

	/*
	 * Build a root pane with a gradient side bar as content pane and the
	 * contents on the glass pane.
	 */
	private JRootPane createSideBarMenu(Component contents) {
		JRootPane pnl = new JRootPane();
		// The root pane takes the contents' preferred size; the strip is drawn beneath the
		// contents, so it adds no width.
		pnl.setPreferredSize(contents.getPreferredSize());
		JPanel pnlBase = new JPanel();
		pnlBase.setLayout(new BorderLayout());
		SideBarPopupFactory.GradientLabel lbl = new SideBarPopupFactory.GradientLabel();
		lbl.setOpaque(false);
		lbl.setPreferredSize(new Dimension(20, 5));
		pnlBase.add(lbl, BorderLayout.WEST);
		pnlBase.add(new JLabel(), BorderLayout.CENTER);

		JPanel pnlMenu = new JPanel();
		pnlMenu.setLayout(new BorderLayout());
		pnlMenu.add(contents, BorderLayout.CENTER);

		// The strip sits in the content pane and the contents in the glass pane on top; the glass
		// pane is made visible and non-opaque so the strip shows through.
		pnl.setContentPane(pnlBase);
		pnl.setGlassPane(pnlMenu);
		pnlMenu.setVisible(true);
		pnlMenu.setOpaque(false);

		return pnl;
	}

	private static class GradientLabel extends JLabel {
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;

			super.paint(g);

			// Both colours have alpha 60 of 255, so the gradient runs from faint red at the left
			// edge to faint white at the right edge.
			Color color1 = new Color(255, 0, 0, 60);
			Color color2 = new Color(255, 255, 255, 60);

			g2d.setPaint(new GradientPaint(0, getHeight() / 2, color1,
					getWidth(), getHeight() / 2, color2));

			g2d.fill(getBounds());
		}
	}
}
