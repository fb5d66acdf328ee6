package com.pridatra.report.controller;

/**
 * <code>PageHeaderSectionController</code>表示页眉段的控制器
 */

public class PageHeaderSectionController extends AbstractSectionController
{
}
