/*
 * Adds a test-case action that opens the merge-reports window on the XML report of the case's
 * suite. perform finds the suite's stored result path through the shared RunningInfo singleton,
 * appends the report file name and shows the frame. Any exception is printed and no window is
 * shown.
 */
package testAction;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import gui.mergeReports;

import java.io.File;

import settings.ConstantData;
import settings.RunningInfo;

public class MergeTestReport extends AbstractSoapUIAction<WsdlTestCase>
{

	/**
	 * constructor
	 */
	public MergeTestReport()
	{
		super("Merge Report", "Merge current Test Case report with main report");
	}

	/**
	 * execute Merge of report
	 */
	public void perform(WsdlTestCase testCase, Object param)
	{
		try
		{
			//find report path of the test case's suite
			int suiteIndex = RunningInfo.Get().getSuiteIndexById(testCase.getTestSuite().getId());
			String i_testReport = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath();

			//show gui mergeReports
			mergeReports frame = new mergeReports(i_testReport + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT);
			frame.setVisible(true);
		} catch (Exception  e)
		{
			//print error
			e.printStackTrace();
		}
	}

}
