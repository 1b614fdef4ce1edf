/*
 * Builds an XML report for one test suite as its test cases run, then turns it into HTML when the
 * suite ends. beforeRun registers a SuiteResult in the shared RunningInfo list and creates the
 * suite's XML document. afterTestCase appends each test case to that document and saves it, so the
 * file on disk is always up to date. afterRun looks up the SuiteResult by suite id to find the
 * saved XML, generates HTML from it and may copy that HTML to an external folder. It then runs the
 * optional report-folder and QC actions set by project properties. Under a project run, the
 * SuiteResult entries are later merged by ProjectListener.
 */
package listeners;

import Engine.TestProcess;

import com.eviware.soapui.model.support.TestSuiteRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.io.File;
import java.net.URL;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import report.HtmlBuilder;
import report.ReportBuilder;
import report.SuiteResult;

import settings.ConstantData;
import settings.RunningInfo;
import settings.soapUIProperties;

import lanreTia.ReportFiles;
import lanreTia.UpdateQC;

import utils.tools;
import utils.xmlHandler;

public class SuiteListener extends TestSuiteRunListenerAdapter {

    /**
     * Each SuiteListener instance keeps its own, so suites run in parallel append their test cases
     * to their own report.
     */
    private Element m_testPackResults;
    /**
     * Used to create the document and the test elements of this suite's report.
     */
    ReportBuilder m_xmlR = new ReportBuilder();
    /**
     * Set in beforeRun and appended to and saved in afterTestCase; afterTestCase relies on
     * beforeRun having set it and m_testPackResults.
     */
    private Document myXmlDoc;



    @Override
    public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        String qcReportPath = TestProcess.getQCReportPath(testRunner.getTestSuite());
        TestProcess.setEnvironmentInfo(testRunner.getTestSuite());
        RunningInfo.Get().initStatistics();
        RunningInfo.Get().setSuiteStartTime(tools.getDateNow());
        // The SuiteResult list is cleared only for a suite run on its own; during a project run it
        // keeps the earlier suites for ProjectListener to merge.
        if(!RunningInfo.Get().isProjectRunner){
            RunningInfo.Get().isSuiteRunner = true;
            TestProcess.logInfo("[Report] Init suite settings...");
            RunningInfo.Get().getSuiteResult().clear();
        }
        TestSuite testSuite = testRunner.getTestSuite();
        String suiteId = testRunner.getTestSuite().getId();
        TestProcess tp = new TestProcess();
        String suiteReportDirPath = tp.getSuiteReportPath(testRunner.getTestSuite());
        TestProcess.logInfo("[Report] Suite Report directory path: " + suiteReportDirPath);
        String suiteName = testSuite.getName();
        TestProcess.logInfo("[Report] Suite name: " + suiteName);
        TestProcess.logInfo("[Report] Suite ID: " + suiteId);
        // Registered before the XML is built, because afterRun and afterTestCase find this entry
        // through getSuiteIndexById.
        RunningInfo.Get().getSuiteResult().add(new SuiteResult(suiteReportDirPath, TestProcess.buildQcReportPath(qcReportPath), suiteName, suiteId));
        TestProcess.setDisabledTestCasesCount(testSuite);
        TestProcess.logInfo("[Report]****** Starting Test suite : " + suiteName + "******");
        //Build xml report

