/* Stand-in for soapUI's SoapUIAction interface. */
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

public interface SoapUIAction<T extends ModelItem>
{
	public void perform( T target, Object param );
}
