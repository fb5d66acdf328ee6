package com.pridatra.report.controller;

/**
 * <code>PageFooterSectionController</code>表示页脚段的控制器
 */
public class PageFooterSectionController extends AbstractSectionController
{
}
