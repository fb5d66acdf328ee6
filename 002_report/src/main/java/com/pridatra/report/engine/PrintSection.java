/*
 * Exposes a section widget of a page as rows of cells, reached through one reusable PrintField,
 * and paints only the cells that show something.
 */
package com.pridatra.report.engine;

import com.pridatra.report.common.CELLTYPE;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.CellWidget;
import com.pridatra.report.widget.PageWidget;

import java.awt.Color;

/**
 *
 * 此对象用于对AbstractSectionWidget重新包装,向用户提供访问单元格的接口.
 * 
 */
public class PrintSection
{
	protected AbstractSectionWidget _section = null;

	protected PageWidget _page = null;

	/**
	 * Shared by every cell() call, so a PrintField returned earlier is rebound to the newest cell.
	 */
	protected PrintField _field = null;

	public PrintSection(PageWidget page, AbstractSectionWidget section)
	{
		_field = new PrintField();
		_page = page;
		_section = section;
		// Links the section to its page; draw later takes its column count from that page.
		_section.setPage(_page);
	}

	public Color getBackColor()
	{
		return _section.getBackColor();
	}

	public float getHeight()
	{
		// A section spanning 100 to 160 gives 60 minus the default bar height.
		return _section.getBottom() - _section.getTop() - Constants.DEFAULT_BAR_HEIGHT;
	}

	public String getID()
	{
		return _section.getID();
	}

	public boolean isVisible()
	{
		return _section.isVisible();
	}

	public void setVisible(boolean visible)
	{
		_section.setVisible(visible);
	}

	public PrintField cell(int row, int col)
	{
		CellWidget cell = _section.getRepresentativeCell(row, col);
		_field.hotSwap(cell);
		return _field;
	}

	public int getRowCount()
	{
		return _section.getRowCount();
	}

	/**
	 * Paints the non-empty, non-merged cells of this section.
	 */

	public void draw(OutputTarget target)
	{
		for (int i = 0; i < _section.getRowCount(); i++)
			for (int j = 0; j < _page.getColumnCount(); j++)
			{
				CellWidget cell = _section.getCell(i, j);
				if (cell.isMerged())
					continue;
				// A cell is drawn if any one holds: background not white, text not empty, type not
				// NORMAL, or a border present.
				if (!cell.getBackColor().equals(Color.white) || !"".equals(cell.getText()) || cell.getCellType() != CELLTYPE.NORMAL || (!cell.getBorder().isNullBorder()))
				{
					cell.draw(target);
				}
			}
	}
}
