/*
 * Lays out a report's sections onto pages and writes them to an instruction stream. run() first
 * builds a PrintSection for every section widget of the page and binds each named widget to the
 * report's public field of the same name. It then walks the data rows and places the report
 * header, page headers, group headers, details, group footers, the report footer and page footers
 * from top to bottom, keeping a running float height as the current position on the page. Before
 * most sections are drawn, the section's height plus the current height plus the page footer
 * height is checked against the usable page height; if that overflows, the page is closed and a
 * new one begins. Dirty flags mark which group levels changed on the current row, and a stack of
 * flag snapshots records opened groups so their footers are owed. As each page closes, its byte
 * length is stored, and at the end these lengths and the page count go to the report's listener.
 */
package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.widget.AbstractSectionWidget;
import com.pridatra.report.widget.CellWidget;
import com.pridatra.report.widget.DetailSectionWidget;
import com.pridatra.report.widget.GroupFooterSectionWidget;
import com.pridatra.report.widget.GroupHeaderSectionWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.PageFooterSectionWidget;
import com.pridatra.report.widget.PageHeaderSectionWidget;
import com.pridatra.report.widget.PageWidget;
import com.pridatra.report.widget.ReportFooterSectionWidget;
import com.pridatra.report.widget.ReportHeaderSectionWidget;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 页面分解器<br/>
 * 根据内存中的报表结构组装数据形成可输出的数据
 */
@Copyright("panda")
public final class PageBreaker implements Runnable {
	/**
	 * 当前正在处理的文档内容中的字节偏移量，通过{@link InstructionTarget}的
	 * getWriteSize方法可以获得。这个参数用来计算分页后每页的字节长度
	 */
	private int runningBytes = 0;

	/** 引用报表实例对象 {@link AbstractReport} */
	private AbstractReport _report = null;

	/** 一份报表的Report Header */
	private PrintSection _reportHeader = null;

	/** 一份报表的Report Footer */
	private PrintSection _reportFooter = null;

	/** 一份报表的Page Header */
	private PrintSection _pageHeader = null;

	/** 一份报表的Page Footer */
	private PrintSection _pageFooter = null;

	/** 一份报表的Detail */
	private PrintSection _detail = null;

	/** 已输出的页数 */
	private int _pageCount = 0;

	/** 一份报表的Page描述 */
	private PageWidget _page = null;

	/** 用来传送页面处理的进度及完成通知 */
	private IParseProcess _processListener = null;

	/**
	 * 指令流输出目标
	 */
	private InstructionTarget _target = null;

	/**
	 * 记录每页的字节长度，下标为页号减一
	 */
	private int[] _fileOffset = new int[65536];

	/** GroupHeader的描述集合，在变化标志更新时使用到 */
	private List<GroupHeaderSectionWidget> _lstGroupHeader = new ArrayList<GroupHeaderSectionWidget>();

	/** GroupFooter的描述集合 */
	private List<GroupFooterSectionWidget> _lstGroupFooter = new ArrayList<GroupFooterSectionWidget>();

	/** GroupHeader的内存分割结果集合 */
	private List<PrintSection> _lstGroupHeaderPrintSection = new ArrayList<PrintSection>();

	/** GroupFooter的内存分割结果集合 */
	private List<PrintSection> _lstGroupFooterPrintSection = new ArrayList<PrintSection>();

	/** 存放每次GROUP值的更新标志 */
	private List<Boolean> _lstDirtyFlag = new ArrayList<Boolean>();

	/**
	 * Caches the PrintField bound to each widget ID or group data field name; createPrintSection
	 * fills it and fetchValue adds to it lazily, and the containsKey check there keeps the first
	 * binding for a repeated ID.
	 */
	private Map<String, PrintField> _mapField = new HashMap<String, PrintField>();

	/** 存放Group字段的内容 */
	private List<Object> _lstGroupFieldValue = new ArrayList<Object>();

	/** 流输出功能 */
	private OutputStream _originalWriter = null;

	/**
	 * Holds one dirty-flag snapshot for each header run that drew at least one group header; while
	 * it is non-empty, some group still owes its footers.
	 */
	private Stack<List> _stackGroupFooter = new Stack<List>();

