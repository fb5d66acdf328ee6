/*
 * Shared helpers for the widget parsers turn SAX attribute lists into colours, font descriptions
 * and six-sided borders, and copy other attributes onto a widget by reflection. Each helper walks
 * the attributes once, matches names in any case and keeps defaults for absent ones. Number and
 * enum parse errors propagate to the caller; only the reflective setter catches its own failures.
 * Subclasses call these helpers from startElement while PageBuilder drives them.
 */
package com.pridatra.report.parser;

import com.pridatra.report.anno.Copyright;
import com.pridatra.report.anno.FieldType;
import com.pridatra.report.anno.TypeConstraint;
import com.pridatra.report.common.Constants;
import com.pridatra.report.common.DebugHelper;
import com.pridatra.report.common.FontInfo;
import com.pridatra.report.common.LINE_STYLE;
import com.pridatra.report.common.StringUtils;
import com.pridatra.report.widget.BorderStyle;
import com.pridatra.report.widget.CompositeBorder;

import java.awt.Color;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;

@Copyright("panda")
public abstract class AbstractParser implements WidgetParser{
	/**
	 * Reads red, green and blue as decimal integers, each 0 when absent, so red="255" green="128"
	 * with no blue gives Color(255,128,0). A value outside 0–255 makes the Color constructor throw
	 * IllegalArgumentException.
	 */
	protected Color generateColorObject(Attributes attributes){
		short r=0,g=0,b=0;
		for(int i=0;i<attributes.getLength();i++){
			String propName = attributes.getQName(i);
			String propValue = attributes.getValue(i);
			if("red".equalsIgnoreCase(propName)){
				r=(short)Integer.parseInt(propValue);
			}else if("green".equalsIgnoreCase(propName)){
				g=(short)Integer.parseInt(propValue);
			}else if("blue".equalsIgnoreCase(propName)){
				b=(short)Integer.parseInt(propValue);
			}
		}
		return new Color(r, g, b);
	}
	/**
	 * Starts from an empty font name, Constants.DEFAULT_SIZE and four false flags.
	 * Boolean.parseBoolean yields true only for "true" in any case, so "yes" or "1" leave a flag
	 * false. A non-numeric size throws NumberFormatException.
	 */
	protected FontInfo generateFontInfoObject(Attributes attributes){
		boolean isUnderline=false,isBold=false,isItalic=false,isStrike=false;
		String fontName = "";
		float size = Constants.DEFAULT_SIZE;
		for(int i=0;i<attributes.getLength();i++){
			String propName=attributes.getQName(i);
			String propValue = attributes.getValue(i);
			if("name".equalsIgnoreCase(propName)){
				fontName=propValue;
			}else if("size".equalsIgnoreCase(propName)){
				size=Float.parseFloat(propValue);
			}else if("bold".equalsIgnoreCase(propName)){
				isBold=Boolean.parseBoolean(propValue);
			}else if("italic".equalsIgnoreCase(propName)){
				isItalic=Boolean.parseBoolean(propValue);
			}else if("underline".equalsIgnoreCase(propName)){
				isUnderline=Boolean.parseBoolean(propValue);
			}else if("strike".equalsIgnoreCase(propName)){
				isStrike=Boolean.parseBoolean(propValue);
			}
		}
		return new FontInfo(fontName, size, isBold, isItalic, isUnderline, isStrike);
	}
	/**
	 * All six sides start as fresh BorderStyle defaults and are always attached, so a side named
	 * by no attribute still has a style object. Each side takes its style and its colour from
	 * separate attributes. The style must be an exact LINE_STYLE constant name or valueOf throws
	 * IllegalArgumentException.
	 */
	protected CompositeBorder generateBorderObject(Attributes attributes){
		CompositeBorder border = new CompositeBorder();
		BorderStyle leftBorder=new BorderStyle();
		BorderStyle rightBorder=new BorderStyle();
		BorderStyle upperBorder=new BorderStyle();
		BorderStyle bottomBorder=new BorderStyle();
		BorderStyle fallBorder=new BorderStyle();
		BorderStyle upBorder=new BorderStyle();
		for(int i=0;i<attributes.getLength();i++){
			String propName = attributes.getQName(i);
			String propValue = attributes.getValue(i);
			if("leftborder".equalsIgnoreCase(propName)){
				leftBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("rightborder".equalsIgnoreCase(propName)){
				rightBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("upperborder".equalsIgnoreCase(propName)){
				upperBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("bottomborder".equalsIgnoreCase(propName)){
				bottomBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("fallborder".equalsIgnoreCase(propName)){
				fallBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("upborder".equalsIgnoreCase(propName)){
				upBorder.setLineStyle(LINE_STYLE.valueOf(propValue));
			}else if("leftbordercolor".equalsIgnoreCase(propName)){
				// Colours here are one packed decimal RGB integer: "16711680" (0xFF0000) gives
				// pure red. Bits above the low 24 are ignored and alpha stays opaque.
				leftBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}else if("rightbordercolor".equalsIgnoreCase(propName)){
				rightBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}else if("upperbordercolor".equalsIgnoreCase(propName)){
				upperBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}else if("bottombordercolor".equalsIgnoreCase(propName)){
				bottomBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}else if("fallbordercolor".equalsIgnoreCase(propName)){
				fallBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}else if("upbordercolor".equalsIgnoreCase(propName)){
				upBorder.setBorderColor(new Color(Integer.parseInt(propValue)));
			}
		}
		border.setBottomBorder(bottomBorder);
		border.setLeftBorder(leftBorder);
		border.setRightBorder(rightBorder);
		border.setUpperBorder(upperBorder);
		border.setFallBorder(fallBorder);
		border.setUpBorder(upBorder);
		return border;
	}
	/**
	 * Looks for a public method named set plus the property, and one named get or is plus it,
	 * comparing lowercased names, so "FontSize" matches setFontSize and getFontSize; the scan
	 * stops once both are found. Without both, the attribute is ignored. The getter's
	 * TypeConstraint picks the conversion. Any failure, including a getter without that
	 * annotation, is logged as Class.property<-value with a stack trace rather than thrown.
	 */
	protected void setObjectProperty(Object obj,String propertyName,String value){
		Method[] ms=obj.getClass().getMethods();
		Method setter=null,getter=null;
		for(Method m:ms){
			if(m.getName().toLowerCase().equals("set"+propertyName.toLowerCase())){
				setter=m;
			}else if(m.getName().toLowerCase().equals("get"+propertyName.toLowerCase())){
				getter=m;
			}else if(m.getName().toLowerCase().equals("is"+propertyName.toLowerCase())){
				getter=m;
			}
			if(setter!=null&&getter!=null){
				break;
			}
		}
		if(setter!=null&&getter!=null){
			TypeConstraint type=getter.getAnnotation(TypeConstraint.class);
			try{
				if(type.value()==FieldType.BOOLEAN){
					setter.invoke(obj,Boolean.parseBoolean(value));
				}else if(type.value()==FieldType.FLOAT){
					setter.invoke(obj,Float.parseFloat(value));
				}else if(type.value()==FieldType.ID){
					setter.invoke(obj,StringUtils.unescapeXML(value));
				}else if(type.value()==FieldType.INTEGER){
					setter.invoke(obj,Integer.parseInt(value));
				}else if(type.value()==FieldType.STRING||type.value()==FieldType.FILE){
					setter.invoke(obj,StringUtils.unescapeXML(value));
				}
			}catch(Exception e){
				DebugHelper.CoreUtil.exceptionLog(obj.getClass().getName()+"."+propertyName+"<-"+value);
				e.printStackTrace();
			}
		}
	}
}
