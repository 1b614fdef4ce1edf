/* Stand-in for soapUI's TestStep interface. */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestStep extends ModelItem
{
}
