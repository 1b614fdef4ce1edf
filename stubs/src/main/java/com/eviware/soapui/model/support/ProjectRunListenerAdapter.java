/* Stand-in for soapUI's ProjectRunListenerAdapter: does nothing, for listeners to override. */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;

/**
 * Lacks soapUI's beforeTestSuite and afterTestSuite hooks.
 */
public class ProjectRunListenerAdapter implements ProjectRunListener
{
	public void beforeRun( ProjectRunner projectRunner, ProjectRunContext runContext )
	{
	}

	public void afterRun( ProjectRunner projectRunner, ProjectRunContext runContext )
	{
	}
}
