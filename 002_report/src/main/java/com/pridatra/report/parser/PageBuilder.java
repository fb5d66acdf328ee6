/*
 * SAX handler that turns a report XML file into a tree of widgets rooted at a PageWidget. Each
 * start tag is either absorbed by the parser on top of the stack or given a new WidgetParser,
 * whose class name the resource bundle maps from the tag name. The new widget is added to the
 * current container and becomes the container until the matching end tag pops its parser. Design
 * mode uses its own mapping bundle and shows a progress monitor while reading.
 */
package com.pridatra.report.parser;

import com.pridatra.report.common.Constants;
import com.pridatra.report.widget.IContainerWidget;
import com.pridatra.report.widget.ISeriableWidget;
import com.pridatra.report.widget.PageWidget;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.ProgressMonitorInputStream;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 页面解析器
 *
 */
public class PageBuilder extends DefaultHandler{
	private static final ResourceBundle rs_design=ResourceBundle.getBundle("com.pridatra.report.ui.resource.DesignTimeParserMapping");
	private static final ResourceBundle rs_runtime=ResourceBundle.getBundle("com.pridatra.report.ui.resource.ParserMapping");
	private ResourceBundle rs=null;
	private Stack<WidgetParser> _parsers=new Stack<WidgetParser>();
	/**
	 * Current container: each new widget is added to it and then replaces it, and end tags restore
	 * the enclosing parser's widget.
	 */
	private ISeriableWidget _rootObject=null;
	private PageWidget _page=null;
	private int depth=0;
	private StringBuilder sbContent=null;
	
	
	public PageBuilder(boolean isDesign){
		super();
		if(isDesign){
			rs=rs_design;
		}else{
			rs=rs_runtime;
		}
	}
	public static PageWidget buildPage(File reportFile,boolean isDesign){
		PageBuilder builder=new PageBuilder(isDesign);
		BufferedInputStream inputStream =  null;
		try{
			//引入进度条
			if(isDesign){
				inputStream = new BufferedInputStream(new ProgressMonitorInputStream(null,Constants.getString("openreportaction.reading")+reportFile.getCanonicalPath(),new FileInputStream(reportFile)), 32768);
			}else{
				inputStream =  new BufferedInputStream(new FileInputStream(reportFile),32768);
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities and external DTD loading are switched off, so the parse reads only
			// the report file itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(inputStream, builder);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}finally{
			if(inputStream!=null){
				try{
					inputStream.close();
				}catch(Exception ioex){
					
				}
			}
		}
		// Runs only after a successful parse. _page holds the first widget created, so these steps
		// need the root element to have produced a PageWidget.
		builder._page.fitPageWidth();
		builder._page.initSections();
		return builder._page;
	}
	public void characters(char[] values, int start, int length)
			throws SAXException {
		// SAX may split one text run into several chunks, so text is accumulated until the next
		// start tag hands it to the top parser.
		for(int i=start;i<start+length;i++){
			sbContent.append(values[i]);
		}
		
	}

	public void endElement(String uri, String localName, String qName)throws SAXException {
		WidgetParser parser=_parsers.peek();
		//检查是否有子结点数据
		//截掉子结点的影响
		if(depth>0){
			depth--;
		}else{
			parser=_parsers.pop();
			if(_parsers.size()>0){
				parser=_parsers.peek();
				//根节点的保存
				if(parser!=null){
					_rootObject=parser.getObject();
				}
			}
		}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		try{
			if(!_parsers.isEmpty()){
				WidgetParser orgparser=_parsers.peek();
				if(orgparser!=null){
					orgparser.characters(sbContent.toString());
				}
			}
			sbContent=new StringBuilder();
			if(_parsers.size()>0){
				WidgetParser parentParser=_parsers.peek();
				if(parentParser.canAccpet(qName)){
					parentParser.startElement(uri, localName, qName, attributes);
					//针对有子元素数据的数据需要记忆子结点开始-结束的数量，以免影响到parser栈的pop动作
					depth++;
					return;
				}
			}
			// A tag with no bundle entry throws MissingResourceException here, and a bad class
			// name fails in Class.forName; both end in the catch below.
			WidgetParser parser=(WidgetParser)Class.forName(rs.getString(qName)).newInstance();
			parser.startElement(uri, localName, qName, attributes);
			if(_page==null){
				_page=(PageWidget)parser.getObject();
			}
			if(_rootObject==null){
				_rootObject=parser.getObject();
			}else{
				((IContainerWidget)_rootObject).addChild(parser.getObject());
				_rootObject=parser.getObject();
			}
			_parsers.push(parser);
		}catch(Exception ex){
			ex.printStackTrace();
			//无法解析的元素也入栈，使endElement的出栈与之对应
			_parsers.push(null);
		}
	}
}
