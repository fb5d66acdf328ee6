/*
 * Fills the nouhinsho.rpt layout with fixed sample data: the header in startPage, one table row
 * per processDetail call and literal totals in endReport. The counter i is shared: hasMoreData
 * advances it, and processDetail reads it to pick the row's data and colour.
 */
import com.pridatra.report.engine.PrintSection;

import java.awt.Color;

public class Nouhinsho extends AbstractNouhinsho {

    /**
     * Rows admitted so far, from 0 to 30. processDetail needs it to be at least 1, which holds
     * once hasMoreData has returned true.
     */
    private int i = 0;

    /**
     * The four DATA_ arrays are parallel, and each line total is quantity times unit price, for
     * example 2 × 35,000 = 70,000.
     */
    private String[] DATA_KOSU = new String[] {
            "1", "2", "3", "4"
    };

    private String[] DATA_HINMOKU = new String[] {
            "腕時計", "デジカメら", "テレビ", "MP3"
    };

    private String[] DATA_TANKA = new String[] {
            "200,000", "35,000", "500,000", "25,000"
    };

    private String[] DATA_GOKEI = new String[] {
            "200,000", "70,000", "1,500,000", "100,000"
    };

    @Override
    public boolean hasMoreData() {
        // Exactly 30 rows: i goes from 1 to 30, then further calls return false.
        if (i < 30) {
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
        NAME.setValue("山田　花子様");
        JUSHO.setValue("東京新宿区X-X-X");
        TEL.setValue("03-7777-7777");
        HACCHU_HIDUKE.setValue("2006/11/09");
        HACCHU_NO.setValue("NO000001");
        HACCHU_NO.setBold(true);
        HACCHU_TANTOUSHA.setValue("鈴木　次郎");
    }

    @Override
    public void processDetail(PrintSection printSection) {
        // Rows 1 to 4 read index i-1, and rows 5 to 30 get empty strings.
        if (i - 1 < DATA_KOSU.length) {
            KOSU.setValue(DATA_KOSU[i - 1]);
            HINMOKU.setValue(DATA_HINMOKU[i - 1]);
            TANKA.setValue(DATA_TANKA[i - 1]);
            GOKEI.setValue(DATA_GOKEI[i - 1]);
        } else {
            KOSU.setValue("");
            HINMOKU.setValue("");
            TANKA.setValue("");
            GOKEI.setValue("");
        }
        // Row 1 is white and row 2 cyan, alternating down the table.
        if (i % 2 == 0) {
            KOSU.setBackColor(Color.cyan);
            HINMOKU.setBackColor(Color.cyan);
            TANKA.setBackColor(Color.cyan);
            GOKEI.setBackColor(Color.cyan);
        } else {
            KOSU.setBackColor(Color.white);
            HINMOKU.setBackColor(Color.white);
            TANKA.setBackColor(Color.white);
            GOKEI.setBackColor(Color.white);
        }
    }

    @Override
    public void endPage(PrintSection printSection) {
    }

    @Override
    public void endReport(PrintSection printSection) {
        // 200,000 + 70,000 + 1,500,000 + 100,000 = 1,870,000, and adding the 1,000 in SOURYO gives
        // 1,871,000.
        SHOKEI.setValue("1,870,000");
        SOURYO.setValue("1,000");
        GOKEI_ALL.setValue("1,871,000");
        GOKEI_ALL.setForeColor(Color.red);
        GOKEI_ALL.setBold(true);
    }

    public static final void main(String[] args) {
        new Nouhinsho().printPreview();
    }

}
