/* Stand-in for soapUI's "Run TestCase" test step; the stand-in runner has no such step. */
package com.eviware.soapui.impl.wsdl.teststeps;

public class WsdlRunTestCaseTestStep
{
}
