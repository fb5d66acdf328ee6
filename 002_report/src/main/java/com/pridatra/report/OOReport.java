/*
 * Demo report that gives AbstractReport a run of 100 detail rows and opens a print preview;
 * hasMoreData advances the shared counter i that processDetail then prints.
 */
package com.pridatra.report;

import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.engine.PrintField;
import com.pridatra.report.engine.PrintSection;

public class OOReport extends AbstractReport {

	public PrintField TXT1 = null;
	public PrintField RREC1 = null;
	public PrintField TXT2 = null;
	public PrintField TXT3 = null;

	public PrintField PAGENO2 = null;
	public PrintField PAGENO3 = null;

	public OOReport() {
		super("c:\\oo.rpt");
	}

	private int i = 0;

	public boolean hasMoreData() {

		// Increments before returning true, so calls 1 to 100 succeed and the 101st ends the data;
		// i is never reset.
		if (i < 100) {
			i++;
			return true;
		} else
			return false;

	}

	public void startReport(PrintSection section) {

		TXT1.setValue("标题很长但是也能正常显示");

	}

	public void startPage(PrintSection section) {

	}

	public void processDetail(PrintSection section) {

		// Reads i after hasMoreData's increment, so the first row shows TXT3--10.
		TXT3.setValue("TXT3--" + (i * 10));

	}

	public void endPage(PrintSection section) {

	}

	public void endReport(PrintSection section) {

	}

	public static void main(String[] args) {
		try {
			OOReport report = new OOReport();

			report.printPreview();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
