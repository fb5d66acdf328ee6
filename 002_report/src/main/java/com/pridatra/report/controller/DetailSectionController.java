/*
 * Detail-section controller that uses AbstractSectionController's behavior unchanged.
 */
package com.pridatra.report.controller;

import com.pridatra.report.anno.Copyright;

@Copyright("panda")
public class DetailSectionController extends AbstractSectionController {

}
