package com.pridatra.report.controller;

import com.pridatra.report.common.IFeature;
import com.pridatra.report.common.OutputTarget;
import com.pridatra.report.ui.DesignKeyEvent;
import com.pridatra.report.ui.DesignMouseEvent;
import com.pridatra.report.widget.IWidget;
import com.pridatra.report.widget.designtime.AbstractDesignTimeSectionWidget;

/**
 * 这是一个基础接口,可以从本接口继承拓展设计期的交互控制
 * 
 *      保持Controller中的状态,
 * 
 *      首先暂存信息到Controller,如果满意,则提交到DesignTime,否则直接回滚
 */

public interface IWidgetController {

	/**
	 * keyPressed.
	 * 
	 * @param e
	 *            DesignKeyEvent
	 * @return IWidgetController
	 */
	IWidgetController keyPressed(DesignKeyEvent e);

	/**
	 * keyReleased.
	 * 
	 * @param e
	 *            DesignKeyEvent
	 * @return
	 */
	IWidgetController keyReleased(DesignKeyEvent e);

	/**
	 * keyTyped.
	 * 
	 * @param e
	 *            DesignKeyEvent
	 * @return
	 */
	IWidgetController keyTyped(DesignKeyEvent e);

	/**
	 * mouseClicked.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseClicked(DesignMouseEvent e);

	/**
	 * mouseDragged.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseDragged(DesignMouseEvent e);

	/**
	 * mouseEntered.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseEntered(DesignMouseEvent e);

	/**
	 * mouseExited.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseExited(DesignMouseEvent e);

	/**
	 * mouseMoved.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseMoved(DesignMouseEvent e);

	/**
	 * mousePressed.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mousePressed(DesignMouseEvent e);

	/**
	 * mouseReleased.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 * @return
	 */
	IWidgetController mouseReleased(DesignMouseEvent e);

	/**
	 * 操作结束,放弃任何操作.
	 */
	void reset();

	/**
	 * 根据暂存状态提交操作.
	 */
	void commit();

	/**
	 * 能否提交.
	 * 
	 * @return boolean
	 */
	boolean canCommit();

	/**
	 * 暂存状态回滚.
	 */
	void rollback();

	/**
	 * 是否提交成功.
	 * 
	 * @return boolean
	 */
	boolean isCommitted();

	/**
	 * 绘制装饰品.
	 * 
	 * @param target
	 *            输出对象
	 */
	void drawDecoration(OutputTarget target);

	/**
	 * 设置起始的Section.
	 * 
	 * @param section
	 *            AbstractDesignTimeSectionWidget起始的Section
	 */
	void setStartSection(AbstractDesignTimeSectionWidget section);

	/**
	 * 获取起始的Section.
	 * 
	 * @return AbstractDesignTimeSectionWidget起始的Section
	 */
	AbstractDesignTimeSectionWidget getStartSection();

	/**
	 * 设置需要控制的Widget.
	 * 
	 * @param t
	 *            IWidget需要控制的Widget
	 */
	void setWidget(IWidget t);

	/**
	 * 获取被控制的Widget.
	 * 
	 * @return IWidget需要控制的Widget
	 */
	IWidget getWidget();

	/**
	 * 获得属性.
	 * 
	 * @param feature
	 *            IFeature属性，用于判断获取的属性名字
	 * @return 属性对象
	 */
	Object getProperty(IFeature feature);

	/**
	 * 设置属性.
	 * 
	 * @param feature
	 *            IFeature属性，用于判断需要设置的属性名字
	 * @param value
	 *            Object属性对象
	 */
	void setProperty(IFeature feature, Object value);

	/**
	 * 查询属性.
	 * 
	 * @param feature
	 *            IFeature属性,用于进行查询
	 * @return boolean 如果这个实例存在属性则返回true
	 */
	boolean queryFeatures(IFeature feature);

	/**
	 * popupTrigger.
	 * 
	 * @param e
	 *            DesignMouseEvent
	 */
	void popupTrigger(DesignMouseEvent e);
}
