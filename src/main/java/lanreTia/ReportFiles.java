/*
 * A soapUI action on a test suite. It looks up that suite's stored result in RunningInfo by suite
 * ID, reads the recorded test-suite path, and launches explorer on that path, logging each step.
 */
package lanreTia;

import Engine.TestProcess;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import settings.RunningInfo;

public class ReportFiles extends AbstractSoapUIAction<WsdlTestSuite> {

	public ReportFiles() {
		super("Open Report Directory",
				"Open Report File Directory of the last Test Suite execution");
	}

	@Override
	public void perform(WsdlTestSuite testSuite, Object param) {
		TestProcess.logInfo(
				"Open report folder for suite name: " + testSuite.getName());
		
		this.openReportFolder(testSuite.getId());
	}
	
	public void openReportFolder(String i_suiteId) {
		TestProcess.logInfo("[Report] Try to open output folder by suite ID: "
				+ i_suiteId);
		// The suite must already be in RunningInfo's result list. An unknown ID gives -1, and
		// get(-1) then throws here, before the try block.
		int suiteIndex = RunningInfo.Get().getSuiteIndexById(i_suiteId);
		String reportPath = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath();
		
		TestProcess.logInfo("[Report] Try to open output folder "
				+ reportPath
				+ " by index: "
				+ suiteIndex);
		
		try {
			// exec returns as soon as the process starts and does not wait for it, so only a
			// failure to start it reaches the catch.
			Runtime.getRuntime().exec("explorer \"" + reportPath + "\"");
		} catch (Exception ex) {
			TestProcess.logError(
					"[Report] Failed to open output folder : "
							+ reportPath, ex);
		}
	}
}
