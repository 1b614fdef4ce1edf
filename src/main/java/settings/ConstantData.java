/*
 * Shared string constants: settings file, script and stylesheet names, property keys for QC and
 * mail settings, a utils directory name, file-extension pieces, a regex of characters not allowed
 * in file names, report file names, and a timestamp pattern whose fixed-width fields run from year
 * down to millisecond. All are static final strings initialised with literals, so they are
 * compile-time constants. The Java compiler copies them into the classes that use them, so
 * changing one means recompiling those classes too.
 */
package settings;

/**
 * Holds no state and is used only through its static names, for example ConstantData.VERSION_NUM.
 */
public class ConstantData {

	/**
	 * RunningInfo.Get() logs this value once, when it creates the shared instance.
	 */
	public final static String VERSION_NUM = "1.0.7";
	/***************************************************************************************************************************************/
	// Global Files Settings 															   			  
	/***************************************************************************************************************************************/
	public final static String DEF_QC_LOADER_SCRIPT = "qcUploader.vbs"; //Default QC loader script
	/**
	 * A bare file name with no directory part, like the other file-name constants here.
	 */
	public final static String N_UNIT_NO_FRAME_XSL = "NUnit-NoFrame.xsl";
	/**
	 * Holds only a name. Where the file lives is decided by the code that uses it, for example
	 * RunningInfo joining a name onto the utils directory path.
	 */
	public final static String DEF_SETTINGS_FILENAME = "Settings.properties";
	
	/***************************************************************************************************************************************/
	// General Definition Settings const 												   			  
	/***************************************************************************************************************************************/
	public final static String PARAM_SETTINGS_QC_URL = "QcUrl";
	/**
	 * These keys, together with QcUrl above, name entries in RunningInfo.m_properties.
	 * createSettingsFile writes each one with a default value, and setQCSettings reads the five QC
	 * keys back.
	 */
	public final static String PARAM_SETTINGS_QC_USER_NAME = "QcUsername";
	public final static String PARAM_SETTINGS_QC_PASSWORD = "QcPassword";
	public final static String PARAM_SETTINGS_QC_PROJECT = "QcProject";
	public final static String PARAM_SETTINGS_QC_DOMAIN = "QcDomain";
	/**
	 * createSettingsFile writes this key, but setQCSettings does not read it.
	 */
	public final static String PARAM_SETTINGS_MAIL_SERVER = "MailServer";
	
	/***************************************************************************************************************************************/
	// General Definition Files path const												   			  
	/***************************************************************************************************************************************/
	public final static String UtilsDirectoryPath = "Utils";
	
	/***************************************************************************************************************************************/
	// General Definition Files const													   			  
	/***************************************************************************************************************************************/
	public final static String htmlFileExtension = "html";
	/**
	 * The extensions carry no leading dot. For example, "report" + FileNameSufixDelim +
	 * xmlFileExtension gives "report.xml".
	 */
	public final static String xmlFileExtension = "xml";
	/**
	 * A plain string rather than a regex. If it were passed to a regex-based call such as split,
	 * "." would match any character.
	 */
	public final static String FileNameSufixDelim = ".";
	/**
	 * Regex character class that matches any single one of \ / : * ? " < > |.
	 */
	public final static String invalidCharsRegex = "[\\\\/:*?\"<>|]";
	
	/***************************************************************************************************************************************/
	// TestSuiteReport const										   			  
	/***************************************************************************************************************************************/
	public final static String XML_REPORT_TEST_SUITE_REPORT = "TestSuiteReport.xml";
	/**
	 * Unlike the extension constants, the report names already include their extension.
	 */
	public final static String HTML_REPORT_TEST_SUITE_REPORT = "TestSuiteReport.html";

	
	/***************************************************************************************************************************************/
	// ProjectReport const 										   			  		
	/***************************************************************************************************************************************/
	public final static String XML_REPORT_PROJECT_REPORT = "ProjectReport.xml";//Project Report XML name

	
	/***************************************************************************************************************************************/
	// Time const														    			  
	/***************************************************************************************************************************************/
	public final static String TimeFormat = "yyyy.MM.dd.HH.mm.ss.SSS";
}
