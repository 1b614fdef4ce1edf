/* Stand-in for soapUI's TestCaseRunner interface. */
package com.eviware.soapui.model.testsuite;

import java.util.List;

public interface TestCaseRunner extends TestRunner
{
	public TestCase getTestCase();

	public List<TestStepResult> getResults();
}
