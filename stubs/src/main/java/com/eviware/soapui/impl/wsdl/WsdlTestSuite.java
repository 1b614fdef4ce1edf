/* Stand-in for soapUI's WsdlTestSuite: a named suite with its properties and test cases. */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WsdlTestSuite extends AbstractTestPropertyHolderWsdlModelItem implements TestSuite
{
	private final Project project;
	/**
	 * Empty here; soapUI's suite builds its cases from the suite config.
	 */
	private final List<TestCase> testCases = new ArrayList<TestCase>();

	public WsdlTestSuite( Project project, String name, Map<String, String> properties )
	{
		super( name, properties );
		this.project = project;
	}

	public Project getProject()
	{
		return project;
	}

	public List<TestCase> getTestCaseList()
	{
		return testCases;
	}
}
