/* Stand-in for soapUI's AbstractTestPropertyHolderWsdlModelItem: a named model item with an id and properties. */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.Map;
import java.util.UUID;

public abstract class AbstractTestPropertyHolderWsdlModelItem implements ModelItem
{
	/**
	 * A fresh random id per object here; soapUI keeps the id stored with the item's configuration.
	 */
	private final String id = UUID.randomUUID().toString();
	private final String name;
	private final Map<String, String> properties;

	protected AbstractTestPropertyHolderWsdlModelItem( String name, Map<String, String> properties )
	{
		this.name = name;
		this.properties = properties;
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public String getPropertyValue( String propertyName )
	{
		return properties.get( propertyName );
	}

	public TestProperty getProperty( final String propertyName )
	{
		if (!properties.containsKey( propertyName ))
			return null;
		return new TestProperty()
		{
			public String getValue()
			{
				return properties.get( propertyName );
			}
		};
	}
}
