/*
 * Wraps one report widget at a time so callers can read or change a cell's value and styling
 * without knowing its concrete type. hotSwap binds a widget, records its four edges and picks a
 * delegate: a cell gets one that forwards to the CellWidget and its font info, and any other
 * widget gets one that ignores writes and reads as null. The value and style setters all go
 * through that delegate, while drawing, visibility and the position getters go straight to the
 * bound widget. resetPosition puts back the edges recorded at the last hotSwap.
 */
package com.pridatra.report.engine;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.widget.CellWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;

import java.awt.Color;

/*
 *此对象用于对CellWidget重新包装.
 *可对单元格进行简单的设置,比如改变颜色,底色,字体大小,加粗,斜体等.
 */
public class PrintField
{
	/**
	 * Gives value and style writes a common surface, so PrintField need not check the widget type
	 * on every call.
	 */
	public interface ISetValueProxy
	{
		public Object getValue();

		public void setValue(Object value);

		public void setForeColor(Color foreColor);

		public void setBackColor(Color backColor);

		public void setUnderline(boolean isUnderline);

		public void setBold(boolean isBold);

		public void setItalic(boolean isItalic);

		public void setStrike(boolean isStrike);

		public void setFontSize(float fontSize);
	}

	/**
	 * Forwards each call to the cell captured when it was constructed, with style calls going
	 * through that cell's font info.
	 */
	public class SetValueDelegate implements ISetValueProxy
	{
		private CellWidget field = null;

		public SetValueDelegate()
		{
			field = (CellWidget) _widget;
		}

		public Object getValue()
		{
			return field.getValue();
		}

		public void setValue(Object value)
		{
			field.setValue(value);
		}

		public void setForeColor(Color foreColor)
		{
			field.setForeColor(foreColor);
		}

		public void setBackColor(Color backColor)
		{
			field.setBackColor(backColor);
		}

		public void setUnderline(boolean isUnderline)
		{
			field.getFontInfo().setUnderline(isUnderline);
		}

		public void setBold(boolean isBold)
		{
			field.getFontInfo().setBold(isBold);
		}

		public void setItalic(boolean isItalic)
		{
			field.getFontInfo().setItalic(isItalic);
		}

		public void setStrike(boolean isStrike)
		{
			field.getFontInfo().setStrike(isStrike);
		}

		public void setFontSize(float fontSize)
		{
			field.getFontInfo().setSize(fontSize);
		}
	}

	/**
	 * Used for widgets that are not cells; every setter does nothing and getValue gives null.
	 */
	public class SetNoValueDelegate implements ISetValueProxy
	{
		public Object getValue()
		{
			return null;
		}

		public void setValue(Object value)
		{
		}

		public void setForeColor(Color foreColor)
		{

		}

		public void setBackColor(Color backColor)
		{
		}

		public void setUnderline(boolean isUnderline)
		{
		}

		public void setBold(boolean isBold)
		{
		}

		public void setItalic(boolean isItalic)
		{
		}

		public void setStrike(boolean isStrike)
		{
		}

		public void setFontSize(float fontSize)
		{
		}
	}

	private ISeriableWidget _widget = null;

	private ISetValueProxy _proxy = null;

	/**
	 * Edges captured by hotSwap; they stay INVALID_POS until the first swap.
	 */
	private float _left = Constants.INVALID_POS;

	private float _right = Constants.INVALID_POS;

	private float _top = Constants.INVALID_POS;

	private float _bottom = Constants.INVALID_POS;

	public void hotSwap(ISeriableWidget widget)
	{
		_widget = widget;
		// The delegate must be created after _widget is set, because SetValueDelegate's
		// constructor reads it.
		if (_widget instanceof CellWidget)
			_proxy = new SetValueDelegate();
		else
			_proxy = new SetNoValueDelegate();
		// These saved edges let resetPosition undo any moves made to the widget while it is bound.
		_left = widget.getLeft();
		_right = widget.getRight();
		_top = widget.getTop();
		_bottom = widget.getBottom();
	}

	public IWidget copy()
	{
		return null;
	}

	public void draw(OutputTarget target)
	{
		_widget.draw(target);
	}

	public void resetPosition()
	{
		_widget.setLeft(_left);
		_widget.setRight(_right);
		_widget.setTop(_top);
		_widget.setBottom(_bottom);
	}

	/**
	 * Returns the bottom of this widget.
	 */
	public float getBottom()
	{
		return _widget.getBottom();
	}

	/**
	 * Returns the ID of this widget.
	 */
	public String getID()
	{
		return _widget.getID();
	}

	/**
	 * Returns the left of this widget.
	 */
	public float getLeft()
	{
		return _widget.getLeft();
	}

	/**
	 * Returns the right of this widget.
	 */
	public float getRight()
	{
		return _widget.getRight();
	}

	/**
	 * Returns the top of this widget.
	 */
	public float getTop()
	{
		return _widget.getTop();
	}

	public Object getValue()
	{
		return _proxy.getValue();
	}

	public boolean isVisible()
	{
		return _widget.isVisible();
	}

	public void setValue(Object value)
	{
		// Values are stored as strings: null becomes the empty string and anything else goes
		// through String.valueOf, so 42 is stored as "42".
		_proxy.setValue(value == null ? "" : String.valueOf(value));
	}

	public void setForeColor(Color foreColor)
	{
		_proxy.setForeColor(foreColor);
	}

	public void setBackColor(Color backColor)
	{
		_proxy.setBackColor(backColor);
	}

	public void setUnderline(boolean isUnderline)
	{
		_proxy.setUnderline(isUnderline);
	}

	public void setBold(boolean isBold)
	{
		_proxy.setBold(isBold);
	}

	public void setItalic(boolean isItalic)
	{
		_proxy.setItalic(isItalic);
	}

	public void setStrike(boolean isStrike)
	{
		_proxy.setStrike(isStrike);
	}

	public void setFontSize(float fontSize)
	{
		_proxy.setFontSize(fontSize);
	}

	public void setVisible(boolean visible)
	{
		_widget.setVisible(visible);
	}
}
