/*
 * A JMenu that, when its class is loaded, installs SideBarPopupFactory as the shared popup factory
 * and holds an image through a setter and getter.
 */
package com.pridatra.report.ui.control;

import java.awt.Image;

import javax.swing.Action;
import javax.swing.JMenu;

public class SideBarMenu extends JMenu {

	static {
		// Install the shared side bar popup factory.
		SideBarPopupFactory.init();
	}

	public SideBarMenu() {
		super();
	}

	public SideBarMenu(String text) {
		super(text);
	}

	public SideBarMenu(Action a) {
		super(a);
	}

	public SideBarMenu(String s, boolean b) {
		super(s, b);
	}

	private Image image = null;

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}
}
