/* Stand-in for soapUI's TestRunListener interface. */
package com.eviware.soapui.model.testsuite;

public interface TestRunListener
{
	public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext );

	public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext );

	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext );

	public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result );
}
