/* Stand-in for soapUI's TestSuiteRunner interface. */
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunner extends TestRunner
{
	public TestSuite getTestSuite();
}
