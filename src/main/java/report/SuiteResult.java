/*
 * A plain holder filled by the constructor; the suite and QC report paths can later be replaced
 * through their setters, while the suite name and id stay as given.
 */
package report;

/**
 * One suite execution of this session: where its report lies, where it goes in QC, and the suite.
 */
public class SuiteResult
{
	private String m_testSuitePath;
	private String m_qcReportPath;
	private String m_testSuiteName;
	private String m_testSuiteId;

	/**
	 * No value is checked, so null or empty strings are kept as passed.
	 */
	public SuiteResult( String i_testSuitePath, String i_qcReportPath, String i_testSuiteName, String i_testSuiteId )
	{
		m_testSuitePath = i_testSuitePath;
		m_qcReportPath = i_qcReportPath;
		m_testSuiteName = i_testSuiteName;
		m_testSuiteId = i_testSuiteId;
	}

	public String getTestSuitePath()
	{
		return m_testSuitePath;
	}

	public void setTestSuitePath( String i_testSuitePath )
	{
		m_testSuitePath = i_testSuitePath;
	}

	public String getQCReportPath()
	{
		return m_qcReportPath;
	}

	public void setQCReportPath( String i_qcReportPath )
	{
		m_qcReportPath = i_qcReportPath;
	}

	public String getTestSuiteName()
	{
		return m_testSuiteName;
	}

	public String getTestSuiteId()
	{
		return m_testSuiteId;
	}
}
