/*
 * Static helpers that a soapUI test run calls to gather report settings: where a suite's report
 * folder and QC test-lab path come from, the environment name and database versions, where the
 * Utils folder is, and how many cases are disabled. The QC path and the output folder are read
 * from the suite first, with the project as fallback. Results are written to the shared
 * RunningInfo singleton: setEnvironmentInfo clears its fields before filling them, and
 * setDisabledTestCasesCount adds to its statistics. logInfo and logError send messages to the
 * soapUI log or to the console, and most of the other methods log through them.
 */
package Engine;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import dbData.GppDBData;

import settings.ConstantData;
import settings.RunningInfo;
import settings.soapUIProperties;

import utils.tools;

public class TestProcess {

	/**
	 * Builds the path from the given one by collapsing repeated backslashes and trimming one
	 * leading and one trailing backslash; null gives "". For example, Root\\Sub\ becomes Root\Sub.
	 */
	public static String buildQcReportPath(String qcReportPath){
		StringBuilder sb = new StringBuilder();

		if (qcReportPath != null) {
			logInfo("[Report] Updating QC by path : " + qcReportPath);
			
			if (sb.length() > 0) {
				sb.append('\\');
			}
			sb.append(qcReportPath);
		}
		int i ;
		// Each pass removes one character of a double backslash, and the loop repeats until no
		// pair is left, so a run of three or more also ends as a single backslash.
		while ( (i = sb.indexOf("\\\\")) >= 0){
			sb.delete(i, i+1);
		}
		
		if (sb.length() > 0 && sb.charAt(0) == '\\'){
			sb.delete(0, 1);
		}
		
		if (sb.length() > 0 && sb.charAt(sb.length()-1) == '\\'){
			sb.delete(sb.length()-1, sb.length());
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns the suite's QC test-lab path, or the project's when the suite value is null or
	 * empty; the result can still be null or empty, and callers must check it.
	 */
	public static String getQCReportPath(TestSuite testSuite) {
		String qcReportPath = testSuite.getPropertyValue(soapUIProperties.QC_TEST_LAB_PATH); 
		
		logInfo("[Report] Test Suite QC Test Lab Path is: " + qcReportPath);
		if ((qcReportPath == null) || (qcReportPath.isEmpty())){
			qcReportPath = testSuite.getProject().getPropertyValue(soapUIProperties.QC_TEST_LAB_PATH);
			logInfo("[Report] Project QC Test Lab Path is: " + qcReportPath);
		}
		
		if ((qcReportPath != null) && (!qcReportPath.isEmpty())){
			logInfo("[Report] QC Report path: " + qcReportPath);
		} else {
			logInfo("[Report] QC Report path not supplies " );
		}

		return qcReportPath;
	}
	
	/**
	 * Reads the project's envName, and its ConnectionStr (user/password@<JDBC URL>) whose
	 * database gives the GPP and DB versions. A database error is logged, the versions stay empty
	 * and the run goes on.
	 */
	public static void setEnvironmentInfo(TestSuite testSuite) {
		Project project = testSuite.getProject();
		RunningInfo.Get().setEnvironmentName(project.getPropertyValue(soapUIProperties.ENV_NAME));
		// Nothing is kept from an earlier run in this soapUI session.
		RunningInfo.Get().setDBUser("");
		RunningInfo.Get().setDBSchema("");
		RunningInfo.Get().setGppVersion("");
		RunningInfo.Get().setDBVersion("");
		String connectionStr = project.getPropertyValue(soapUIProperties.CONNECTION_STR);
		if ((connectionStr == null) || (connectionStr.isEmpty())){
			return;
		}
		try {
			String user = connectionStr.substring(0, connectionStr.indexOf('/'));
			String password = connectionStr.substring(connectionStr.indexOf('/') + 1, connectionStr.indexOf('@'));
			String url = connectionStr.substring(connectionStr.indexOf('@') + 1);
			// The database name ends the URL, e.g. jdbc:oracle:thin:@host:1521:GPPDB gives GPPDB.
			String database = url.split("[;?]")[0];
			RunningInfo.Get().setDBUser(user);
			// The schema is whatever follows the last ':' or '/', so
			// jdbc:oracle:thin:@//host:1521/ORCL also gives ORCL; a missing '/' or '@' in the
			// connection string makes substring throw, which the catch below logs.
			RunningInfo.Get().setDBSchema(database.substring(Math.max(database.lastIndexOf(':'), database.lastIndexOf('/')) + 1));
			GppDBData dbData = new GppDBData();
			// The connection is closed when the block ends, and both version queries share one
			// statement; each result set is closed inside GppDBData before the next query runs.
			try (Connection conn = dbData.getConnection(url, user, password)) {
				Statement statement = dbData.createStatement(conn);
				RunningInfo.Get().setGppVersion(dbData.getGppVersion(statement));
				RunningInfo.Get().setDBVersion(dbData.getDBVersion(statement));
			}
		} catch (Exception e) {
			logError("[Report] Unable to read the environment versions from ConnectionStr of project " + project.getName(), e);
		}
	}
	
	/**
	 * The report folder is a new subfolder named by the current time, inside the configured output
	 * folder or else inside a temp folder.
	 */
	public String getSuiteReportPath(TestSuite testSuite) {
		String strTestPackLogPath = tools.getTime(ConstantData.TimeFormat);
		// We will try to find the path of a suite in the suite properties.
		// if we fail, we try to find it in the project properties.
		TestProperty outFolderProp = testSuite.getProperty(soapUIProperties.OUTPUT_FOLDER_PATH);
		// The project is consulted only when the suite has no such property at all; a suite
		// property whose value is empty skips the project and falls through to the temp folder.
		if (outFolderProp == null){
			outFolderProp = testSuite.getProject().getProperty(soapUIProperties.OUTPUT_FOLDER_PATH);
		} else {
			logInfo(String.format("[Report] The (%s) property value of Suite object is used ", soapUIProperties.OUTPUT_FOLDER_PATH));
		}
		String outputFolder = null;
		if (outFolderProp != null) {
			outputFolder = outFolderProp.getValue();
		}
		if (outputFolder != null && !outputFolder.isEmpty()) {
			// When the timestamp subfolder cannot be created, the output folder itself is returned
			// without the timestamp.
			if (tools.createFolder(outputFolder + java.io.File.separator, strTestPackLogPath))
				outputFolder = outputFolder + java.io.File.separator + strTestPackLogPath;
		} else
			outputFolder = tools.createAndGetTempFolder(strTestPackLogPath);
		// Only the final separator is dropped, so the returned path never ends with one.
		if (outputFolder.endsWith(File.separator)){
			outputFolder = outputFolder.substring(0, outputFolder.lastIndexOf(File.separator)); // remove the last "\"
		}
		logInfo("[Report] Find suite Report path here: " + outputFolder);
		return outputFolder;
	}
 
	/**
	 * Takes the folder that holds the class location and appends the Utils directory name; for a
	 * jar at ...\ext\x.jar this gives ...\ext\ followed by UtilsDirectoryPath.
	 */
	public static String getUtilsFolderPath(URL currentClassUrl){
		String absolutePath = null;
		try {
			absolutePath = new File(currentClassUrl.toURI()).getAbsolutePath();
			absolutePath = absolutePath.substring(0,
			absolutePath.lastIndexOf(File.separator) + 1); 
		} catch (URISyntaxException e) {
			logError("[Report] Exception occured when attempting to extract soapUI 'ext' absolute path", e);
		}
				
		logInfo("[Report] [Report] Absolute Path: " + absolutePath);

	    return absolutePath + ConstantData.UtilsDirectoryPath;
	}
	
    /**
     * When the commons-cli class can be loaded, the message goes to the soapUI log; when it
     * cannot, it goes to standard output.
     */
    public static void logInfo(String message){
        try {
			Class.forName("org.apache.commons.cli.CommandLineParser"); 
				SoapUI.log.info(message);
		} catch (ClassNotFoundException e) {
			// in-case of this is console.
			System.out.println(message);
		}
		
    }
    
    public static void logError(String errorMessage, Exception ex){
        try {
			Class.forName("org.apache.commons.cli.CommandLineParser"); 
				SoapUI.log.error(errorMessage, ex);
		} catch (ClassNotFoundException e) {
			// in-case of this is console.
			System.err.println(errorMessage);
			ex.printStackTrace();
		}
		
    }

    /**
     * The method calculates how many case are disabled.
     * 
     * @param testSuite
     */
    public static void setDisabledTestCasesCount(TestSuite testSuite){

        List<TestCase> testCases = testSuite.getTestCaseList();
        
        for (TestCase testCase : testCases) {
    		if (testCase.isDisabled()){
    			RunningInfo.Get().incrementStatistics("SKIPPED");
    		}
		}
    }
    
}
