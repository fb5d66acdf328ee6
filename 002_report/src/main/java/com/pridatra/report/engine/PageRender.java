package com.pridatra.report.engine;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.GraphicsTarget;
import com.pridatra.report.common.InstructionTarget;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.common.Utilities;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 页面渲染器
 */
@Copyright("panda")
public class PageRender implements Printable {

	/**
	 * Static, so one parser per instruction key is shared by every PageRender, and parser state
	 * carries over between lines. A later parser with the same key would replace an earlier one.
	 */
	private static HashMap<String, IInstructionParser> _mapInstructions = new HashMap<String, IInstructionParser>();
	static {
		IInstructionParser[] parsers = { new BColorParser(),
				new ClearRectParser(), new ClipParser(), new DatumParser(),
				new DotParser(), new FColorParser(), new FontParser(),
				new FRectParser(), new FRRectParser(), new ImageParser(),
				new Line1Parser(), new Line2Parser(), new Rect1Parser(),
				new Rect2Parser(), new RRect1Parser(), new RRect2Parser(),
				new CellParser(), new LineTypeParser(), new PageNoParser(),
				new PageCountParser(), new DefineImageParser(),
				new DrawDefinedImageParser() };
		for (IInstructionParser parser : parsers) {
			_mapInstructions.put(parser.getHandlableInstruction(), parser);
		}
	}

	private int _totalPage = 0;
	private ReportStreamHeader _header = new ReportStreamHeader();
	private int[][] _fileOffset = null;
	private ReadonlyMemoryStorage _storage = null;

	/**
	 * After the stream header, each page has two 4-byte ints: its start offset, then its byte
	 * length.
	 */
	public PageRender(ReadonlyMemoryStorage storage) {
		_storage = storage;
		Utilities.readStreamHeader(_storage, _header);

		byte[] bytePageCount = new byte[4];
		_fileOffset = new int[_header.getPageCount()][2];
		for (int i = 0; i < _header.getPageCount(); i++) {
			_storage.read(bytePageCount);
			_fileOffset[i][0] = Utilities.byteArrayToInt(bytePageCount);
			_storage.read(bytePageCount);
			_fileOffset[i][1] = Utilities.byteArrayToInt(bytePageCount);
		}
		_totalPage = _header.getPageCount();
	}

	/**
	 * 直接将一页数据写入{@link OutputTarget} <br/>
	 * 与{@link #print(Graphics, PageFormat, int)}方法的处理相同，但以报表的左、上边距作为输出基准点<br/>
	 * 
	 * @param target
	 *            {@link OutputTarget}对象示例
	 * @param pageIndex
	 *            页面号
	 */
	public void printPad(OutputTarget target, int pageIndex) {
		// pageIndex is zero-based and the displayed page number is pageIndex + 1. Unlike print,
		// there is no range check here.
		long now = System.currentTimeMillis();
		_storage.seek(_fileOffset[pageIndex][0]);
		int endpos = _fileOffset[pageIndex][0] + _fileOffset[pageIndex][1];
		target.putClientProperty(GraphicsTarget.PAGENO_KEY, pageIndex + 1);
		target.putClientProperty(GraphicsTarget.PAGECOUNT_KEY, _header.getPageCount());
		target.setDatum(_header.getPageLayout().getLeftMargin() * Constants.CM2PIXEL - 1,
				_header.getPageLayout().getTopMargin() * Constants.CM2PIXEL);
		// The bound is inclusive, but the loop normally ends at the page-end marker.
		while (_storage.getPos() <= endpos) {
			int currentPos = _storage.getPos();
			String tmpData = _storage.readLine();
			if (tmpData.startsWith(InstructionTarget.PAGEEND)) {
				DebugHelper.CoreUtil.debugLog("PageRender costs "
						+ (System.currentTimeMillis() - now)
						+ "ms rendering a page[" + (pageIndex + 1) + "]");

				return;
			} else {
				StringTokenizer st = new StringTokenizer(tmpData, "\t");
				// The first tab-separated token selects the parser. Unknown keys are logged and
				// the line is skipped.
				String key = st.nextToken();
				IInstructionParser parser = _mapInstructions.get(key);
				if (parser == null){
					DebugHelper.CoreUtil.exceptionLog("unable to parse instruction:"
							+ tmpData + "\n");
					continue;
				}
				if (parser.handleItYourself()) {
					// Self-handling parsers reread the whole line, so the position is rewound to
					// its start.
					_storage.seek(currentPos);
					parser.handleContents(_storage);
				} else {
					parser.setInstruction(st);
				}
				parser.emitToTarget(target);
			}
		}
	}

	/**
	 * 根据{@link OutputTarget}的描述将一页数据写入到打印机中<br/>
	 * 算法描述如下{@link Printable}接口的标准<br/>
	 * 1，报表终极数据流进行页面数据偏移检索<br/>
	 * 2，以可打印区域的左上角作为输出基准点<br/>
	 * 3，页面偏移数据取出<br/>
	 * 4，逐行解析页面数据{@link AbstractInstructionParser}独显分派<br/>
	 * 5，遇到页面结束标记时结束<br/>
	 * {@inheritDoc}
	 * 
	 * @see java.awt.print.Printable#print(Graphics, PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Per the Printable contract, an index past the page count, or a page whose start offset
		// is 0, returns NO_SUCH_PAGE, and printing stops.
		if ((pageIndex >= _totalPage) || (_fileOffset[pageIndex][0] == 0)) {
			return NO_SUCH_PAGE;
		}

		_storage.seek(_fileOffset[pageIndex][0]);
		OutputTarget target = new GraphicsTarget((Graphics2D) graphics);
		int endpos = _fileOffset[pageIndex][0] + _fileOffset[pageIndex][1];
		target.putClientProperty(GraphicsTarget.PAGENO_KEY, pageIndex + 1);
		target.putClientProperty(GraphicsTarget.PAGECOUNT_KEY, _header.getPageCount());
		// The origin is the imageable area's top-left, not the report margins as in printPad.
		target.setDatum((float) (pageFormat.getImageableX()) + 2,
				(float) (pageFormat.getImageableY()));
		while (_storage.getPos() <= endpos) {
			int currentPos = _storage.getPos();
			String tmpData = _storage.readLine();
			if (tmpData.startsWith(InstructionTarget.PAGEEND)) {
				graphics.dispose();
				return Printable.PAGE_EXISTS;
			} else {
				StringTokenizer st = new StringTokenizer(tmpData, "\t");
				String key = st.nextToken();
				IInstructionParser parser = _mapInstructions.get(key);
				if (parser == null) {
					DebugHelper.CoreUtil.exceptionLog("unable to parse instruction:"
							+ tmpData + "\n");
					continue;
				}
				if (parser.handleItYourself()) {
					_storage.seek(currentPos);
					parser.handleContents(_storage);
				} else {
					parser.setInstruction(st);
				}
				parser.emitToTarget(target);
			}
		}
		graphics.dispose();
		return PAGE_EXISTS;
	}
}
