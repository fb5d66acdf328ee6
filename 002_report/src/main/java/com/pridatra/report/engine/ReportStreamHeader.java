/*
 * Holds the descriptive settings written at the head of a report stream: creator, version, title,
 * page count, author and page layout, each with a plain getter and setter.
 */
package com.pridatra.report.engine;

import com.pridatra.report.common.Constants;
import com.pridatra.report.common.PageLayout;

/**
 * 报表流头部的配置信息
 * 
 */
public class ReportStreamHeader {
	public final static int HEADER_LENGTH = 876;// 流头部固定计数
	/**
	 * Defaults are the application.title entry from Constants for the creator, version "1.0",
	 * title "Untitled", zero pages and the JVM's user.name property for the author.
	 */
	protected String _creator = Constants.getString("application.title");
	protected String _version = "1.0";
	protected String _reporttitle = "Untitled";
	protected int _pagecount = 0;
	protected String _author = System.getProperty("user.name");
	/**
	 * Stays null until setPageLayout is called.
	 */
	protected PageLayout _pageLayout = null;

	public String getAuthor() {
		return _author;
	}

	public String getCreator() {
		return _creator;
	}

	public int getPageCount() {
		return _pagecount;
	}

	public String getReportTitle() {
		return _reporttitle;
	}

	public String getVersion() {
		return _version;
	}

	public void setAuthor(final String author) {
		_author = author;
	}

	public void setCreator(final String creator) {
		_creator = creator;
	}

	public void setPageCount(final int pagecount) {
		_pagecount = pagecount;
	}

	public void setReportTitle(final String reporttitle) {
		_reporttitle = reporttitle;
	}

	public void setVersion(final String version) {
		_version = version;
	}

	public void setPageLayout(final PageLayout pageLayout) {
		_pageLayout = pageLayout;
	}

	public PageLayout getPageLayout() {
		return _pageLayout;
	}
}
