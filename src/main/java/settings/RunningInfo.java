/*
 * A lazily created singleton holding the state of a run. It keeps start and end dates for the
 * project, suite and test case, counts of failed, passed and skipped test cases, environment and
 * database details, and the list of SuiteResult entries found by suite ID. Settings come from an
 * XML properties file under the utils directory, so setUtilsDirPath must be called before
 * loadDataFromFile. setQCSettings then copies the loaded values into the public Qc fields.
 */
package settings;

import Engine.TestProcess;

import com.eviware.soapui.SoapUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import report.SuiteResult;

import utils.tools;

public class RunningInfo {
	/**
	 * The single shared instance, created on the first call to Get().
	 */
	private static RunningInfo m_RunningSettings = null;
	public boolean isProjectRunner = false;
	public boolean isSuiteRunner = false;
	private String m_extFolderPath;
	
	/**
	 * incrementStatistics increases these counters, and initStatistics resets all three to zero.
	 */
	private int m_TestCasesFailed = 0;
	private int m_TestCasesPassed = 0;
	private int m_TestCasesSkipped = 0;
	private String m_utilsDirPath =  new String();
	
	/**
	 * Filled by loadDataFromFile, or by createSettingsFile with defaults when loading fails. It is
	 * read through getProperty.
	 */
	public Properties m_properties = new Properties();
	public String DEF_QC_URL = "http://qcserver.example/qcbin";
	public final String DEF_QC_DOMAIN = "EXAMPLEDOMAIN";
	
	/**
	 * These stay null until setQCSettings runs.
	 */
	public String QcUrl; 			
	public String QcDomain; 		
	public String QcProject; 		
	public String QcPassword;	   	
	public String QcUserName;		
	
	//Deal with Errors
	public String m_callTrace = new String();
	public String m_errorReason = new String();
	
	//Time measurement settings
	private Date m_TestStartDate = new Date();
	private Date m_TestEndDate = new Date();
	private Date m_PstartDate = new Date();
	private Date m_PendDate = new Date();
	private Date m_SstartDate = new Date();
	private Date m_SendDate = new Date();
	private String m_environmentName;
	private String m_dbSchema;
	private String m_dbUser;
	private String m_gppVersion;
	private String m_dbVersion;
	private List<SuiteResult> m_suiteResult;
	
	public static final String MAIL_SERVER = "";
/*******************************************************************************************************************
 *  Internal Settings
 */
	public static RunningInfo Get() {
		// The first call creates the instance and logs the version. Every later call returns that
		// same object.
		if (m_RunningSettings == null) {
			m_RunningSettings = new RunningInfo();
			TestProcess.logInfo(
					"[Report] soapUI Add-on version is: " + ConstantData.VERSION_NUM);
		}
		return m_RunningSettings;
	}
	
	public void setProjectStartTime(Date i_PstartDate) {
		this.m_PstartDate = i_PstartDate;
	}
		
	public Date getProjectStartTime() {
		return this.m_PstartDate;
	}
	
	public Date getProjectEndTime() {
		return m_PendDate;
	}
	
	public void setProjectEndTime(Date i_PendDate) {
		this.m_PendDate = i_PendDate;
	}
	
	public void initProjectSettings(){
		// Replaces the list with an empty one. Indexes previously returned by getSuiteIndexById
		// then no longer refer to the same entries.
		this.setSuiteResult(new LinkedList<SuiteResult>());
	}
	
	public String getExternalFolderPath(){
		return this.m_extFolderPath;
	}
	
	public void setExternalFolderPath(String i_extFolderPath){
		this.m_extFolderPath = i_extFolderPath;
	}
	
	
	public void initStatistics(){
		m_TestCasesFailed = 0;
		m_TestCasesPassed = 0;
		m_TestCasesSkipped = 0;
	}
	
	public void incrementStatistics(String result){
		// Matching ignores case. "FINISHED" counts as passed, and any other string, such as
		// "PASSED", changes no counter. A null result throws NullPointerException.
		if (result.equalsIgnoreCase("FAILED")){
			m_TestCasesFailed++;
		}
		else if (result.equalsIgnoreCase("SKIPPED")){
			m_TestCasesSkipped++;
		}
		else if (result.equalsIgnoreCase("FINISHED")){
			m_TestCasesPassed++;
		}
	}
	
	public int getTestCaseFailedCount(){
		return m_TestCasesFailed;
	}
	
	public int getTestCasePassedCount(){
		return m_TestCasesPassed;
	}
	
	public int getTestCaseSkippedCount(){
		return m_TestCasesSkipped;
	}
	
	public Date getSuiteStartTime() {
		return this.m_SstartDate;
	}
	
	public void setSuiteStartTime(Date i_starDate) {
		this.m_SstartDate = i_starDate;
	}
	
	public Date getSuiteEndTime() {
		return m_SendDate;
	}
	
	public void setSuiteEndTime(Date i_EndDate) {
		this.m_SendDate = i_EndDate;
	}
	
	public void setUtilsDirPath(String i_utilsPath) {
		this.m_utilsDirPath = i_utilsPath;
	}
	
	public String getUtilsDirPath() {
		return this.m_utilsDirPath;
	}
	
