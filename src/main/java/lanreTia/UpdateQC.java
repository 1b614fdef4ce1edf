/*
 * A soapUI test-suite action that asks for confirmation and then uploads the suite's stored
 * results to QC on a new thread. The upload reads the QC path, report path and suite name from the
 * suite's SuiteResult in RunningInfo. It checks that the report file exists and is unlocked, then
 * loads QC settings from the properties and hands the paths to QCConnector. On success it clears
 * the stored QC path, so the same results are not uploaded again.
 */
package lanreTia;

import Engine.TestProcess;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

import report.QCConnector;

import settings.RunningInfo;

import utils.tools;

public class UpdateQC extends AbstractSoapUIAction<WsdlTestSuite> {

	public UpdateQC() {
		super("QC Report", "Update QC with a Test Suite execution report");
	}

	@Override
	public void perform(final WsdlTestSuite testSuite, Object param) {
	
		// Nothing happens unless the user confirms. The upload then runs on its own thread, so
		// perform returns without waiting for it.
		if (UISupport.confirm("Are you want to update QC with latest test suite results?",
				  "Confirmation Required"))
		{
			Thread t = new Thread(new Runnable() {
	             @Override
	             public void run() {
	        		TestProcess.logInfo(
	        				"Update QC with results of suite name: "
	        						+ testSuite.getName());
	        		
	            	 qcReport(testSuite.getId());
	             }
	         });
				
			//Start Thread of update QC
			t.start();
		}
	}
	
	public void qcReport(String i_suiteId) {
		// Only the overall outcome is logged here, because updateQC logs the specific reason for a
		// failure itself.
		if (updateQC(i_suiteId)) {
			TestProcess.logInfo(
					"[Report] QC Was successfully updated");
		} else {
			TestProcess.logInfo(
					"[Report] Error Occured during QC Update");
		}
	}
	
	/**
	 * Being static synchronized, it locks on the class. Uploads started by repeated clicks
	 * therefore run one after another rather than at the same time.
	 */
	private static synchronized boolean updateQC(String i_suiteId) {
		
		// As in ReportFiles, the suite must already be recorded. An ID that is not found gives -1,
		// and the get calls below throw outside the try block.
		int suiteIndex = RunningInfo.Get().getSuiteIndexById(i_suiteId);
		TestProcess.logInfo("[Report] Suite: " + suiteIndex + " of " + RunningInfo.Get().getSuiteResult().size()); 
		
		String QcLastTestPackResultsPath = RunningInfo.Get().getSuiteResult().get(suiteIndex).getQCReportPath();
		String QcLastReportPath = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath();
		String QcTestPackName = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuiteName();
		
		TestProcess.logInfo("[Report] " + QcLastTestPackResultsPath + "; " + QcLastReportPath +  "; " + QcTestPackName); 
		
		// Both paths are required. A null or empty value returns false before the file system or
		// QC is touched, and the report path is checked first.
		if (QcLastReportPath == null || QcLastReportPath.isEmpty()) {
			TestProcess.logInfo("[Report] There's no pending report to update");
			return false;
		}
		
		if (QcLastTestPackResultsPath == null || QcLastTestPackResultsPath.isEmpty()) {
			TestProcess.logInfo("[Report] There's no QC report path");
			return false;
		}
		
		boolean bRetVal = false;
		
		try {
			File myFile = new File(QcLastReportPath);
			if (myFile.exists()){

				// A false result is treated as the file still being locked, and nothing is sent to
				// QC.
				if (tools.waitForUnlockFile(myFile)){
	           		TestProcess.logInfo(
	           				"[Report] Update QC Test Set under location : "
	           						+ QcLastTestPackResultsPath);

		     		// setProject reads QcDomain and QcProject, which setQCSettings fills from the
		     		// loaded properties. It must therefore run first, or those fields may still be
		     		// null.
		     		RunningInfo.Get().setQCSettings();
		     		QCConnector.get().setProject(
		     				RunningInfo.Get().QcDomain,
		     				RunningInfo.Get().QcProject);
		     		
		     		bRetVal = QCConnector.get().report(QcLastTestPackResultsPath,
		     				QcLastReportPath, QcTestPackName);
		     		
		     		//Clear results if there's no errors and no reason to keep the report results
		     		if (bRetVal){
		     				// Emptying only the QC path makes a later call stop at the empty-path
		     				// check, so a second upload returns false. The test-suite path is
		     				// kept, so ReportFiles can still open the folder.
		     				RunningInfo.Get().getSuiteResult().get(suiteIndex).setQCReportPath("");
		     				
		     				TestProcess.logInfo(
		     						"[Report] QC was updated with results of suite name: "
		     								+ RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuiteName());	
		     		}
				}
				else {
					TestProcess.logInfo(
							"[Report] Unable to update QC with results of suite name: "
									+ RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuiteName());

					TestProcess.logInfo("[Report] ; Reason: File locked: " + QcLastReportPath);
				}
			} else {
				TestProcess.logInfo("[Report] Report File doesn't exist - " + QcLastReportPath);
			}
		} catch (Exception ex) {
			// The exception is logged and the method returns the current bRetVal. That value is
			// false unless the report call had already succeeded before the exception.
			TestProcess.logError("[Report] Exception during QC Report update", ex);
		}
		
		return bRetVal;
	}
}
