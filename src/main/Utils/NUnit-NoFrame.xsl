<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders a suite or project report of the add-on (NUnit-style XML) as one HTML page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/test-results">
    <html>
      <head>
        <title>Test report - <xsl:value-of select="Project/@name"/></title>
        <style>
          body { font-family: Arial, sans-serif; font-size: 13px; }
          table { border-collapse: collapse; margin-bottom: 12px; }
          td, th { border: 1px solid #999; padding: 3px 8px; text-align: left; vertical-align: top; }
          .Success, .OK { color: #060; } .Failure, .FAILED { color: #b00; font-weight: bold; }
          pre { margin: 0; white-space: pre-wrap; }
        </style>
      </head>
      <body>
        <h1>Project: <xsl:value-of select="Project/@name"/></h1>
        <table>
          <tr><th>Total</th><th>Successes</th><th>Failures</th><th>Not run</th><th>Date</th><th>Time</th></tr>
          <tr>
            <td><xsl:value-of select="@total"/></td>
            <td class="Success"><xsl:value-of select="@successes"/></td>
            <td class="Failure"><xsl:value-of select="@failures"/></td>
            <td><xsl:value-of select="@not-run"/></td>
            <td><xsl:value-of select="@date"/></td>
            <td><xsl:value-of select="@time"/></td>
          </tr>
        </table>
        <table>
          <tr><th>GPP server</th><th>GPP version</th><th>DB schema version</th><th>DB schema</th></tr>
          <tr>
            <td><xsl:value-of select="@gppServer"/></td>
            <td><xsl:value-of select="@bgVersion"/></td>
            <td><xsl:value-of select="@dbSchemaVersion"/></td>
            <td><xsl:value-of select="@dbSchema"/></td>
          </tr>
        </table>
        <xsl:apply-templates select="Project/results/test-suite"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="test-suite">
    <h2>Test suite: <xsl:value-of select="@name"/> (<xsl:value-of select="@time"/> s)</h2>
    <table>
      <tr><th>Test case</th><th>Result</th><th>Time (s)</th><th>Steps</th></tr>
      <xsl:for-each select="results/test-case">
        <tr>
          <td><xsl:value-of select="@name"/></td>
          <td class="{@result}"><xsl:value-of select="@result"/></td>
          <td><xsl:value-of select="@time"/></td>
          <td>
            <xsl:for-each select="test-step">
              <div>
                <xsl:value-of select="@name"/>: <span class="{@status}"><xsl:value-of select="@status"/></span>
                (<xsl:value-of select="@time"/> s)
                <xsl:for-each select="message"><pre><xsl:value-of select="."/></pre></xsl:for-each>
              </div>
            </xsl:for-each>
            <xsl:for-each select="failure">
              <p class="Failure">Failure:</p>
              <pre><xsl:value-of select="message"/></pre>
              <p>Stack trace:</p>
              <pre><xsl:value-of select="stack-trace"/></pre>
            </xsl:for-each>
          </td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
