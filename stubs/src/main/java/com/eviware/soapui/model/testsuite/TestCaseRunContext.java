/* Stand-in for soapUI's TestCaseRunContext interface. */
package com.eviware.soapui.model.testsuite;

public interface TestCaseRunContext
{
	public Object getProperty( String name );

	public TestStep getCurrentStep();
}