        try {
            // Create new XML document for suite
            myXmlDoc = m_xmlR.createNewXml();
            Node projNode = myXmlDoc.getElementsByTagName("Project").item(0);
            String projectName = runContext.getTestSuite().getProject().getName();
            ((Element) projNode).setAttribute("name", projectName);
            // Saved at once, so the suite's report file exists before any test case runs.
            xmlHandler.saveXmlDoc(myXmlDoc, suiteReportDirPath + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT);
            // Goes three levels down the new document; the test pack element is created under that
            // node.
            Node rootElement = myXmlDoc.getFirstChild().getFirstChild().getFirstChild();
            m_testPackResults = m_xmlR.createNewTestPackElement(rootElement, suiteName, myXmlDoc);
        } catch (Exception e) {
            TestProcess.logError("[Report]  Exception occured when attempting create XML document", e);
        }
        super.beforeRun(testRunner, runContext);

    }

    /**
     * HTML is generated only when the utils folder exists, because the settings file is loaded
     * from there. The command-line actions and the flag reset run either way.
     */
    public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        URL currentClassUrl = getClass().getProtectionDomain().getCodeSource().getLocation();
        String utilsPath = TestProcess.getUtilsFolderPath(currentClassUrl);
        if (new File(utilsPath).exists()) {
            RunningInfo.Get().setUtilsDirPath(utilsPath);
            RunningInfo.Get().loadDataFromFile(ConstantData.DEF_SETTINGS_FILENAME);
            int suiteIndex = RunningInfo.Get().getSuiteIndexById(testRunner.getTestSuite().getId());
            String strXmlFilePath = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath() + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT;
            String strHtmlFilePath = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath() + File.separator + ConstantData.HTML_REPORT_TEST_SUITE_REPORT;
            TestProcess.logInfo("[Report] Try to generate HTML file : " + strHtmlFilePath + "; XML file path: " + strXmlFilePath);
            // Reads the XML that afterTestCase saved after the last test case.
            HtmlBuilder.Get().generate(strXmlFilePath, strHtmlFilePath);
            String suiteName = testRunner.getTestSuite().getName();
            copyHtmlRepToExternalFolder(strHtmlFilePath, suiteName, testRunner.getTestSuite().getProject().getPropertyValue(soapUIProperties.EXTERNAL_OUTPUT_DIR));
        } else {
            TestProcess.logInfo("[Report] 'Utils' directory path: " + utilsPath + " not found");
        }
        runActionsByCommandLine(testRunner);
        RunningInfo.Get().isSuiteRunner = false;
    }

    private void copyHtmlRepToExternalFolder(String strHtmlFilePath, String suiteName, String projectExtFolderPath) {
        // A suite run on its own takes the project's REPORT_EXTERNAL_OUTPUT_DIR; under a project
        // run, ProjectListener has set the folder.
        String extFolderPath = RunningInfo.Get().isProjectRunner ? RunningInfo.Get().getExternalFolderPath() : projectExtFolderPath;
        if(extFolderPath != null && !extFolderPath.isEmpty()){
            // Under a project run nothing is copied, because the suite reports are merged into the
            // project XML instead.
            if(!RunningInfo.Get().isProjectRunner){
                // If the HTML file was not generated, nothing is copied and nothing is logged.
                if(new File(strHtmlFilePath).exists()){
                    suiteName = suiteName.replaceAll(ConstantData.invalidCharsRegex, "");
                    // Each copy gets a cleaned suite name plus the current time, so repeated runs
                    // write separate files.
                    String htmlFileName = suiteName + "_" + tools.getTime(ConstantData.TimeFormat) + ConstantData.FileNameSufixDelim + ConstantData.htmlFileExtension;
                    String i_DestinationFilePath = extFolderPath + File.separator + htmlFileName;
                    tools.copyBinaryFile(strHtmlFilePath, i_DestinationFilePath);
                }
            }
            else {
                TestProcess.logInfo("[Report] There is no need to copy suite reports to external folder " + extFolderPath);
            }
        }
        else {
            TestProcess.logInfo("[Report] Unable to copy HTML report to external directory; Project Property REPORT_EXTERNAL_OUTPUT_DIR not found");
        }
    }



    public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {
        RunningInfo.Get().setTestCaseStartTime(tools.getDateNow());
        // Reset at each test case so that trace and error text do not carry over from the previous
        // one.
        RunningInfo.Get().m_callTrace = "";
        RunningInfo.Get().m_errorReason = "";
        TestProcess.logInfo("[Report] *******************************************");
        TestProcess.logInfo("[Report] Starting Test case " + testCase.getName());
        TestProcess.logInfo("[Report] *******************************************");
    }

    public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner) {
        Date dateNow = tools.getDateNow();
        RunningInfo.Get().setTestCaseEndTime(dateNow);
        // Updated after every test case, so the suite's end time is the end time of its last test
        // case.
        RunningInfo.Get().setSuiteEndTime(dateNow);
        // Get output XML file Name and Path in study workspace
        int suiteIndex = RunningInfo.Get().getSuiteIndexById(testRunner.getTestSuite().getId());
        String strOutputFile = RunningInfo.Get().getSuiteResult().get(suiteIndex).getTestSuitePath() + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT;
        Element testElement = m_xmlR.createNewXmlElement("test-case", myXmlDoc);
        // Each test case is appended, in run order, under the test pack element made in beforeRun.
        m_testPackResults.appendChild(testElement);
        ReportBuilder.AddCurrentTestStepsToReport(testCaseRunner, testElement, myXmlDoc);
        // Counted from the suite start, e.g. 12345 ms gives a "time" of "12.345" seconds on the
        // test pack's parent.
        long suiteDurationTime = RunningInfo.Get().getTestCaseEndTime().getTime() - RunningInfo.Get().getSuiteStartTime().getTime();
        ((Element) m_testPackResults.getParentNode()).setAttribute("time", String.valueOf((double) suiteDurationTime / 1000));
        //update global statistics
        ReportBuilder.Get().updateGlobalStatistics(testCaseRunner, myXmlDoc);
        // Saved after each test case, so the file is complete when afterRun generates HTML from
        // it.
        xmlHandler.saveXmlDoc(myXmlDoc, strOutputFile);
    }

    private void runActionsByCommandLine(TestSuiteRunner testRunner) {
        // Opening the report folder runs before the QC update.
        activeReportAction(testRunner);
        activeQCupdateAction(testRunner);
    }

    private void activeQCupdateAction(TestSuiteRunner testRunner) {
        String propertyUpdateQC = testRunner.getTestSuite().getProject().getPropertyValue(soapUIProperties.UPDATE_QC);
        // A missing property skips the action without a log entry; any value other than "1" is
        // only logged.
        if(propertyUpdateQC != null){
            if(propertyUpdateQC.equals("1")){
                UpdateQC repAct = new UpdateQC();
                repAct.qcReport(testRunner.getTestSuite().getId());
            }else {
                TestProcess.logInfo("[Report] 'UPDATE_QCAction property value is: " + propertyUpdateQC);
            }
        }
    }

    private void activeReportAction(TestSuiteRunner testRunner) {
            String propertyReport = testRunner.getTestSuite().getProject().getPropertyValue(soapUIProperties.OPEN_REPORT_DIR);
            // As with UPDATE_QC, only the value "1" triggers the action, and a null value is
            // skipped without logging.
            if(propertyReport != null){
                if(propertyReport.equals("1")){
                    ReportFiles repAct = new ReportFiles();
                    repAct.openReportFolder(testRunner.getTestSuite().getId());
                }else {
                    TestProcess.logInfo("[Report] 'ActiveReportAction property value is: " + propertyReport);
                }
            }
    }
}
