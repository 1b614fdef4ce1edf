/*
 * Turns soapUI test-case run events into a suite report when a single test case runs on its own.
 * That means neither the suite nor the project runner flag is set in RunningInfo, and no
 * run-test-case step started the run. beforeRun resets the shared RunningInfo state, registers a
 * SuiteResult, and creates and saves a new report XML along with its test-pack element. afterStep
 * collects the failed steps. afterRun always writes the call trace and error reason; in the
 * standalone case it also adds a test-case element, saves the XML and renders HTML. afterStep and
 * afterRun rely on beforeRun having run first on the same instance.
 */
package listeners;

import Engine.TestProcess;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import report.HtmlBuilder;
import report.ReportBuilder;
import report.StepResult;
import report.SuiteResult;

import settings.ConstantData;
import settings.RunningInfo;

import utils.tools;
import utils.xmlHandler;

public class TestListener extends TestRunListenerAdapter
{
	// Holds all the failed steps within an execution
	private List<StepResult> stepResult;
	ReportBuilder m_xmlR = new ReportBuilder();
	/**
	 * Report document that beforeRun creates and afterRun reuses; it is only set in the standalone
	 * case, which is why afterRun touches it only under that same condition.
	 */
	private Document myXmlDoc;
	/**
	 * Test-pack element that afterRun appends each test-case element to, and whose parent gets the
	 * total time; it is static, so all listener instances share it.
	 */
	private static Element m_testPackResults;

	@Override
	public void beforeRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// A fresh list for each run, so failed steps from an earlier run never reach this run's
		// call trace; afterStep adds to it without a null check.
		stepResult = new LinkedList<StepResult>();

		if (!RunningInfo.Get().isSuiteRunner && !RunningInfo.Get().isProjectRunner)
		{
			// soapUI puts the calling step into this context property when a run-test-case step
			// runs the case; no XML is created for such nested runs.
			if (WsdlRunTestCaseTestStep.class.isInstance( runContext.getProperty( "#CallingRunTestCaseStep#" ) ) )
			{
				TestProcess.logInfo( "[Report] Call to test" ); // This is a run test-case test-step case - don't need to create a xml
			}
			else
			{
				TestProcess.logInfo( "[Report] Not Call to test" ); // Short-life case - Create the xml and then add the test to it

				// One timestamp serves as both the suite and the test-case start, so the pack time
				// computed in afterRun covers just this test.
				Date startTime = tools.getDateNow();
				RunningInfo.Get().setSuiteStartTime( startTime );
				RunningInfo.Get().setTestCaseStartTime( startTime );

				TestSuite testSuite = testRunner.getTestCase().getTestSuite();

				// Clears the statistics, suite results and call trace that an earlier run left in
				// the shared RunningInfo, before this run registers its own suite.
				RunningInfo.Get().initStatistics();
				RunningInfo.Get().getSuiteResult().clear();
				RunningInfo.Get().m_callTrace = "";
				TestProcess.setDisabledTestCasesCount( testSuite );

				String suiteName = testSuite.getName();
				String suiteId = testRunner.getTestCase().getTestSuite().getId();
				
				TestProcess.logInfo( "[Report] *******************************************" );
				TestProcess.logInfo( "[Report] Running single Test case " + testRunner.getTestCase().getName() + " of suite " + suiteName );
				TestProcess.logInfo( "[Report] *******************************************" );
				
				//First time Init
				TestProcess tp = new TestProcess();
				String suiteReportDirPath = tp.getSuiteReportPath( testRunner.getTestCase().getTestSuite() );
				TestProcess.logInfo( "[Report] Suite Report directory path: " + suiteReportDirPath );
				TestProcess.logInfo( "[Report] Suite name: " + suiteName );
				TestProcess.logInfo( "[Report] Suite ID: " + suiteId );

				//Extract project reports paths
				String qcReportPath = TestProcess.getQCReportPath( testRunner.getTestCase().getTestSuite() );
				TestProcess.setEnvironmentInfo( testSuite );

				// afterRun looks this entry up by suite id to find the report directory, so it
				// must exist before the run ends.
				RunningInfo.Get().getSuiteResult().add( new SuiteResult( suiteReportDirPath, TestProcess.buildQcReportPath( qcReportPath ), suiteName, suiteId ) );

				try
				{
					myXmlDoc = m_xmlR.createNewXml();
					
					// Set project name
					Node projNode = myXmlDoc.getElementsByTagName( "Project" ).item( 0 );
					String projectName = testSuite.getProject().getName();
					( (Element) projNode ).setAttribute( "name", projectName );

					// Save the report XML
					xmlHandler.saveXmlDoc( myXmlDoc, suiteReportDirPath + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT );
					
					// Get the pack of the tests
					Node rootElement = myXmlDoc.getFirstChild().getFirstChild().getFirstChild(); 
					m_testPackResults = m_xmlR.createNewTestPackElement( rootElement, suiteName, myXmlDoc );
				}
				catch (Exception e)
				{
					TestProcess.logError( "[Report]  Exception occured when attempting create XML document", e );
				}
			}
		}

