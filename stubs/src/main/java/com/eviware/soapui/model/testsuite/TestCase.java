/* Stand-in for soapUI's TestCase interface. */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestCase extends ModelItem
{
	public TestSuite getTestSuite();

	public boolean isDisabled();
}
