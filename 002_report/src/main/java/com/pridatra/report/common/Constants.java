/*
 * Holds the report UI's shared settings: fixed sizes, colors, file-chooser filters, a
 * page-orientation enum, and icons and a default A4 page layout that a static block loads from
 * classpath resources when the class is first initialized. Static fields are set in source order,
 * so the null icon fields and the resource bundle are ready before the static block fills the
 * icons and then builds the layout. Text and integer settings come from a UI resource bundle bound
 * to the default locale at load time. The private constructor stops instantiation, so callers use
 * only the static members.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaSize;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

@Copyright("Panda")
public final class Constants
{
	public static final int HEADER_HEIGHT = 20;
	public static final int SIDEBAR_WIDTH = 40;
	
	public static final String DEFAULT_FONTNAME = "Dialog";
	public static final float DEFAULT_SIZE = 12f;
	private Constants()
	{

	}

	public static final FontInfo DEFAULT_FONT = new FontInfo(DEFAULT_FONTNAME, DEFAULT_SIZE);

	public static final float DEFAULT_BAR_HEIGHT = 20f;

	public static final Color SECTION_COLOR = new Color(236, 233, 216);

	/**
	 * FileNameExtensionFilter compares extensions case-insensitively and also accepts directories
	 * so the chooser can navigate; "jpg" and "jpeg" are listed separately because each is matched
	 * as its own suffix.
	 */
	public static final FileFilter IMAGEFILE_FILTER = new FileNameExtensionFilter("Image Files", "jpg", "jpeg", "gif",
			"bmp", "png");

	public static final FileFilter JAVAFILE_FILTER = new FileNameExtensionFilter("Java Files", "java");
	
	public static final FileFilter REPORTFILE_FILTER = new FileNameExtensionFilter("Report Files", "rpt");

	public static final float INVALID_POS = -10000;

	/**
	 * The fourth argument is alpha: 150 of 255, about 59% opaque, so the section underneath still
	 * shows through the highlight.
	 */
	public static final Color SELECT_SECTION_COLOR = new Color(61, 130, 244, 150);

	/**
	 * Uses the same alpha of 150 as the selection highlight, so a hidden section is tinted gray
	 * rather than covered.
	 */
	public static final Color INVISIBLE_SECTION_COLOR = new Color(172, 172, 172, 150);

	/**
	 * Alpha 100 of 255, about 39% opaque, is lighter than the section highlights so the selected
	 * area's content stays visible.
	 */
	public static final Color SELECT_AREA_COLOR = new Color(182, 202, 234, 100);

	public static final int MAX_COLUMNCOUNT = 64;

	public static final int MAX_ROWCOUNT = 64;

	public static final Color HEADER_BACKGROUND = new Color(239, 235, 222);

	/**
	 * Color(int) reads the value as 0xRRGGBB with full alpha: red 255, green 192, blue 111.
	 */
	public static final Color SELECTED_HEADER = new Color(0xffc06f);

	public static final Color HEADER_FOREGROUND = Color.black;

	/**
	 * Uses the same packed form: 0xc0c0c0 gives 192 on every channel, an opaque light gray.
	 */
	public static final Color GRIDLINE_COLOR = new Color(0xc0c0c0);

	public static final Color CLICKED_BACKGROUND = new Color(0, 63, 144);

	public static final float CM2PIXEL = 28.5f;

	/**
	 * Each constant carries a fixed int code separate from ordinal(), so reordering the constants
	 * leaves value() unchanged; toString turns that code into a display word instead of the
	 * constant name.
	 */
	public enum PageOrientation
	{
		PORTRAIT(0), LANDSCAPE(1);

		private final int value;

		public int value()
		{
			return this.value;
		}

		private PageOrientation(int v)
		{
			value = v;
		}

		@Override
		public String toString()
		{
			// Switches on the code, not the constant, so a constant added with a new code needs
			// its own case or it displays as an empty string.
			switch (value)
			{
			case 0:
				return "Portrait";
			case 1:
				return "Landscape";
			default:
				return "";
			}
		}
	}

	/**
	 * The leading slash makes the lookup start at the classpath root; Class.getResource returns
	 * null rather than throwing when the resource is absent, so callers must check for null.
	 */
	public static URL getConfigFile() {
		
		return Constants.class.getResource("/com/pridatra/report/ui/resource/widgetconfig.xml");
	}
	
	/**
	 * These start as non-final nulls and are replaced by the static block below. Their null
	 * initializers must stay above that block: static initializers and static blocks run in source
	 * order, so a declaration moved below it would reset its loaded icon back to null.
	 */
	public static ImageIcon NEW_ICON = null;
	public static ImageIcon OPEN_ICON = null;
	public static ImageIcon SAVE_ICON = null;
	public static ImageIcon UNDERLINE_ICON = null;
	public static ImageIcon BOLD_ICON = null;
	public static ImageIcon ITALIC_ICON = null;
	public static ImageIcon LEFT_ALIGN_ICON = null;
	public static ImageIcon RIGHT_ALIGN_ICON = null;
	public static ImageIcon CENTER_ALIGN_ICON = null;
	public static ImageIcon COMPILE_ICON = null;
	public static ImageIcon REPORT_ICON = null;
	public static ImageIcon CUT_ICON = null;
	public static ImageIcon COPY_ICON = null;
	public static ImageIcon PASTE_ICON = null;
	public static ImageIcon TOP_ALIGN_ICON = null;
	public static ImageIcon MIDDLE_ALIGN_ICON = null;
	public static ImageIcon BOTTOM_ALIGN_ICON = null;
	public static ImageIcon MERGECELL_ICON = null;
	public static ImageIcon MENU_COPY_ICON = null;
	public static ImageIcon MENU_CUT_ICON = null;
	public static ImageIcon MENU_PASTE_ICON = null;
	public static ImageIcon MENU_NEW_ICON = null;
	public static ImageIcon MENU_FORECOLOR_ICON = null;
	public static ImageIcon MENU_BACKCOLOR_ICON = null;
	public static ImageIcon MENU_OPEN_ICON = null;
	public static ImageIcon MENU_SAVE_ICON = null;
	public static ImageIcon MENU_EXIT_ICON = null;
	public static ImageIcon MENU_CLEAR_TEXT_ICON = null;
	public static ImageIcon MENU_INSERT_ROW_ICON = null;
	public static ImageIcon MENU_INSERT_COL_ICON = null;
	public static ImageIcon MENU_DELETE_ROW_ICON = null;
	public static ImageIcon MENU_DELETE_COL_ICON = null;
	public static ImageIcon MENU_CONFIG_ICON = null;
	public static ImageIcon PRINT_ICON = null;
	public static ImageIcon PREV_PAGE_ICON = null;
	public static ImageIcon STRIKE_ICON = null;
	public static ImageIcon NEXT_PAGE_ICON = null;
	public static ImageIcon BITMAP_ICON = null;
	public static ImageIcon FIRST_PAGE_ICON = null;
	public static ImageIcon LAST_PAGE_ICON = null;
	public static ImageIcon ZOOMIN_ICON = null;
	public static ImageIcon ZOOMOUT_ICON = null;
	public static ImageIcon PREVIEW_ICON = null;
	public static ImageIcon REPORT_DOCUMENT_ICON = null;
	
	public static ImageIcon CELL_BORDER_ICON = null;
	public static ImageIcon BORDER_BOTTOM_ICON = null;
	public static ImageIcon BORDER_FALL_ICON = null;
	public static ImageIcon BORDER_LEFT_ICON = null;
	public static ImageIcon BORDER_OUTLINE_ICON = null;
	public static ImageIcon BORDER_REMOVE_ICON = null;
	public static ImageIcon BORDER_RIGHT_ICON = null;
	public static ImageIcon BORDER_TOP_ICON = null;
	public static ImageIcon BORDER_UP_ICON = null;
	public static ImageIcon MENU_REDO_ICON = null;
	public static ImageIcon MENU_UNDO_ICON = null;
	public static ImageIcon REDO_ICON = null;
	public static ImageIcon UNDO_ICON = null;

	/**
	 * Built after all icons inside the same try, so it stays null when any icon read throws
	 * IOException, and getDefaultPageLayout then returns null.
	 */
	private static PageLayout _defaultPageLayout = null;

	/**
	 * Loaded once with the locale that is the default at class load, so a later Locale.setDefault
	 * has no effect here; getBundle throws MissingResourceException when no bundle matches, and
	 * the class then fails to initialize.
	 */
	private static final ResourceBundle rs_uiresource = ResourceBundle.getBundle("com.pridatra.report.ui.resource.ui",
			Locale.getDefault());
	
	/**
	 * Every path here must resolve on the classpath: getResourceAsStream returns null for a
	 * missing file, and ImageIO.read rejects a null input with IllegalArgumentException, which the
	 * IOException handler below does not catch, so class initialization would fail.
	 */
	static
	{
		try
		{
			REDO_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/redo.png")));
			UNDO_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/undo.png")));
			MENU_REDO_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/menu_redo.png")));
			MENU_UNDO_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/menu_undo.png")));
			
			BORDER_BOTTOM_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_bottom.png")));
			BORDER_FALL_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_fall.png")));
			BORDER_LEFT_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_left.png")));
			BORDER_OUTLINE_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_outline.png")));
			BORDER_REMOVE_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_remove.png")));
			BORDER_RIGHT_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_right.png")));
			BORDER_TOP_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_top.png")));
			BORDER_UP_ICON= new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/border_up.png")));
			
			
			CELL_BORDER_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/cellborder.png")));
			MENU_CONFIG_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/configure.png")));
			REPORT_DOCUMENT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/report.png")));
			PREVIEW_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/preview.png")));

			ZOOMIN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/zoomin.png")));
			ZOOMOUT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/zoomout.png")));
			FIRST_PAGE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/firstpage.png")));
			LAST_PAGE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/lastpage.png")));
			BITMAP_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/insertbitmap.png")));
			PRINT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/print.png")));
			PREV_PAGE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/prevpage.png")));
			STRIKE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/strike.png")));
			NEXT_PAGE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/nextpage.png")));
			MENU_INSERT_ROW_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/insertrow.png")));
			MENU_INSERT_COL_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/insertcol.png")));
			MENU_DELETE_ROW_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/deleterow.png")));
			MENU_DELETE_COL_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/deletecol.png")));
			MENU_FORECOLOR_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/forecolor.png")));
			MENU_BACKCOLOR_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/backcolor.png")));
			MENU_NEW_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/filenew.png")));
			MENU_OPEN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/fileopen.png")));
			MENU_SAVE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/filesave.png")));
			MENU_EXIT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/exit.png")));
			MENU_COPY_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/editcopy.png")));
			MENU_CUT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/editcut.png")));
			MENU_PASTE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/editpaste.png")));
			MENU_CLEAR_TEXT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/editclear.png")));
			
			NEW_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/new.png")));
			OPEN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/open.png")));
			SAVE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/save.png")));
			UNDERLINE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/underline.png")));
			BOLD_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/bold.png")));
			ITALIC_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/italic.png")));
			TOP_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/top.png")));
			MIDDLE_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/middle.png")));
			BOTTOM_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/bottom.png")));
			LEFT_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/text_left.png")));
			RIGHT_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/text_right.png")));
			CENTER_ALIGN_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/text_center.png")));
			MERGECELL_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/mergecell.png")));
			COMPILE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/compile.png")));
			REPORT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/pandareport.gif")));
			CUT_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/cut.png")));
			COPY_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/copy.png")));
			PASTE_ICON = new ImageIcon(ImageIO.read(Constants.class.getResourceAsStream("/com/pridatra/report/ui/resource/paste.png")));
			
			// MediaSize unit 1000 is millimetres: A4 gives getX 210 and getY 297, and dividing by
			// 10 stores width 21.0 and height 29.7, so the layout receives sizes in centimetres.
			final MediaSize ms = MediaSize.ISO.A4;
			// The layout is named after the media name's text form, "iso-a4" for ISO A4.
			_defaultPageLayout = new PageLayout(ms.getMediaSizeName().toString());
			_defaultPageLayout.setPageHeight(ms.getY(1000) / 10.0f);
			_defaultPageLayout.setPageWidth(ms.getX(1000) / 10.0f);
			
		}
		catch (IOException e)
		{
			// Only prints the trace; icons assigned before the failure keep their images, while
			// the remaining icons and the page layout stay null.
			e.printStackTrace();
		}
	}

	public static final int DEFAULT_ROW_HEIGHT = 17;
	public static final int DEFAULT_COLUMN_WIDTH = 50;

	/**
	 * Throws MissingResourceException when the key is not in the bundle, and NullPointerException
	 * for a null key.
	 */
	public static final String getString(String resourceID)
	{
		return rs_uiresource.getString(resourceID);
	}

	/**
	 * Parses the bundle text with Integer.parseInt: "17" gives 17, while text with spaces or a
	 * decimal point such as "17.5" throws NumberFormatException, as does a missing key via
	 * getString.
	 */
	public static final int getInteger(String resourceID)
	{
		return Integer.parseInt(rs_uiresource.getString(resourceID));
	}
	
	/**
	 * Returns the single shared instance built in the static block, not a copy; PageLayout has
	 * setters, so a change made by one caller is seen by every later caller.
	 */
	public static PageLayout getDefaultPageLayout() {
		return _defaultPageLayout;
	}
	
	
}
