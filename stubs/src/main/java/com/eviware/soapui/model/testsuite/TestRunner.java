/* Stand-in for soapUI's TestRunner interface. */
package com.eviware.soapui.model.testsuite;

public interface TestRunner
{
	public enum Status
	{
		INITIALIZED, RUNNING, CANCELED, FINISHED, FAILED, WARNING
	}

	public Status getStatus();
}
