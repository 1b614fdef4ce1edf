/* Stand-in for soapUI's TestStepResult interface. */
package com.eviware.soapui.model.testsuite;

/**
 * soapUI's interface also has getError and getTimeStamp.
 */
public interface TestStepResult
{
	public enum TestStepStatus
	{
		UNKNOWN, OK, FAILED, CANCELED
	}

	public TestStepStatus getStatus();

	public TestStep getTestStep();

	public String[] getMessages();

	public long getTimeTaken();
}