	/***************************************************************************************************************************************/
	// Loads all settings from file
	/***************************************************************************************************************************************/
	public boolean loadDataFromFile(String filePath) {
		// The name is resolved inside the utils directory. For example, utils path "C:\\Utils"
		// with name "Settings.properties" gives "C:\\Utils\\Settings.properties" on Windows.
		final String strFilePath = getUtilsDirPath() + File.separator + filePath;
		boolean bRetVal = false;		
		//Open xml reader
		File file = new File(strFilePath);
		
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(strFilePath)) {
				// loadFromXML expects the XML properties format, not key=value text. A plain-text
				// file makes it throw, and the catch handles it.
				m_properties.loadFromXML(in);
				bRetVal = true;
			}
			catch (Exception ex) {
				SoapUI.logError(ex, "~~Exception - Load data from " + strFilePath + " file failed");
			}
		} else {
			bRetVal = false;
		}
		
		// A missing or unreadable file is replaced by one holding the defaults, yet false is still
		// returned, so the caller knows the defaults are in use.
		if (bRetVal == false) {
			createSettingsFile(file);
		}
		
		return bRetVal;
	}
	
	private void createSettingsFile(File paramFile) {
		
		//Set default properties to the created settings file
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_QC_URL, DEF_QC_URL);
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_QC_USER_NAME, "");
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_QC_PASSWORD, "");
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_QC_PROJECT, "");
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_QC_DOMAIN, DEF_QC_DOMAIN);		
		m_properties.setProperty(ConstantData.PARAM_SETTINGS_MAIL_SERVER, MAIL_SERVER);		
		
		//Save settings to a new file
		try {
			if (paramFile.exists()) {
				// The existing unreadable file is kept under a new name,
				// "<path>.old.<ddMM_HHmmss>", before the new one is written.
				paramFile.renameTo(new File(paramFile.getAbsolutePath() + '.' + "old" + '.' + tools.getTime("ddMM_HHmmss")));
			}
			try (FileOutputStream out = new FileOutputStream(paramFile)) {
				// Written with storeToXML, the format loadFromXML reads, so the next load of this
				// file succeeds.
				m_properties.storeToXML(out, null);
			}
		} catch (Exception e) {
			SoapUI.logError(e, "~~Exception : Creating settings file " + paramFile.getAbsolutePath() + " is failed.");
		}
	}
	
	public void setQCSettings(){
    	// Each field falls back to the given default when its key is absent. The fields are set on
    	// the singleton returned by Get().
    	RunningInfo.Get().QcUrl = RunningInfo.Get().getProperty(ConstantData.PARAM_SETTINGS_QC_URL , DEF_QC_URL);
    	RunningInfo.Get().QcUserName = RunningInfo.Get().getProperty(ConstantData.PARAM_SETTINGS_QC_USER_NAME , "");
    	RunningInfo.Get().QcPassword = RunningInfo.Get().getProperty(ConstantData.PARAM_SETTINGS_QC_PASSWORD , "");
    	RunningInfo.Get().QcProject = RunningInfo.Get().getProperty(ConstantData.PARAM_SETTINGS_QC_PROJECT , "");
    	RunningInfo.Get().QcDomain = RunningInfo.Get().getProperty(ConstantData.PARAM_SETTINGS_QC_DOMAIN , DEF_QC_DOMAIN);
	}
	
	public String getProperty(String i_PropertyName,
							  String i_DefaultValue){
		return m_properties.getProperty(i_PropertyName, i_DefaultValue);

	}
	
	public void setTestCaseStartTime(Date i_TestStartDate) {
		this.m_TestStartDate = i_TestStartDate;
	}
	
	public Date getTestCaseStartTime() {
		return this.m_TestStartDate;
	}
	
	public void setTestCaseEndTime(Date i_TestEndDate) {
		this.m_TestEndDate = i_TestEndDate;
	}
	
	public Date getTestCaseEndTime() {
		return this.m_TestEndDate;
	}
	
	public void setEnvironmentName(String i_envName){
		m_environmentName = i_envName;
	}
	
	public String getEnvironmentName(){
		return m_environmentName;
	}
	
	public void setDBSchema(String i_dbSchema){
		m_dbSchema = i_dbSchema;
	}
	
	public String getDBSchema(){
		return m_dbSchema;
	}
	
	public void setDBUser(String i_dbUser){
		m_dbUser = i_dbUser;
	}
	
	public String getDBUser(){
		return m_dbUser;
	}
	
	public void setGppVersion(String i_gppVersion){
		m_gppVersion = i_gppVersion;
	}
	
	public String getGppVersion(){
		return m_gppVersion;
	}
	
	public void setDBVersion(String i_dbVersion){
		m_dbVersion = i_dbVersion;
	}
	
	public String getDBVersion(){
		return m_dbVersion;
	}
	
	/**
	 * A linear scan that returns the first match. For example, with IDs ["a","b"], "b" gives 1 and
	 * "c" gives -1. An entry whose ID is null makes equals throw.
	 */
	public int getSuiteIndexById(String i_suiteId) {
		int retVal = -1;
		String suiteID;
		int size = this.getSuiteResult().size();
		
		for (int i=0; i<size; i++) {
			suiteID = this.getSuiteResult().get(i).getTestSuiteId();
			if (suiteID.equals(i_suiteId)) {
				return i;
			}
		}
		
		return retVal;
	}

	public List<SuiteResult> getSuiteResult() {
		// Creates an empty list on first use, so callers never get null.
		if (m_suiteResult == null) {
			this.setSuiteResult(new LinkedList<SuiteResult>());
		}
		
		return m_suiteResult;
	}

	public void setSuiteResult(List<SuiteResult> suiteResult) {
		this.m_suiteResult = suiteResult;
	}

}
