/*
 * Fills the sample1.rpt layout with fixed sample values. The counter i, shared by hasMoreData and
 * processDetail, admits three rows, and only the first carries data. endReport then writes footer
 * totals that match that single row, and the date of printing.
 */
import com.pridatra.report.engine.PrintSection;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class commercialinvoice extends Abstractcommercialinvoice {

    /**
     * Rows admitted so far, from 0 to 3. It is read in processDetail after hasMoreData has
     * incremented it.
     */
    private int i = 0;

    @Override
    public boolean hasMoreData() {
        // Returns true three times, with i at 1, 2 and 3, then false from then on.
        if (i < 3) {
            i++;
            return true;
        }
        return false;
    }

    @Override
    public void startReport(PrintSection printSection) {
    }

    @Override
    public void startPage(PrintSection printSection) {
        AIRWAYBILL.setValue("20060003-01");
        EXPORTATIONDATE.setValue("2006/10/01");
        COUNTRYOFEXPORT.setValue("USA");
        IMPORTER.setValue("A Company");
        REASONFOREXPORT.setValue("Sample");
        ULTIMATEDESTINATION.setValue("CHINA");
        COSIGNEE.setValue("Consignee");
    }

    @Override
    public void processDetail(PrintSection printSection) {
        // Rows 2 and 3 get empty strings. Row 1 gets 10 units at 10 each for a quantity of 200, so
        // its total is 10 × 200 = 2,000.
        if (i > 1) {
            DETAIL_COUNTRYOFORIGIN.setValue("");
            DETAIL_NOOFPKGS.setValue("");
            DETAIL_MARKS.setValue("");
            DETAIL_DESCRIPTION.setValue("");
            DETAIL_TYPEOFPACK.setValue("");
            DETAIL_UNITVALUE.setValue("");
            DETAIL_UNIT.setValue("");
            DETAIL_QTY.setValue("");
            DETAIL_TOTAL.setValue("");
        } else {
            DETAIL_COUNTRYOFORIGIN.setValue("Malaysia");
            DETAIL_NOOFPKGS.setValue("10");
            DETAIL_MARKS.setValue("CE27673");
            DETAIL_DESCRIPTION.setValue("CPU");
            DETAIL_TYPEOFPACK.setValue("Normal");
            DETAIL_UNITVALUE.setValue("10");
            DETAIL_UNIT.setValue("PCS");
            DETAIL_QTY.setValue("200");
            DETAIL_TOTAL.setValue("2,000");
        }
    }

    @Override
    public void endPage(PrintSection printSection) {
    }

    @Override
    public void endReport(PrintSection printSection) {
        // These literals restate the single data row: 10 packages and an invoice value of 2,000.
        FOOTER_TOTALPKGS.setValue("10");
        FOOTER_CURRENCY.setValue("USD");
        DETAIL_INVOICEVALUE.setValue("2,000");
        FOOTER_SHIPPER.setValue("Alex Carter");
        FOOTER_SHIPPER.setForeColor(Color.darkGray);
        FOOTER_SHIPPER.setFontSize(18);
        FOOTER_TITLE.setValue("General Manager");
        // The pattern gives the full US English month name, a two-digit day and a four-digit year,
        // with no space after the comma. It is formatted from the current clock when endReport
        // runs.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMMM dd,yyyy", Locale.US);
        FOOTER_DATE.setValue(sdf.format(new Date()));
    }

    public static final void main(String[] args) {
        new commercialinvoice().print();
    }

}
