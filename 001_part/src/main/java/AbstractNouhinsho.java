/*
 * Declares the template for reports built on the nouhinsho.rpt layout. It binds the report to that
 * file, exposes thirteen public PrintField slots and leaves six hooks abstract for a subclass. In
 * the shown subclass the slots fall into three groups: six header slots set in startPage, four row
 * slots set in processDetail, and three totals set in endReport. hasMoreData is the condition for
 * another row, and processDetail fills the row slots for the row that hasMoreData has just
 * admitted.
 */
import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.engine.PrintField;
import com.pridatra.report.engine.PrintSection;

/**
 * 印刷定義ファイルnouhinsho.rptに対応するレポート生成の雛形クラスです。<br>
 * 
 * 各PrintField変数は、印刷定義ファイルにより定義されたPrintFieldを表し、
 * これらの変数経由で各PrintFieldの印刷文字列等を制御することができます。<br><br>
 * 
 * 利用者はこのクラスを継承して特定のレポートを生成する。
 */
public abstract class AbstractNouhinsho extends AbstractReport {

    /**
     * コンストラクタ
     */
    public AbstractNouhinsho() {
        // Every slot below starts as null, and Nouhinsho calls setters on them without a null
        // check, so they must hold PrintField objects before its hooks use them.
        super("nouhinsho.rpt");
    }

    /**
     * NAMEに対するPrintField変数<br>
     */
    public PrintField NAME = null;

    /**
     * JUSHOに対するPrintField変数<br>
     */
    public PrintField JUSHO = null;

    /**
     * TELに対するPrintField変数<br>
     */
    public PrintField TEL = null;

    /**
     * HACCHU_HIDUKEに対するPrintField変数<br>
     */
    public PrintField HACCHU_HIDUKE = null;

    /**
     * HACCHU_NOに対するPrintField変数<br>
     */
    public PrintField HACCHU_NO = null;

    /**
     * HACCHU_TANTOUSHAに対するPrintField変数<br>
     */
    public PrintField HACCHU_TANTOUSHA = null;

    /**
     * KOSUに対するPrintField変数<br>
     */
    public PrintField KOSU = null;

    /**
     * HINMOKUに対するPrintField変数<br>
     */
    public PrintField HINMOKU = null;

    /**
     * TANKAに対するPrintField変数<br>
     */
    public PrintField TANKA = null;

    /**
     * GOKEIに対するPrintField変数<br>
     */
    public PrintField GOKEI = null;

    /**
     * SHOKEIに対するPrintField変数<br>
     */
    public PrintField SHOKEI = null;

    /**
     * SOURYOに対するPrintField変数<br>
     */
    public PrintField SOURYO = null;

    /**
     * GOKEI_ALLに対するPrintField変数<br>
     */
    public PrintField GOKEI_ALL = null;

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
