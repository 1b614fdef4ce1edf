/*
 * Each test runs the example project and checks the XML and HTML the listeners leave in the
 * reports or external folder. Payments counts one passed, one failed and one not-run case, and
 * Accounts one passed, which gives the project totals of four, two, one and one.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import settings.RunningInfo;

/**
 * The report jobs of the listeners, as soapUI runs them: a suite, a lone test case, a project.
 */
public class ListenersTest extends RunnerTestSupport
{
	@Test
	public void suiteRunWritesSuiteReportWithCountersAndFailure() throws Exception
	{
		run( "-s", "Payments" );

		Document report = suiteReport();
		Element root = report.getDocumentElement();
		assertEquals( "3", root.getAttribute( "total" ) );
		assertEquals( "1", root.getAttribute( "successes" ) );
		assertEquals( "1", root.getAttribute( "failures" ) );
		assertEquals( "1", root.getAttribute( "not-run" ) );
		// The not-run case is counted but gets no test-case element, so three counted cases leave
		// two elements.
		assertEquals( 2, report.getElementsByTagName( "test-case" ).getLength() );
		Element failed = (Element) report.getElementsByTagName( "test-case" ).item( 1 );
		assertEquals( "Failure", failed.getAttribute( "result" ) );
		String failure = failed.getElementsByTagName( "failure" ).item( 0 ).getTextContent();
		// The failure text gives the step number and name, then the numbered assertion messages on
		// the lines after it.
		assertTrue( failure, failure.contains( "Step [2] Submit invalid payment\n1) Assertion failed" ) );
		assertTrue( new File( suiteFolder(), "TestSuiteReport.html" ).length() > 0 );
	}

	@Test
	public void loneCaseRunWritesSingleCaseReport() throws Exception
	{
		run( "-s", "Payments", "-c", "Reject payment" );

		Document report = suiteReport();
		assertEquals( 1, report.getElementsByTagName( "test-case" ).getLength() );
		String failure = report.getElementsByTagName( "failure" ).item( 0 ).getTextContent();
		assertTrue( failure, failure.contains( "Submit invalid payment" ) );
		assertTrue( new File( suiteFolder(), "TestSuiteReport.html" ).exists() );
	}

	@Test
	public void secondLoneCaseRunTracesOnlyItsOwnFailedStep() throws Exception
	{
		run( "-s", "Payments", "-c", "Reject payment" );
		// A fresh reports folder makes suiteFolder see only the second run, whose trace holds just
		// its own step.
		reports = temp.newFolder( "second run" );
		run( "-s", "Payments", "-c", "Reject payment" );

		String trace = suiteReport().getElementsByTagName( "stack-trace" ).item( 0 ).getTextContent();
		assertEquals( "Payments>>>Reject payment>>>Submit invalid payment\n", trace );
	}

	@Test
	public void projectRunMergesSuiteReportsWithSummedTotals() throws Exception
	{
		run();

		// A project run leaves one folder per suite in reports and one merged file, named after
		// the project, in external.
		assertEquals( 2, reports.listFiles().length );
		File[] projectReports = external.listFiles();
		assertEquals( 1, projectReports.length );
		assertTrue( projectReports[0].getName().startsWith( "Payments Demo_" ) );
		Document report = parse( projectReports[0] );
		Element root = report.getDocumentElement();
		assertEquals( "4", root.getAttribute( "total" ) );
		assertEquals( "2", root.getAttribute( "successes" ) );
		assertEquals( "1", root.getAttribute( "failures" ) );
		assertEquals( "1", root.getAttribute( "not-run" ) );
		assertEquals( "QA1", root.getAttribute( "gppServer" ) );
		assertEquals( 2, report.getElementsByTagName( "test-suite" ).getLength() );
		// RunningInfo is one shared instance across runs, so project mode must be off again once
		// the run ends.
		assertFalse( RunningInfo.Get().isProjectRunner );
	}

	@Test
	public void projectRunWithoutExternalFolderLogsAndEndsProjectMode() throws Exception
	{
		// With this path cleared and the property empty, the project report has nowhere to go.
		RunningInfo.Get().setExternalFolderPath( null );

		run( "-P", "REPORT_EXTERNAL_OUTPUT_DIR=" );

		assertTrue( log().contains( "Unable to create XML report for project" ) );
		assertFalse( RunningInfo.Get().isProjectRunner );
	}

	@Test
	public void suiteRunOnItsOwnCopiesHtmlToProjectExternalFolder() throws Exception
	{
		run( "-s", "Accounts" );

		String[] copies = external.list();
		assertEquals( 1, copies.length );
		// A suite run on its own still copies its HTML report, named after the suite, into the
		// external folder.
		assertTrue( copies[0], copies[0].matches( "Accounts_.*\\.html" ) );
	}
}
