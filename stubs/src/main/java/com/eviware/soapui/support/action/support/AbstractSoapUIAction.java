/* Stand-in for soapUI's AbstractSoapUIAction: a named menu action. */
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;

/**
 * soapUI's class also has getName and getDescription.
 */
public abstract class AbstractSoapUIAction<T extends ModelItem> implements SoapUIAction<T>
{
	private final String name;
	private final String description;

	public AbstractSoapUIAction( String name, String description )
	{
		this.name = name;
		this.description = description;
	}
}
