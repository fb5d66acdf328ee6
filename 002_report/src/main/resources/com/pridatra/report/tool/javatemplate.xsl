<?xml version="1.0" encoding="UTF-8"?>
<!--
  Writes <classname>.java from a report file (.rpt): the report class to fill
  in, written once and then kept. Parameters: filename, generatedate.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:param name="filename"/>
<xsl:param name="generatedate"/>

<xsl:template match="/page">
<xsl:if test="string(@packagename) != ''">package <xsl:value-of select="@packagename"/>;

</xsl:if>
<xsl:text>import com.pridatra.report.engine.PrintSection;

public class </xsl:text><xsl:value-of select="@classname"/><xsl:text> extends Abstract</xsl:text><xsl:value-of select="@classname"/><xsl:text> {

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public void startReport(PrintSection printSection) {
    }

    @Override
    public void startPage(PrintSection printSection) {
    }

    @Override
    public void processDetail(PrintSection printSection) {
    }

    @Override
    public void endPage(PrintSection printSection) {
    }

    @Override
    public void endReport(PrintSection printSection) {
    }

    public static final void main(String[] args) {
        new </xsl:text><xsl:value-of select="@classname"/><xsl:text>().printPreview();
    }

}
</xsl:text>
</xsl:template>
</xsl:stylesheet>
