/*
 * Each test writes QC settings as an XML properties file into target/Utils, runs a suite through
 * run with UPDATE_QC=1 or the ReportFiles action, and checks what the run left in the QC folder,
 * the log or target/explorer.log; the settings file is deleted after every test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The report actions after a suite run: the QC upload (cscript and the QC server stand-ins) and
 * opening the report folder (the explorer stand-in, which logs to target/explorer.log).
 */
public class ActionsTest extends RunnerTestSupport
{
	private final File settings = new File( "target/Utils/Settings.properties" );

	@After
	public void removeSettings()
	{
		settings.delete();
	}

	/**
	 * QcUrl is a new empty temp folder given as a file URI, returned so the test can see what the
	 * upload wrote there; only the user name varies between tests.
	 */
	private File writeQcSettings( String user ) throws Exception
	{
		File store = temp.newFolder( "qc" );
		Properties properties = new Properties();
		properties.setProperty( "QcUrl", store.toURI().toString() );
		properties.setProperty( "QcUsername", user );
		properties.setProperty( "QcPassword", "secret" );
		properties.setProperty( "QcDomain", "DEFAULT" );
		properties.setProperty( "QcProject", "PAYMENTS" );
		try (OutputStream out = new FileOutputStream( settings ))
		{
			properties.storeToXML( out, null );
		}
		return store;
	}

	@Test
	public void suiteRunUploadsReportToQcTestSet() throws Exception
	{
		File store = writeQcSettings( "tester" );

		run( "-s", "Payments", "-P", "UPDATE_QC=1" );

		// The test set is today's date as yyMMdd followed by the version, server and database
		// values the run reports.
		String testSet = new SimpleDateFormat( "yyMMdd" ).format( new Date() ) + " 4.6.2 QA1 gpp@GPPDB";
		File filed = new File( store, "DEFAULT/PAYMENTS/Root/Payments/Nightly/" + testSet );
		assertTrue( new File( filed, "TestSuiteReport.xml" ).exists() );
		assertEquals( "Payments\n", new String( Files.readAllBytes( new File( filed, "description.txt" ).toPath() ) ) );
		assertTrue( log().contains( "QC Was successfully updated" ) );
	}

	@Test
	public void qcRefusesEmptyUserName() throws Exception
	{
		File store = writeQcSettings( "" );

		run( "-s", "Payments", "-P", "UPDATE_QC=1" );

		assertTrue( log().contains( "Error Occured during QC Update" ) );
		// An empty user name must stop the upload before anything is written.
		assertEquals( 0, store.list().length );
	}

	@Test
	public void reportFilesOpensSuiteFolderWithSpaceInPath() throws Exception
	{
		run( "-s", "Accounts", "-a", "ReportFiles" );

		final String opened = "Opened folder: " + suiteFolder().getPath();
		final File explorerLog = new File( "target/explorer.log" );
		// The folder may be opened after run returns, so the log is polled; the trailing newline
		// checks that the whole path, with its space, was logged.
		waitFor( "explorer", () -> {
			try
			{
				return explorerLog.exists() && new String( Files.readAllBytes( explorerLog.toPath() ) ).contains( opened + "\n" );
			}
			catch (Exception e)
			{
				return false;
			}
		} );
	}
}
