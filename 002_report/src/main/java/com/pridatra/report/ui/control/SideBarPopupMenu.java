package com.pridatra.report.ui.control;

import java.awt.Image;

import javax.swing.JPopupMenu;

/**
 * A JPopupMenu that installs the shared side bar popup factory when its class is loaded, paints no
 * border, and holds an image.
 */
public class SideBarPopupMenu extends JPopupMenu {

	static {
		// Install the shared side bar popup factory.
		SideBarPopupFactory.init();
	}

	public SideBarPopupMenu() {
		super();
	}

	public SideBarPopupMenu(String label) {
		super(label);
	}

	/**
	 * Returning false stops the popup menu from painting its border.
	 */
	public boolean isBorderPainted() {
		return false;
	}

	private Image image = null;

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}
}
