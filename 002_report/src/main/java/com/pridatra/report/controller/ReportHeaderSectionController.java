package com.pridatra.report.controller;

/**
 * <code>ReportHeaderSectionController</code>表示报表头的控制器
 */
public class ReportHeaderSectionController extends AbstractSectionController
{
}
