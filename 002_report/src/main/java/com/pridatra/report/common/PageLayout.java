/*
 * Holds one paper's page size, four margins and orientation, identified by a paper ID. copy()
 * returns a new independent instance. copy(PageLayout) overwrites this one in place from another
 * layout, including its paper ID. All fields are primitives, a String or an enum, so a copy shares
 * no mutable state with its source. The setters store values as given with no range check.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;

@Copyright(value = "acme")
public final class PageLayout {
	public PageLayout(String paperID) {
		this._paperid = paperID;
	}

	/**
	 * Copies every field into a fresh layout, so later changes to either layout do not affect the
	 * other.
	 */
	public PageLayout copy() {
		PageLayout layout = new PageLayout(this._paperid);
		layout._pageWidth = this._pageWidth;
		layout._pageHeight = this._pageHeight;
		layout._topMargin = this._topMargin;
		layout._rightMargin = this._rightMargin;
		layout._orientation = this._orientation;
		layout._leftMargin = this._leftMargin;
		layout._bottomMargin = this._bottomMargin;
		return layout;
	}

	/**
	 * Overwrites all eight fields, the paper ID included; a null argument throws
	 * NullPointerException on the first field read.
	 */
	public void copy(PageLayout layout) {
		this._paperid = layout._paperid;
		this._pageWidth = layout._pageWidth;
		this._pageHeight = layout._pageHeight;
		this._topMargin = layout._topMargin;
		this._rightMargin = layout._rightMargin;
		this._orientation = layout._orientation;
		this._leftMargin = layout._leftMargin;
		this._bottomMargin = layout._bottomMargin;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getBottomMargin() {
		return _bottomMargin;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getLeftMargin() {
		return _leftMargin;
	}

	public Constants.PageOrientation getOrientation() {
		return _orientation;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getPageHeight() {
		return _pageHeight;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getPageWidth() {
		return _pageWidth;
	}

	@TypeConstraint(FieldType.ID)
	public String getPaperID() {
		return this._paperid;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getRightMargin() {
		return _rightMargin;
	}

	@TypeConstraint(FieldType.FLOAT)
	public float getTopMargin() {
		return _topMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this._bottomMargin = bottomMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this._leftMargin = leftMargin;
	}

	public void setOrientation(Constants.PageOrientation orientation) {
		this._orientation = orientation;
	}

	public void setPageHeight(float pageHeight) {
		this._pageHeight = pageHeight;
	}

	public void setPageWidth(float pageWidth) {
		this._pageWidth = pageWidth;
	}

	public void setPaperID(String paperID) {
		this._paperid = paperID;
	}

	public void setRightMargin(float rightMargin) {
		this._rightMargin = rightMargin;
	}

	public void setTopMargin(float topMargin) {
		this._topMargin = topMargin;
	}

	/**
	 * One field per line with no trailing newline; the paper ID is left out.
	 */
	@Override
	public String toString() {
		return "LeftMargin:" + this._leftMargin + "\n" + "RightMargin:"
				+ this._rightMargin + "\n" + "TopMargin:" + this._topMargin
				+ "\n" + "BottomMargin:" + this._bottomMargin + "\n"
				+ "Orientation:" + this._orientation + "\n" + "PageWidth:"
				+ this.getPageWidth() + "\n" + "PageHeight:"
				+ this.getPageHeight();
	}

	/**
	 * A fresh layout has zero size and margins, portrait orientation and the ID given to the
	 * constructor, until the setters fill these in.
	 */
	private float _pageWidth = 0f;
	private float _pageHeight = 0f;
	private float _topMargin = 0f;
	private float _rightMargin = 0f;
	private String _paperid = "";
	private Constants.PageOrientation _orientation = Constants.PageOrientation.PORTRAIT;
	private float _leftMargin = 0f;
	private float _bottomMargin = 0f;

}
