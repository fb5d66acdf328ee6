/*
 * Declares the template for reports built on the sample1.rpt layout. It binds the report to that
 * file, exposes twenty-two public PrintField slots and leaves the same six hooks abstract as
 * AbstractNouhinsho. The shown subclass fills the seven header slots in startPage and the nine
 * DETAIL_ row slots in processDetail. It sets the remaining six in endReport, and
 * DETAIL_INVOICEVALUE is among them: it is set once with the footer values rather than per row.
 * hasMoreData decides whether another row follows, so a subclass must keep its own row position
 * between that call and processDetail.
 */
import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.engine.PrintField;
import com.pridatra.report.engine.PrintSection;

/**
 * 印刷定義ファイルsample1.rptに対応するレポート生成の雛形クラスです。<br>
 * 
 * 各PrintField変数は、印刷定義ファイルにより定義されたPrintFieldを表し、
 * これらの変数経由で各PrintFieldの印刷文字列等を制御することができます。<br><br>
 * 
 * 利用者はこのクラスを継承して特定のレポートを生成する。
 */
public abstract class Abstractcommercialinvoice extends AbstractReport {

    /**
     * コンストラクタ
     */
    public Abstractcommercialinvoice() {
        // The layout file name is fixed here, so every subclass prints with sample1.rpt. The slots
        // start as null and commercialinvoice calls setters on them without checking, so they must
        // be populated before startPage, processDetail and endReport run.
        super("sample1.rpt");
    }

    /**
     * AIRWAYBILLに対するPrintField変数<br>
     */
    public PrintField AIRWAYBILL = null;

    /**
     * EXPORTATIONDATEに対するPrintField変数<br>
     */
    public PrintField EXPORTATIONDATE = null;

    /**
     * COSIGNEEに対するPrintField変数<br>
     */
    public PrintField COSIGNEE = null;

    /**
     * COUNTRYOFEXPORTに対するPrintField変数<br>
     */
    public PrintField COUNTRYOFEXPORT = null;

    /**
     * IMPORTERに対するPrintField変数<br>
     */
    public PrintField IMPORTER = null;

    /**
     * REASONFOREXPORTに対するPrintField変数<br>
     */
    public PrintField REASONFOREXPORT = null;

    /**
     * ULTIMATEDESTINATIONに対するPrintField変数<br>
     */
    public PrintField ULTIMATEDESTINATION = null;

    /**
     * DETAIL_COUNTRYOFORIGINに対するPrintField変数<br>
     */
    public PrintField DETAIL_COUNTRYOFORIGIN = null;

    /**
     * DETAIL_NOOFPKGSに対するPrintField変数<br>
     */
    public PrintField DETAIL_NOOFPKGS = null;

    /**
     * DETAIL_MARKSに対するPrintField変数<br>
     */
    public PrintField DETAIL_MARKS = null;

    /**
     * DETAIL_DESCRIPTIONに対するPrintField変数<br>
     */
    public PrintField DETAIL_DESCRIPTION = null;

    /**
     * DETAIL_TYPEOFPACKに対するPrintField変数<br>
     */
    public PrintField DETAIL_TYPEOFPACK = null;

    /**
     * DETAIL_UNITVALUEに対するPrintField変数<br>
     */
    public PrintField DETAIL_UNITVALUE = null;

    /**
     * DETAIL_UNITに対するPrintField変数<br>
     */
    public PrintField DETAIL_UNIT = null;

    /**
     * DETAIL_QTYに対するPrintField変数<br>
     */
    public PrintField DETAIL_QTY = null;

    /**
     * DETAIL_TOTALに対するPrintField変数<br>
     */
    public PrintField DETAIL_TOTAL = null;

    /**
     * FOOTER_TOTALPKGSに対するPrintField変数<br>
     */
    public PrintField FOOTER_TOTALPKGS = null;

    /**
     * FOOTER_CURRENCYに対するPrintField変数<br>
     */
    public PrintField FOOTER_CURRENCY = null;

    /**
     * DETAIL_INVOICEVALUEに対するPrintField変数<br>
     */
    public PrintField DETAIL_INVOICEVALUE = null;

    /**
     * FOOTER_SHIPPERに対するPrintField変数<br>
     */
    public PrintField FOOTER_SHIPPER = null;

    /**
     * FOOTER_TITLEに対するPrintField変数<br>
     */
    public PrintField FOOTER_TITLE = null;

    /**
     * FOOTER_DATEに対するPrintField変数<br>
     */
    public PrintField FOOTER_DATE = null;

    /**
     * 印刷開始するときに発生するイベント。
     * 
     */
    public abstract void startReport(PrintSection printSection);

    /**
     * 
     * 次の明細があるかどうかを返す。
     */
    public abstract boolean hasMoreData();

    /**
     * 明細の開始イベント。<br>
     * 利用者はここで明細のPrintFieldの内容文字列を設定します。
     * 
     */
    public abstract void processDetail(PrintSection printSection);

    /**
     * 印刷ページを開始するときに発生するイベント。
     * 
     */
    public abstract void startPage(PrintSection printSection);

    /**
     * レポートを終了するときに発生するイベント。
     * 
     */
    public abstract void endReport(PrintSection printSection);

    /**
     * 印刷ページを終了するときに発生するイベント。
     * 
     */
    public abstract void endPage(PrintSection printSection);

}
