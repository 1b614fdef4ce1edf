/* Stand-in for soapUI's WsdlTestCase: a named case of a suite, with its test steps. */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.AbstractTestPropertyHolderWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WsdlTestCase extends AbstractTestPropertyHolderWsdlModelItem implements TestCase
{
	private final WsdlTestSuite testSuite;
	private final boolean disabled;
	private final List<TestStep> testSteps = new ArrayList<TestStep>();

	public WsdlTestCase( WsdlTestSuite testSuite, String name, boolean disabled )
	{
		// Cases get no properties here, so each lookup gives null; soapUI cases can have their
		// own.
		super( name, new HashMap<String, String>() );
		this.testSuite = testSuite;
		this.disabled = disabled;
	}

	public WsdlTestSuite getTestSuite()
	{
		return testSuite;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public List<TestStep> getTestStepList()
	{
		return testSteps;
	}
}
