/*
 * Holds string constants that name properties. Being abstract with only static fields, it cannot
 * be instantiated directly and serves purely as a holder for these names.
 */
package settings;

public abstract class soapUIProperties {
	public static final String QC_TEST_LAB_PATH	= "QC_TEST_LAB_PATH";
	public static final String QC_TEST_ID		= "QC_TEST_ID";
	public static final String OUTPUT_FOLDER_PATH = "REPORT_OUTPUT_FOLDER_PATH";
	public static final String ENV_NAME = "envName";
	public static final String CONNECTION_STR = "ConnectionStr";
	public static final String TEST_CASE_REF_ID = "TC_ReferenceId";
	public static final String OPEN_REPORT_DIR = "OPEN_REPORT_DIR";
	public static final String UPDATE_QC = "UPDATE_QC";
	public static final String EXTERNAL_OUTPUT_DIR = "REPORT_EXTERNAL_OUTPUT_DIR";
}
