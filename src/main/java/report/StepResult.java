package report;

/**
 * A failed step of a test case run: its suite, test case and step names.
 */
public class StepResult
{
	private String m_suiteName;
	private String m_testName;
	private String m_stepName;
	private String m_errorReason;

	public StepResult( String i_suiteName, String i_testName, String i_stepName, String i_errorReason )
	{
		m_suiteName = i_suiteName;
		m_testName = i_testName;
		m_stepName = i_stepName;
		m_errorReason = i_errorReason;
	}

	public String getSuiteName()
	{
		return m_suiteName;
	}

	public String getTestName()
	{
		return m_testName;
	}

	public String getStepName()
	{
		return m_stepName;
	}

	public String getErrorReason()
	{
		return m_errorReason;
	}
}
