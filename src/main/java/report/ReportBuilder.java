package report;

import Engine.TestProcess;

import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import settings.RunningInfo;

import utils.tools;

/**
 * Builds the NUnit-style XML report: test-results, Project, results, then per suite a test-suite
 * with its results holding the test-case elements.
 */
public class ReportBuilder
{
	private static ReportBuilder m_reportBuilder = null;

	public ReportBuilder()
	{
	}

	public static ReportBuilder Get()
	{
		if (m_reportBuilder == null)
			m_reportBuilder = new ReportBuilder();

		return m_reportBuilder;
	}

	/**
	 * A new report with zero counters and an empty project. It holds no whitespace nodes, since
	 * callers walk it with getFirstChild.
	 */
	public Document createNewXml() throws ParserConfigurationException
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = createNewXmlElement( "test-results", doc );
		root.setAttribute( "total", "0" );
		root.setAttribute( "not-run", "0" );
		root.setAttribute( "successes", "0" );
		root.setAttribute( "failures", "0" );
		doc.appendChild( root );
		Element project = createNewXmlElement( "Project", doc );
		project.setAttribute( "name", "" );
		root.appendChild( project );
		project.appendChild( createNewXmlElement( "results", doc ) );
		return doc;
	}

	/**
	 * Appends a test-suite element to the parent and returns its results element, which takes the
	 * test cases.
	 */
	public Element createNewTestPackElement( Node parent, String suiteName, Document doc )
	{
		Element testSuite = createNewXmlElement( "test-suite", doc );
		testSuite.setAttribute( "name", suiteName );
		parent.appendChild( testSuite );
		Element results = createNewXmlElement( "results", doc );
		testSuite.appendChild( results );
		return results;
	}

	public Element createNewXmlElement( String name, Document doc )
	{
		return doc.createElement( name );
	}

	/**
	 * Returns null when the file cannot be read or parsed.
	 */
	public Document getXmlDocument( String path )
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new File( path ) );
		}
		catch (Exception e)
		{
			TestProcess.logError( "[Report] Exception occured when attempting read XML document: " + path, e );
			return null;
		}
	}

	/**
	 * Fills the test-case element: its result and time in seconds, one test-step element per step
	 * result, and for a failed case the error reason and call trace that TestListener recorded.
	 */
	public static void AddCurrentTestStepsToReport( TestCaseRunner testRunner, Element testCase, Document doc )
	{
		boolean failed = TestRunner.Status.FAILED.equals( testRunner.getStatus() );
		long timeTaken = RunningInfo.Get().getTestCaseEndTime().getTime() - RunningInfo.Get().getTestCaseStartTime().getTime();
		testCase.setAttribute( "name", testRunner.getTestCase().getName() );
		testCase.setAttribute( "executed", "True" );
		testCase.setAttribute( "result", failed ? "Failure" : "Success" );
		testCase.setAttribute( "success", failed ? "False" : "True" );
		testCase.setAttribute( "time", String.valueOf( timeTaken / 1000.0 ) );

		for (TestStepResult stepResult : testRunner.getResults())
		{
			Element step = doc.createElement( "test-step" );
			step.setAttribute( "name", stepResult.getTestStep().getName() );
			step.setAttribute( "status", String.valueOf( stepResult.getStatus() ) );
			step.setAttribute( "time", String.valueOf( stepResult.getTimeTaken() / 1000.0 ) );
			for (String message : stepResult.getMessages())
				addTextElement( step, "message", message, doc );
			testCase.appendChild( step );
		}

		if (failed)
		{
			Element failure = doc.createElement( "failure" );
			addTextElement( failure, "message", RunningInfo.Get().m_errorReason, doc );
			addTextElement( failure, "stack-trace", RunningInfo.Get().m_callTrace, doc );
			testCase.appendChild( failure );
		}
	}

	/**
	 * Counts the case in RunningInfo, then writes the suite's counters, dates, duration and
	 * environment on the report root.
	 */
	public void updateGlobalStatistics( TestCaseRunner testRunner, Document doc )
	{
		RunningInfo info = RunningInfo.Get();
		info.incrementStatistics( testRunner.getStatus().name() );

		Element root = doc.getDocumentElement();
		int total = info.getTestCasePassedCount() + info.getTestCaseFailedCount() + info.getTestCaseSkippedCount();
		root.setAttribute( "total", String.valueOf( total ) );
		root.setAttribute( "not-run", String.valueOf( info.getTestCaseSkippedCount() ) );
		root.setAttribute( "successes", String.valueOf( info.getTestCasePassedCount() ) );
		root.setAttribute( "failures", String.valueOf( info.getTestCaseFailedCount() ) );
		root.setAttribute( "date", new SimpleDateFormat( "yyyy-MM-dd" ).format( info.getSuiteStartTime() ) );
		root.setAttribute( "ScenarioStartStopTime", info.getSuiteStartTime() + " - " + info.getSuiteEndTime() );
		root.setAttribute( "time", tools.millisecondsToStringMsec( info.getSuiteEndTime().getTime() - info.getSuiteStartTime().getTime() ) );
		root.setAttribute( "gppServer", nonNull( info.getEnvironmentName() ) );
		root.setAttribute( "bgVersion", nonNull( info.getGppVersion() ) );
		root.setAttribute( "dbSchemaVersion", nonNull( info.getDBVersion() ) );
		root.setAttribute( "dbSchema", nonNull( info.getDBSchema() ) );
	}

	private static void addTextElement( Element parent, String name, String text, Document doc )
	{
		Element element = doc.createElement( name );
		element.appendChild( doc.createTextNode( nonNull( text ) ) );
		parent.appendChild( element );
	}

	private static String nonNull( String value )
	{
		return value == null ? "" : value;
	}
}
