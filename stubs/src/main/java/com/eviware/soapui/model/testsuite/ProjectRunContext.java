/* Stand-in for soapUI's ProjectRunContext interface. */
package com.eviware.soapui.model.testsuite;

public interface ProjectRunContext
{
}
