/* Stand-in for soapUI's TestSuiteRunContext interface. */
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunContext
{
	public TestSuite getTestSuite();
}
