/*
 * Adds a test-case action that forwards to the action registered as UpdateQC, in the same way as
 * the ReportFiles hand-off. The launched-test-runner flag is set first, then the action runs with
 * the suite as the target and the test case as the parameter.
 */
package testAction;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class TestCaseUpdateQC extends AbstractSoapUIAction<WsdlTestCase>
{

	/**
	 * constructor
	 */
	public TestCaseUpdateQC()
	{
		super("QC Report", "Update QC with a Test Case execution report");
	}

	/**
	 * update QC with the test case report
	 */
	@SuppressWarnings("static-access")
	public void perform(WsdlTestCase testCase, Object param)
	{
		SoapUIAction<ModelItem> action = SoapUI.getActionRegistry().getAction("UpdateQC");
		//execute desired action
		SoapUI.setLaunchedTestRunner(true);
		action.perform(testCase.getTestSuite(), testCase);
	}

}
