<?xml version="1.0" encoding="UTF-8"?>
<!--
  Writes Abstract<classname>.java from a report file (.rpt): one public
  PrintField for each named cell and the report events to implement.
  Parameters: filename (the .rpt, escaped for a Java string), generatedate.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:param name="filename"/>
<xsl:param name="generatedate"/>

<xsl:template match="/page">
<xsl:if test="string(@packagename) != ''">package <xsl:value-of select="@packagename"/>;

</xsl:if>
<xsl:text>import com.pridatra.report.engine.AbstractReport;
import com.pridatra.report.engine.PrintField;
import com.pridatra.report.engine.PrintSection;

/**
 * 印刷定義ファイル</xsl:text><xsl:value-of select="$filename"/><xsl:text>に対応するレポート生成の雛形クラスです。&lt;br&gt;
 * 
 * 各PrintField変数は、印刷定義ファイルにより定義されたPrintFieldを表し、
 * これらの変数経由で各PrintFieldの印刷文字列等を制御することができます。&lt;br&gt;&lt;br&gt;
 * 
 * 利用者はこのクラスを継承して特定のレポートを生成する。
 * 
 * 生成日時：</xsl:text><xsl:value-of select="$generatedate"/><xsl:text>
 */
public abstract class Abstract</xsl:text><xsl:value-of select="@classname"/><xsl:text> extends AbstractReport {

    /**
     * コンストラクタ
     */
    public Abstract</xsl:text><xsl:value-of select="@classname"/><xsl:text>() {
        super("</xsl:text><xsl:value-of select="$filename"/><xsl:text>");
    }
</xsl:text>
<xsl:for-each select="section/cell[string(@id) != '' and not(starts-with(@id, 'CELL'))]">
<xsl:text>
    /**
     * </xsl:text><xsl:value-of select="@id"/><xsl:text>に対するPrintField変数&lt;br&gt;
     */
    public PrintField </xsl:text><xsl:value-of select="@id"/><xsl:text> = null;
</xsl:text>
</xsl:for-each>
<xsl:text>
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
     * 明細の開始イベント。&lt;br&gt;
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
</xsl:text>
</xsl:template>
</xsl:stylesheet>
