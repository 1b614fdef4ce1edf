/* Stand-in for soapUI's action registry: actions by id, as the registration files add them. */
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

import java.util.HashMap;
import java.util.Map;

public class SoapUIActionRegistry
{
	private final Map<String, SoapUIAction<?>> actions = new HashMap<String, SoapUIAction<?>>();

	public void addAction( String id, SoapUIAction<?> action )
	{
		actions.put( id, action );
	}

	@SuppressWarnings( "unchecked" )
	public <T extends ModelItem> SoapUIAction<T> getAction( String id )
	{
		return (SoapUIAction<T>) actions.get( id );
	}
}
