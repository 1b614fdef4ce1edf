/* Stand-in for soapUI's Project interface. */
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

public interface Project extends ModelItem
{
	public String getPropertyValue( String name );

	public TestProperty getProperty( String name );
}
