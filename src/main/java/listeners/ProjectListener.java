/*
 * Writes one XML report for a whole project run by merging the reports of the suites run within
 * it. beforeRun resets the shared RunningInfo state, records the start time, sets the project-run
 * flag and stores the external output folder. afterRun records the end time and builds the report.
 * It then clears the flag, which SuiteListener checks to tell a project run from a suite run on
 * its own. The report is built from the SuiteResult list that suite listeners fill during the run,
 * so it must be built only after every suite has finished.
 */
package listeners;

import Engine.TestProcess;

import com.eviware.soapui.model.support.ProjectRunListenerAdapter;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunner;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import report.ReportBuilder;
import report.SuiteResult;

import settings.ConstantData;
import settings.RunningInfo;
import settings.soapUIProperties;

import utils.tools;
import utils.xmlHandler;

public class ProjectListener extends ProjectRunListenerAdapter {
    @Override
    public void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
        // Init all settings
        RunningInfo.Get().initProjectSettings();
        RunningInfo.Get().setProjectStartTime(tools.getDateNow());
        RunningInfo.Get().isProjectRunner = true;
        // Done before the suites start, so that SuiteListener and createProjectReport can read the
        // folder from RunningInfo.
        setExternalFolderPath(projectRunner);
        super.beforeRun(projectRunner, runContext);
    }

    /**
     * Only a non-empty property value is stored; a null or empty value leaves the stored path as
     * it is.
     */
    private void setExternalFolderPath(ProjectRunner projectRunner) {
        String extFolderPath = projectRunner.getProject().getPropertyValue(soapUIProperties.EXTERNAL_OUTPUT_DIR);
        TestProcess.logInfo("[Report] External folder path: "+extFolderPath);
        if (extFolderPath != null && !extFolderPath.isEmpty()){
            // Removes one trailing separator so that the file name can be joined with a single
            // separator later, e.g. "/out/" becomes "/out". A path ending in two separators keeps
            // one of them.
            if(extFolderPath.endsWith(File.separator)){
                extFolderPath = extFolderPath.substring(0, extFolderPath.lastIndexOf(File.separator));
            }
            RunningInfo.Get().setExternalFolderPath(extFolderPath);
        }
    }

    @Override
    public void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
        // Build the project XML report
        RunningInfo.Get().setProjectEndTime(tools.getDateNow());
        TestProcess.logInfo("[Report] Project run start time: " + tools.millisecondsToStringMsec(RunningInfo.Get().getProjectStartTime().getTime()));
        TestProcess.logInfo("[Report] Project run end time: " + tools.millisecondsToStringMsec(RunningInfo.Get().getProjectEndTime().getTime()));
        // Runs after the end time is set, because the report's durations are worked out from it.
        createProjectReport(projectRunner);
        // Cleared after the report is written, so suites run later on their own are not treated as
        // part of this project run.
        RunningInfo.Get().isProjectRunner = false;
        super.afterRun(projectRunner, runContext);
        System.gc();
    }

    /**
     * Does nothing but log when the output folder is unset or does not exist. Any exception inside
     * the try is logged and stops the merge, but the suites merged before it stay in the saved
     * file.
     */
    private void createProjectReport(ProjectRunner projectRunner) {
        // For example, a start at 1000 ms and an end at 3500 ms give 2500 ms.
        long pDurationTime = RunningInfo.Get().getProjectEndTime().getTime() - RunningInfo.Get().getProjectStartTime().getTime();
        TestProcess.logInfo("[Report] Project run duration time: " + tools.millisecondsToStringMsec(pDurationTime));
        ReportBuilder xmlR = new ReportBuilder();
        List<SuiteResult> suitesData = RunningInfo.Get().getSuiteResult();
        // Get out put path of current project
        String externalFolderPath = RunningInfo.Get().getExternalFolderPath();
        if (externalFolderPath != null && new File(externalFolderPath).exists()) {
            TestProcess.logInfo("[Report] Project output path: " + externalFolderPath);
            try {
                // Create new XML document for project
                Document myXmlDoc = xmlR.createNewXml();
                Node projNode = myXmlDoc.getElementsByTagName("Project").item(0);
                String projectName = projectRunner.getProject().getName();
                ((Element) projNode).setAttribute("name", projectName.replaceAll(ConstantData.invalidCharsRegex, ""));
                ((Element) projNode).setAttribute("time", String.valueOf((double) pDurationTime / 1000));
                // Build an XML file name
                String projXmlFileName = projectName.replaceAll(ConstantData.invalidCharsRegex, "") + "_" + tools.getTime(ConstantData.TimeFormat) + ConstantData.FileNameSufixDelim + ConstantData.xmlFileExtension;
                String xmlFilePath = externalFolderPath + File.separator + projXmlFileName;
                TestProcess.logInfo("[Report] Project XML Report file path" + xmlFilePath);
                // Saves the empty report first, so that a file exists even if no suite can be
                // merged.
                xmlHandler.saveXmlDoc(myXmlDoc, xmlFilePath);
                // Start import all suite report XML to project report XML file
                Node resultsNode = projNode.getFirstChild();
                // Resets the counters to "0" before the loop, because updateGlobalStatistics
                // parses them as integers and adds each suite's counts to them.
                initGlobalStat(myXmlDoc);
                for (int i = 0; i < suitesData.size(); i++) {
                    String reportPath = suitesData.get(i).getTestSuitePath();
                    String suiteReportPath = reportPath + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT;
                    TestProcess.logInfo("[Report] Adding Suite " + suitesData.get(i).getTestSuiteName() + " Report " + suiteReportPath + " to Project XML Report.");
                    // The suite report is read from the folder recorded by SuiteListener for that
                    // suite.
                    Document suitexml = xmlR.getXmlDocument(suiteReportPath);
                    Node suiteRepNode = suitexml.getElementsByTagName("test-suite").item(0);
                    // A suite report without a "test-suite" element is skipped with a warning, and
                    // its counts are not added.
                    if (suiteRepNode != null) {
                        // importNode deep-copies the node into the project document; a node from
                        // the other document cannot be appended directly.
                        Node copiedNode = myXmlDoc.importNode(suiteRepNode, true);
                        resultsNode.appendChild(copiedNode);
                        updateGlobalStatistics(myXmlDoc, suitexml);
                        // Saved after each suite, so the file on disk holds every suite merged so
                        // far.
                        xmlHandler.saveXmlDoc(myXmlDoc, xmlFilePath);
                        TestProcess.logInfo("[Report] Suite report located at " + suiteReportPath + " was added to Project XML Report.");
                    } else {
                        TestProcess.logInfo("[Report] <<WARNING>>Adding Suite " + suitesData.get(i).getTestSuiteName() + " Report " + suiteReportPath + " to Project XML Report is failed.");
                    }
                }
            } catch (Exception e) {
                TestProcess.logError("[Report]  Exception occured when attempting create XML document", e);
            }
        } else {
            TestProcess.logInfo("[Report] Unable to create XML report for project; Project " + externalFolderPath + " not found ");
        }
    }

    /**
     * Fills the root element's summary attributes with starting values before any suite is merged.
     */
    private void initGlobalStat(Document myXmlDoc) {
        Element rootElementProj = (Element) myXmlDoc.getFirstChild();
        rootElementProj.setAttribute("date", "N\\A");
        rootElementProj.setAttribute("ScenarioStartStopTime", "N\\A");
        rootElementProj.setAttribute("total", "0");
        rootElementProj.setAttribute("not-run", "0");
        rootElementProj.setAttribute("successes", "0");
        rootElementProj.setAttribute("failures", "0");
        // Uses the same start and end times as createProjectReport, so both durations agree.
        long pDurationTime = RunningInfo.Get().getProjectEndTime().getTime() - RunningInfo.Get().getProjectStartTime().getTime();
        String totalTime = tools.millisecondsToStringMsec(pDurationTime);
        rootElementProj.setAttribute("CommulativeTime", totalTime);
        rootElementProj.setAttribute("time", totalTime);
        rootElementProj.setAttribute("ScenarioStartStopTime", RunningInfo.Get().getProjectStartTime().getTime() + " - " + tools.getDateNow());
        rootElementProj.setAttribute("outputFolder", RunningInfo.Get().getExternalFolderPath());
    }

    /**
     * Adds one suite's counters to the project's running totals, e.g. a project total of 3 and a
     * suite total of 5 give 8. The same is done for "not-run", "successes" and "failures".
     */
    private void updateGlobalStatistics(Document projXml, Document suitexml) {
        Element rootElementProj = (Element) projXml.getFirstChild();
        Element rootElementSuite = (Element) suitexml.getFirstChild();
        // getAttribute gives an empty string for a missing attribute, and Integer.valueOf then
        // throws NumberFormatException; the catch in createProjectReport logs it and stops the
        // merge.
        int total = Integer.valueOf(rootElementSuite.getAttribute("total"));
        int totalAct = Integer.valueOf(rootElementProj.getAttribute("total"));
        rootElementProj.setAttribute("total", String.valueOf(total + totalAct));
        int skip = Integer.valueOf(rootElementSuite.getAttribute("not-run"));
        int skipAct = Integer.valueOf(rootElementProj.getAttribute("not-run"));
        rootElementProj.setAttribute("not-run", String.valueOf(skip + skipAct));
        int succ = Integer.valueOf(rootElementSuite.getAttribute("successes"));
        int succAct = Integer.valueOf(rootElementProj.getAttribute("successes"));
        rootElementProj.setAttribute("successes", String.valueOf(succ + succAct));
        int fail = Integer.valueOf(rootElementSuite.getAttribute("failures"));
        int failAct = Integer.valueOf(rootElementProj.getAttribute("failures"));
        rootElementProj.setAttribute("failures", String.valueOf(fail + failAct));

        long pDurationTime = RunningInfo.Get().getProjectEndTime().getTime() - RunningInfo.Get().getProjectStartTime().getTime();
        TestProcess.logInfo("[Report] Project run duration time: " + tools.millisecondsToStringMsec(pDurationTime));
        String totalTime = tools.millisecondsToStringMsec(pDurationTime);
        // The time attributes are written again on each call with the same project duration, so
        // they do not build up.
        rootElementProj.setAttribute("CommulativeTime", totalTime);
        rootElementProj.setAttribute("time", totalTime);
        rootElementProj.setAttribute("ScenarioStartStopTime", RunningInfo.Get().getProjectStartTime().getTime() + " - " + tools.getDateNow());
        rootElementProj.setAttribute("outputFolder", RunningInfo.Get().getExternalFolderPath());
        // These server and version attributes are overwritten by each merged suite, so the last
        // merged suite's values remain.
        rootElementProj.setAttribute("gppServer", rootElementSuite.getAttribute("gppServer"));
        rootElementProj.setAttribute("bgVersion", rootElementSuite.getAttribute("bgVersion"));
        rootElementProj.setAttribute("dbSchemaVersion", rootElementSuite.getAttribute("dbSchemaVersion"));
        rootElementProj.setAttribute("dbSchema", rootElementSuite.getAttribute("dbSchema"));

    }
}
