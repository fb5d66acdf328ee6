package com.pridatra.report.controller;

/**
 * <code>ReportFooterSectionController</code>表示报表尾的控制器
 */
public class ReportFooterSectionController extends AbstractSectionController
{
}
