/* Stand-in for soapUI's TestProperty interface. */
package com.eviware.soapui.model.testsuite;

public interface TestProperty
{
	public String getValue();
}
