/*
 * Adds a test-case action that hands off to the action registered as ReportFiles. It looks that
 * action up, sets SoapUI's launched-test-runner flag, then runs it with the case's suite as the
 * target and the case itself as the parameter.
 */
package testAction;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class TestCaseReport extends AbstractSoapUIAction<WsdlTestCase>
{

	/**
	 * Constructor
	 */
	public TestCaseReport()
	{
		super("Open Test Report folder", "Open Report File Directory of the Test Case");
	}

	/**
	 * open report files folder
	 */
	public void perform(WsdlTestCase testCase, Object param)
	{
		SoapUIAction<ModelItem> action = SoapUI.getActionRegistry().getAction("ReportFiles");
		//execute desired action
		SoapUI.setLaunchedTestRunner(true);
		action.perform(testCase.getTestSuite(), testCase);
	}

}