		super.beforeRun( testRunner, runContext );
	}

	@Override
	public void afterRun( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		// Add all the failed steps to the report trace
		for (int stepIndex = stepResult.size() - 1; stepIndex >= 0; stepIndex--)
		{
			// Walks the failed steps newest first, one line per step in the form
			// suite>>>test>>>step; failures A then B give S>>>T>>>B before S>>>T>>>A.
			RunningInfo.Get().m_callTrace = RunningInfo.Get().m_callTrace + stepResult.get( stepIndex ).getSuiteName() + ">>>";
			RunningInfo.Get().m_callTrace = RunningInfo.Get().m_callTrace + stepResult.get( stepIndex ).getTestName() + ">>>";
			RunningInfo.Get().m_callTrace = RunningInfo.Get().m_callTrace + stepResult.get( stepIndex ).getStepName() + "\n";
		}

		// Look for a failed step and then create a message
		int stepOrder = 0;
		// Stays null when no step failed; each later failure replaces the text, so only the last
		// failed step and its messages remain.
		String errorReason = null;
		for (TestStepResult testStepResult : testRunner.getResults())
		{
			stepOrder++;
			if (TestStepResult.TestStepStatus.FAILED.equals( testStepResult.getStatus() ))
			{
				// stepOrder counts every result, not only failures, so a failing third result
				// gives "Step [3] name" followed by numbered messages "1) ...", "2) ...".
				errorReason = "Step [" + stepOrder + "] " + testStepResult.getTestStep().getName() + "\n";

				String[] errorMessages = testStepResult.getMessages();

				for (int i = 0; i < errorMessages.length; i++)
				{
					errorReason += ( i + 1 ) + ") " + errorMessages[i] + "\n";
				}
			}
		}

		// Written on every run, including nested and suite or project runs, unlike the report work
		// below.
		RunningInfo.Get().m_errorReason = errorReason;

		//Don't call HTML Reporter for test-case run
		if (!RunningInfo.Get().isSuiteRunner && !RunningInfo.Get().isProjectRunner
				&& !WsdlRunTestCaseTestStep.class.isInstance( runContext.getProperty( "#CallingRunTestCaseStep#" ) ))
		{
			// End times share one timestamp; the pack time is the end minus the suite start, in
			// seconds, so 2500 ms becomes "2.5".
			Date dateNow = tools.getDateNow();
			RunningInfo.Get().setTestCaseEndTime( dateNow );
			RunningInfo.Get().setSuiteEndTime( dateNow );
			
			// Find the suite
			int suiteIndex = RunningInfo.Get().getSuiteIndexById( testRunner.getTestCase().getTestSuite().getId() );
			String testSuitePath = RunningInfo.Get().getSuiteResult().get( suiteIndex ).getTestSuitePath();
			String strXmlFilePath = testSuitePath + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT;
			
			// Create the test element for this test
			Element testElement = m_xmlR.createNewXmlElement( "test-case", myXmlDoc );

			// Append the test to the pack
			m_testPackResults.appendChild( testElement);

			// Add the steps that related to this test
			ReportBuilder.AddCurrentTestStepsToReport( testRunner, testElement, myXmlDoc );

			// Set time to the pack
			long suiteDurationTime = RunningInfo.Get().getTestCaseEndTime().getTime() - RunningInfo.Get().getSuiteStartTime().getTime();
			((Element) m_testPackResults.getParentNode() ).setAttribute( "time", String.valueOf( suiteDurationTime/1000.0 ) );
			
			// Receives myXmlDoc before the save, so any statistics it writes into the document
			// reach the file.
			ReportBuilder.Get().updateGlobalStatistics( testRunner ,myXmlDoc);

			// Save the updated XML document
			xmlHandler.saveXmlDoc( myXmlDoc, strXmlFilePath );

			// The utils folder is resolved from where this class was loaded; without that folder
			// the XML is still saved but no HTML is produced.
			String utilsPath = TestProcess.getUtilsFolderPath( this.getClass().getProtectionDomain().getCodeSource().getLocation() );

			if (new File( utilsPath ).exists())
			{
				RunningInfo.Get().setUtilsDirPath( utilsPath );
				// The utils path must be set before generate, which builds the stylesheet path
				// from it.
				RunningInfo.Get().loadDataFromFile( ConstantData.DEF_SETTINGS_FILENAME );

				// Extract results to HTML file
				String strHtmlFilePath = testSuitePath + File.separator + ConstantData.HTML_REPORT_TEST_SUITE_REPORT;
				TestProcess.logInfo( "[Report] Try to generate HTML file : " + strHtmlFilePath + "; XML file path: " + strXmlFilePath );

				HtmlBuilder.Get().generate( strXmlFilePath, strHtmlFilePath );
			}
		}

		super.afterRun( testRunner, runContext );
	}

	@Override
	public void beforeStep( TestCaseRunner testRunner, TestCaseRunContext runContext )
	{
		TestProcess.logInfo( "[Report] *******************************************" );
		TestProcess.logInfo( "[Report] Starting Test Step " + runContext.getCurrentStep() );
		TestProcess.logInfo( "[Report] *******************************************" );
		super.beforeStep( testRunner, runContext );
	}

	@Override
	public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
	{
		// Only failures are recorded here; afterRun uses them for the call trace and takes the
		// error messages from the runner's results instead.
		if (TestStepResult.TestStepStatus.FAILED.equals( result.getStatus() ))
		{
			String suiteName = testRunner.getTestCase().getTestSuite().getName();
			String testName = testRunner.getTestCase().getName();
			String stepName = result.getTestStep().getName();
			String errorReason = "";
			TestProcess.logInfo( "[REPORT]: Step status FAILED - " + result.getTestStep().getName() );
			//handling all failed steps
			stepResult.add( new StepResult( suiteName, testName, stepName, errorReason ) );
		}
		else
		{
			TestProcess.logInfo( "[REPORT]: Step Status FINISHED - " + result.getTestStep().getName() );
		}
		super.afterStep( testRunner, runContext, result );
	}
}
