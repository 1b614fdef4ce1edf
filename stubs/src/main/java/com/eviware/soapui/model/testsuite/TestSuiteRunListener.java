/* Stand-in for soapUI's TestSuiteRunListener interface. */
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunListener
{
	public void beforeRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext );

	public void afterRun( TestSuiteRunner testRunner, TestSuiteRunContext runContext );

	public void beforeTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase );

	public void afterTestCase( TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testRunnerResult );
}