	/**
	 * The report also serves as the progress listener; the stream is wrapped into an
	 * InstructionTarget only when run starts.
	 */
	public PageBreaker(AbstractReport report, OutputStream fout) {
		_report = report;
		_page = _report._page;
		_originalWriter = fout;
		_processListener = report;
		Arrays.fill(_fileOffset, 0);
	}

	/**
	 * Start time of the current run in milliseconds, set at the top of run.
	 */
	private long timeNow = 0;

	/**
	 * 分解报表结构生成输出数据的主要方法<br/>
	 * 1，初始化各个分区并创建指令输出目标<br/>
	 * 2，输出报表标题区和第一页的页眉<br/>
	 * 3，逐条处理数据：分组值变化时输出分组footer和header，再输出detail，高度不足时换页<br/>
	 * 4，输出剩余的分组footer<br/>
	 * 5，输出报表结尾区及最后一页的页脚，关闭输出流并通知完成<br/>
	 */
	public void run() {
		timeNow = System.currentTimeMillis();

		DebugHelper.CoreUtil.debugLog("Initialize Start!!!");
		// Must come first: it creates every PrintSection, binds the report's fields and sizes the
		// per-level dirty-flag and group-value lists that fetchGroupValues indexes.
		initSections();
		DebugHelper.CoreUtil.debugLog("Initialized End!!!");
		_target = new InstructionTarget(_originalWriter);
		// pageHeight is the offset from the top of the current page, in the same units as section
		// heights; getStartHeight returns 0, so every page starts at the very top.
		float pageHeight = getStartHeight();
		float tmpHeight = 0;

		// @@@@@@@@@@@@Report Header Start@@@@@@@@@@@@
		DebugHelper.CoreUtil.debugLog("Report Header Start At "
				+ String.valueOf(pageHeight));
		// The callback receives the section before it is drawn, so the values it sets are what
		// gets printed.
		_report.startReport(_reportHeader);
		if (_reportHeader.isVisible()) {
			// The report header is the first content of page one, so it is printed without an
			// overflow check.
			printSection(pageHeight, _reportHeader);
			pageHeight += _reportHeader.getHeight();
		}
		DebugHelper.CoreUtil.debugLog("Report Header End At "
				+ String.valueOf(pageHeight));
		// @@@@@@@@@@@@Report Header End@@@@@@@@@@@@

		// @@@@@@@@@@@@Page Header Start@@@@@@@@@@@@
		pageHeight = processPageHeader(pageHeight);
		// @@@@@@@@@@@@Page Header End@@@@@@@@@@@@

		while (_report.hasMoreData()) {
			// @@@@@@@@@@@@Group Header Start@@@@@@@@@@@@
			if (fetchGroupValues()) {
				// This closes the open groups with their footers first, then prints headers from
				// the first changed level down to the deepest.
				pageHeight = processGroupHeaders(pageHeight);
			}
			// @@@@@@@@@@@@Group Header End@@@@@@@@@@@@

			// @@@@@@@@@@@@Detail Start@@@@@@@@@@@@
			DebugHelper.CoreUtil.debugLog("Detail Start At "
					+ String.valueOf(pageHeight));
			// processDetail runs for every row even when the detail is hidden.
			_report.processDetail(_detail);
			if (_detail.isVisible()) {
				tmpHeight = _detail.getHeight();
				// Example: pageHeight 700, detail 20, page footer 40 gives 760; if the usable
				// height is 750, the footer is drawn at 700, a new page header starts at 0 and the
				// detail goes right below it.
				if (needMorePage(tmpHeight + pageHeight + getPageFooterHeight())) {
					// @@@@@@@@@@@@Page Footer Start@@@@@@@@@@@@
					processPageFooter(pageHeight);
					// @@@@@@@@@@@@Page Footer End@@@@@@@@@@@@

					// @@@@@@@@@@@@Page Header Start@@@@@@@@@@@@
					pageHeight = processPageHeader(getStartHeight());
					// @@@@@@@@@@@@Page Header End@@@@@@@@@@@@

					printSection(pageHeight, _detail);
					pageHeight += tmpHeight;
				} else {
					printSection(pageHeight, _detail);
					pageHeight += tmpHeight;
				}
			}
			DebugHelper.CoreUtil.debugLog("Detail End At "
					+ String.valueOf(pageHeight));
			// @@@@@@@@@@@@Detail End@@@@@@@@@@@@
		}
		// @@@@@@@@@@@@Group Footer Start@@@@@@@@@@@
		if (_stackGroupFooter.size() > 0) {
			// At end of data every open level must close: the flags are rebuilt as all true, sized
			// from the last snapshot (one entry per group level), so processGroupFooters emits
			// every footer.
			List<Boolean> lstTmpFlag = _stackGroupFooter.peek();
			int listSize = lstTmpFlag.size();
			_lstDirtyFlag = new ArrayList<Boolean>(listSize);
			for (int i = 0; i < listSize; i++) {
				_lstDirtyFlag.add(true);
			}
			pageHeight = processGroupFooters(pageHeight);
		}
		// @@@@@@@@@@@@Group Footer End@@@@@@@@@@@

		_report.endReport(_reportFooter);
		// @@@@@@@@@@@@Report Footer Start@@@@@@@@@@@@
		if (_reportFooter.isVisible()
				&& needMorePage(_reportFooter.getHeight() + pageHeight
						+ getPageFooterHeight())) {
			// If the report footer will not fit above the page footer, the current page is closed
			// and the report footer goes onto a fresh page.
			processPageFooter(pageHeight);
			pageHeight = processPageHeader(getStartHeight());
		}
		DebugHelper.CoreUtil.debugLog("Report Footer Start At "
				+ String.valueOf(pageHeight));
		if (_reportFooter.isVisible()) {
			printSection(pageHeight, _reportFooter);
			pageHeight += _reportFooter.getHeight();
		}
		DebugHelper.CoreUtil.debugLog("Report Footer End At "
				+ String.valueOf(pageHeight));
		// @@@@@@@@@@@@Report Footer End@@@@@@@@@@@@

		// @@@@@@@@@@@@Page Footer Start@@@@@@@@@@@@
		processPageFooter(pageHeight);
		// @@@@@@@@@@@@Page Footer End@@@@@@@@@@@@
		try {
			// The final page footer has already been written and its offset saved, so closing the
			// caller's stream here ends the output.
			_originalWriter.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// _fileOffset now holds byte lengths for pages 1 through _pageCount at indexes 0 through
		// _pageCount-1.
		_processListener.printComplete(_fileOffset, _pageCount);
		DebugHelper.CoreUtil.debugLog("End!!!");
	}

	private float getPageFooterHeight() {
		// A hidden page footer reserves no space in the overflow checks.
		return _pageFooter.isVisible() ? _pageFooter.getHeight() : 0;
	}

	/**
	 * 保存当前页的字节长度到_fileOffset数组中
	 */
	private void saveOffset() {
		// runningBytes每次记录的是当前页前所有文件内容的字节长度，用这次的宽度减去前一个上次的宽度就得到了当前页的宽度
		_fileOffset[_pageCount - 1] = _target.getWriteSize() - runningBytes;
		// Example: after page 1 the write size is 1200 with runningBytes 0, so offset[0] = 1200;
		// after page 2 it is 2000, so offset[1] = 800.
		runningBytes = _target.getWriteSize();
	}

	/**
	 * Prints the headers of every level flagged dirty, in level order, with the same overflow
	 * handling as details, and returns the new height.
	 */
	private float processGroupHeaders(float pageHeight) {
		// @@@@@@@@@@@@Group Footer Start@@@@@@@@@@@@
		if (_stackGroupFooter.size() > 0) {
			pageHeight = processGroupFooters(pageHeight);
		}
		// @@@@@@@@@@@@Group Footer End@@@@@@@@@@@@

		boolean drawed = false;
		// The flags are copied before the loop clears them, so the pushed snapshot records which
		// levels this run opened.
		List<Boolean> lstTmp = new ArrayList<Boolean>();
		lstTmp.addAll(_lstDirtyFlag);
		for (int i = 0; i < _lstDirtyFlag.size(); i++) {
			if (true == _lstDirtyFlag.get(i)) {
				drawed = true;
				DebugHelper.CoreUtil.debugLog("Group Header Start " + i);
				PrintSection sectionToPrint = _lstGroupHeaderPrintSection
						.get(i);
				// The report's optional callback runs before visibility and height are read, so
				// those reads see its changes.
				invokeGroupHeader(sectionToPrint);
				if (sectionToPrint.isVisible()) {
					float tmpHeight = sectionToPrint.getHeight();
					if (needMorePage(tmpHeight + pageHeight
							+ getPageFooterHeight())) {
						// @@@@@@@@@@@@Page Footer Start@@@@@@@@@@@@
						processPageFooter(pageHeight);
						// @@@@@@@@@@@@Page Footer End@@@@@@@@@@@@

						// @@@@@@@@@@@@Page Header Start@@@@@@@@@@@@
						pageHeight = processPageHeader(getStartHeight());
						// @@@@@@@@@@@@Page Header End@@@@@@@@@@@@

						printSection(pageHeight, sectionToPrint);
						pageHeight += tmpHeight;
					} else {
						printSection(pageHeight, sectionToPrint);
						pageHeight += tmpHeight;
					}
				}
				DebugHelper.CoreUtil.debugLog("Group Header End " + i);
				// Clearing the flag after drawing keeps the same level from being printed again
				// until fetchGroupValues marks it dirty.
				_lstDirtyFlag.set(i, false);
			}
		}
		// If no level was dirty, nothing is pushed, so no footers become owed.
		if (drawed) {
			_stackGroupFooter.push(lstTmp);
		}
		return pageHeight;

	}

	/**
	 * getDeclaredMethod finds only a groupheader_<ID>(PrintSection) method declared on the
	 * report's own runtime class, not an inherited one; if there is none the callback is skipped,
	 * and access or callback exceptions are printed while printing goes on.
	 */
	private void invokeGroupHeader(PrintSection groupHeader) {
		try {
			Method m = _report.getClass().getDeclaredMethod(
					"groupheader_" + groupHeader.getID(),
					new Class[] { PrintSection.class });
			m.invoke(_report, new Object[] { groupHeader });
		} catch (NoSuchMethodException nosuchme) {
			return;
		} catch (IllegalAccessException illegalae) {
			illegalae.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as invokeGroupHeader, for groupfooter_<ID>(PrintSection).
	 */
	private void invokeGroupFooter(PrintSection groupFooter) {
		try {
			Method m = _report.getClass().getDeclaredMethod(
					"groupfooter_" + groupFooter.getID(),
					new Class[] { PrintSection.class });
			m.invoke(_report, new Object[] { groupFooter });
		} catch (NoSuchMethodException nosuchme) {
			return;
		} catch (IllegalAccessException illegalae) {
			illegalae.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one stack entry, then picks levels from the current _lstDirtyFlag, which
	 * fetchGroupValues or run has just set, and emits footers from the highest index down with the
	 * same overflow handling as headers.
	 */
	private float processGroupFooters(float pageHeight) {
		if (_stackGroupFooter.size() < 1) {
			return pageHeight;
		}
		List<Boolean> lstTmp = _stackGroupFooter.pop();
		lstTmp = _lstDirtyFlag;
		for (int i = lstTmp.size() - 1; i >= 0; i--) {
			if (true == lstTmp.get(i)) {
				DebugHelper.CoreUtil.debugLog("Group Footer Start " + i);
				// Index i reads the footer list that initSections reversed from page order.
				PrintSection sectionToPrint = _lstGroupFooterPrintSection
						.get(i);
				invokeGroupFooter(sectionToPrint);
				if (sectionToPrint.isVisible()) {
					float tmpHeight = sectionToPrint.getHeight();
					if (needMorePage(tmpHeight + pageHeight
							+ getPageFooterHeight())) {
						// @@@@@@@@@@@@Page Footer Start@@@@@@@@@@@@
						processPageFooter(pageHeight);
						// @@@@@@@@@@@@Page Footer End@@@@@@@@@@@@

						// @@@@@@@@@@@@Page Header Start@@@@@@@@@@@@
						pageHeight = processPageHeader(getStartHeight());
						// @@@@@@@@@@@@Page Header End@@@@@@@@@@@@

						printSection(pageHeight, sectionToPrint);
						pageHeight += tmpHeight;
					} else {
						printSection(pageHeight, sectionToPrint);
						pageHeight += tmpHeight;
					}
				}
				DebugHelper.CoreUtil.debugLog("Group Footer End " + i);
			}
		}
		return pageHeight;
	}

	/**
	 * The footer is drawn at the current height, right after the last content, not pinned to the
	 * page bottom; target.endPage comes before saveOffset so the page's byte length includes the
	 * end-of-page output.
	 */
	private void processPageFooter(float pageHeight) {
		DebugHelper.CoreUtil.debugLog("Page Footer Start At "
				+ String.valueOf(pageHeight));
		_report.endPage(_pageFooter);
		if (_pageFooter.isVisible()) {
			printSection(pageHeight, _pageFooter);
			// pageHeight is local here, so this sum only feeds the log line below.
			pageHeight += _pageFooter.getHeight();
		}
		DebugHelper.CoreUtil.debugLog("Page Footer End At "
				+ String.valueOf(pageHeight));
		DebugHelper.CoreUtil.debugLog("Printed Page:"
				+ String.valueOf(_pageCount));
		_target.endPage();
		saveOffset();// 保存页偏移
		_processListener.printProcess(_pageCount);
	}

	/**
	 * _pageCount is incremented here, so a page is counted from its header and saveOffset's index
	 * _pageCount-1 points at the page being closed.
	 */
	private float processPageHeader(float pageHeight) {
		DebugHelper.CoreUtil.debugLog("Page Header Start At "
				+ String.valueOf(pageHeight));
		_report.startPage(_pageHeader);
		if (_pageHeader.isVisible()) {
			printSection(pageHeight, _pageHeader);
			pageHeight += _pageHeader.getHeight();
		}
		_pageCount++;
		DebugHelper.CoreUtil.debugLog("Page Header End At "
				+ String.valueOf(pageHeight));
		return pageHeight;
	}

	/**
	 * Reads each level's group field value for the current row, turns null into "" and compares it
	 * with the previous row's value. The first level that differs and every deeper level are
	 * flagged dirty; the levels above it are cleared. Example: previous ["N","A"], now ["N","B"]
	 * gives changedFrom 1 and flags [false,true]. On the first row, the previous values are the
	 * nulls set in initSections, so level 0 differs and all levels are flagged.
	 */
	private boolean fetchGroupValues() {
		List<Object> lstGroupFieldValue = new ArrayList<Object>();
		int changedFrom = -1;
		for (int i = 0; i < _lstGroupHeader.size(); i++) {
			Object value = fetchValue(_lstGroupHeader.get(i).getDataField());
			if (null == value) {
				value = "";
			}
			lstGroupFieldValue.add(value);
			Object oldValue = _lstGroupFieldValue.get(i);
			if (!((null == value) && (null == oldValue))) {
				if (((null == value) && (null != oldValue))
						|| ((null != value) && (null == oldValue))
						|| (!value.equals(oldValue))) {
					if (-1 == changedFrom) {
						changedFrom = i;
					}
				}
			}
			_lstDirtyFlag.set(i, false);
		}

		// The i >= 0 test makes this loop do nothing when no level changed.
		for (int i = changedFrom; (i >= 0) && (i < _lstGroupHeader.size()); i++) {
			_lstDirtyFlag.set(i, true);
		}

		_lstGroupFieldValue = lstGroupFieldValue;
		if (-1 == changedFrom) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The usable height is (page height minus top and bottom margins) times CM2PIXEL; in landscape
	 * the page width stands in for the height. Only a strictly greater height forces a new page,
	 * so a section that ends exactly at the limit still fits.
	 */
	private boolean needMorePage(float currentHeight) {
		if (Constants.PageOrientation.LANDSCAPE == _page.getPageLayout()
				.getOrientation()) {
			if (currentHeight > (_page.getPageLayout().getPageWidth() - _page
					.getPageLayout().getBottomMargin() - _page.getPageLayout().getTopMargin())
					* Constants.CM2PIXEL) {
				return true;
			}
		} else {
			if (currentHeight > (_page.getPageLayout().getPageHeight() - _page
					.getPageLayout().getBottomMargin() - _page.getPageLayout().getTopMargin())
					* Constants.CM2PIXEL) {
				return true;
			}
		}
		return false;
	}

	private float getStartHeight() {
		// 每页的开始位置不再留有上边距
		return 0;
	}

	/**
	 * The origin is moved down by currentTop for the draw and then moved by the negated offset
	 * afterwards.
	 */
	private void printSection(float currentTop, PrintSection section) {
		// 按当前高度向下偏移输出区段
		_target.setDatum(0, currentTop);
		section.draw(_target);
		_target.setDatum(0, -1 * currentTop);
	}

	/**
	 * Uses the cached PrintField, or else reads the report's public field of that name and caches
	 * it. Any failure, such as no such field, a null field or the wrong type, ends in null, which
	 * fetchGroupValues turns into "".
	 */
	private Object fetchValue(String fieldname) {
		Field f = null;
		PrintField fieldValue = null;
		try {
			fieldValue = _mapField.get(fieldname);
			if (null == fieldValue) {
				f = _report.getClass().getField(fieldname);
				_mapField.put(fieldname, (PrintField) (f.get(_report)));
			}
			fieldValue = _mapField.get(fieldname);
			return fieldValue.getValue();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 生成{@link PrintSection}：<br/>
	 * 1，根据AbstractSectionWidget创建PrintSection<br/>
	 * 2，本Section中有ID的字段全部替换成PrintField，并通过反射赋给报表实例的同名公共字段<br/>
	 * 3，若本Section为GroupHeader且设置了分组字段，构造一个CellWidget包装成PrintField赋给该分组字段<br/>
	 * 
	 * @param section
	 *            AbstractSectionWidget对象
	 * @return PrintSection对象
	 */
	private PrintSection createPrintSection(AbstractSectionWidget section) {
		PrintSection printSection = new PrintSection(_page, section);
		Iterator<ISeriableWidget> itr = section.iterator();
		while (itr.hasNext()) {
			ISeriableWidget widget = itr.next();
			try {
				// Widgets whose ID is empty or starts with "CELL" are not bound; for an ID already
				// in _mapField the first PrintField stays. If the report has no public field with
				// that ID, the exception is printed and the widget stays unbound.
				if ((!"".equals(widget.getID()))
						&& (!widget.getID().startsWith("CELL"))
						&& (!_mapField.containsKey(widget.getID()))) {
					PrintField field = new PrintField();
					field.hotSwap(widget);
					Field f = _report.getClass().getField(widget.getID());
					f.set(_report, field);
					_mapField.put(widget.getID(), field);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// A group header's data field gets a fresh PrintField that wraps a new CellWidget; it
		// replaces any earlier mapping for that name, and fetchValue later reads the group value
		// from it.
		if (section instanceof GroupHeaderSectionWidget) {
			GroupHeaderSectionWidget groupheaderSection = (GroupHeaderSectionWidget) section;
			if (groupheaderSection.getDataField().length() > 0) {
				try {
					CellWidget cell = new CellWidget();
					PrintField field = new PrintField();
					field.hotSwap(cell);
					Field f = _report.getClass().getField(
							groupheaderSection.getDataField());
					f.set(_report, field);
					_mapField.put(groupheaderSection.getDataField(), field);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return printSection;
	}

	/**
	 * 初始化各个分区的内存对象
	 */
	private void initSections() {
		// Each group header also adds a false dirty flag and a null previous value, so the header,
		// flag, value and header-section lists share indexes per level.
		Iterator<IWidget> itr = _page.iterator();
		while (itr.hasNext()) {
			ISeriableWidget widget = (ISeriableWidget) itr.next();
			if (widget instanceof ReportHeaderSectionWidget) {
				_reportHeader = createPrintSection((ReportHeaderSectionWidget) widget);
			} else if (widget instanceof ReportFooterSectionWidget) {
				_reportFooter = createPrintSection((ReportFooterSectionWidget) widget);
			} else if (widget instanceof PageHeaderSectionWidget) {
				_pageHeader = createPrintSection((PageHeaderSectionWidget) widget);
			} else if (widget instanceof PageFooterSectionWidget) {
				_pageFooter = createPrintSection((PageFooterSectionWidget) widget);
			} else if (widget instanceof DetailSectionWidget) {
				_detail = createPrintSection((DetailSectionWidget) widget);
			} else if (widget instanceof GroupHeaderSectionWidget) {
				_lstGroupHeader.add((GroupHeaderSectionWidget) widget);
				_lstDirtyFlag.add(false);
				_lstGroupFieldValue.add(null);
				_lstGroupHeaderPrintSection
						.add(createPrintSection((GroupHeaderSectionWidget) widget));
			} else if (widget instanceof GroupFooterSectionWidget) {
				_lstGroupFooter.add((GroupFooterSectionWidget) widget);
				_lstGroupFooterPrintSection
						.add(createPrintSection((GroupFooterSectionWidget) widget));
			}
		}
		// The footer lists are reversed after collection, so the footer indexes run opposite to
		// page order.
		Collections.reverse(_lstGroupFooter);
		Collections.reverse(_lstGroupFooterPrintSection);
	}
}
