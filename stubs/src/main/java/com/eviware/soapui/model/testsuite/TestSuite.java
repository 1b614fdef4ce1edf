/* Stand-in for soapUI's TestSuite interface. */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * soapUI's interface also has getTestCaseCount and getTestCaseByName.
 */
public interface TestSuite extends ModelItem
{
	public Project getProject();

	public List<TestCase> getTestCaseList();

	public String getPropertyValue( String name );

	public TestProperty getProperty( String name );
}
