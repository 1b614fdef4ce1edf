/* Stand-in for soapUI's ModelItem interface. */
package com.eviware.soapui.model;

public interface ModelItem
{
	public String getName();

	public String getId();
}
