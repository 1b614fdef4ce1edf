/* Stand-in for soapUI's ProjectRunListener interface. */
package com.eviware.soapui.model.testsuite;

/**
 * soapUI's interface also has beforeTestSuite and afterTestSuite.
 */
public interface ProjectRunListener
{
	public void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext );

	public void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext );
}
