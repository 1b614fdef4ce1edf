/*
 * Stand-in for soapUI itself, doing soapUI's part for the add-on and no more: it loads the
 * listeners and actions named in the registration files (<soapui.bin>/listeners/*.xml and
 * <soapui.bin>/actions/*.xml, soapui.bin defaulting to src/main/soapui), reads a project file of
 * its own plain XML format, runs the project, one suite or one test case with soapUI's listener
 * events (new listener instances for each run), and can then perform a registered action on the
 * suite or case as a menu click would.
 *
 *   stubs/soapui.sh [-s SUITE [-c CASE]] [-a ACTION_ID] [-P name=value]... PROJECT_FILE
 *
 * -P sets a project property, as soapUI's command-line runner does. Project file format:
 *   <project name="..."> <property name="..." value="..."/>...
 *     <suite name="..."> <property .../>...
 *       <case name="..." disabled="true|false">
 *         <step name="..." status="OK|FAILED|..." time="ms"> <message>...</message>... </step>
 */
package runner;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.AbstractTestPropertyHolderWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.action.SoapUIAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SoapUIRunner
{
	private static final String CONFIG_NS = "http://eviware.com/soapui/config";

	/** listener class name to the interface it is registered for */
	private final Map<String, String> listeners = new LinkedHashMap<String, String>();
	/** action group id to the action ids mapped in it */
	private final Map<String, List<String>> actionGroups = new HashMap<String, List<String>>();

	public static void main( String[] args ) throws Exception
	{
		String suiteName = null, caseName = null, actionId = null, projectFile = null;
		Map<String, String> projectProperties = new LinkedHashMap<String, String>();
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals( "-s" ))
				suiteName = args[++i];
			else if (args[i].equals( "-c" ))
				caseName = args[++i];
			else if (args[i].equals( "-a" ))
				actionId = args[++i];
			else if (args[i].equals( "-P" ))
			{
				String[] property = args[++i].split( "=", 2 );
				projectProperties.put( property[0], property[1] );
			}
			else
				projectFile = args[i];
		}
		if (projectFile == null || (caseName != null && suiteName == null) || (actionId != null && suiteName == null))
			throw new IllegalArgumentException( "Usage: soapui.sh [-s SUITE [-c CASE]] [-a ACTION_ID] [-P name=value]... PROJECT_FILE" );

		SoapUIRunner runner = new SoapUIRunner();
		runner.loadRegistrations( new File( System.getProperty( "soapui.bin", "src/main/soapui" ) ) );
		ProjectItem project = readProject( new File( projectFile ), projectProperties );

		if (suiteName == null)
		{
			runner.runProject( project );
			return;
		}
		WsdlTestSuite suite = (WsdlTestSuite) find( project.suites, suiteName );
		ModelItem target = suite;
		if (caseName == null)
			runner.runSuite( suite );
		else
		{
			WsdlTestCase testCase = (WsdlTestCase) find( suite.getTestCaseList(), caseName );
			runner.runCase( testCase );
			target = testCase;
		}
		if (actionId != null)
			runner.performAction( actionId, target );
	}

	private void loadRegistrations( File binFolder ) throws Exception
	{
		for (Element listener : elements( new File( binFolder, "listeners" ), "listener" ))
			listeners.put( listener.getAttribute( "listenerClass" ), listener.getAttribute( "listenerInterface" ) );

		File actionsFolder = new File( binFolder, "actions" );
		for (Element action : elements( actionsFolder, "action" ))
		{
			SoapUIAction<?> instance = (SoapUIAction<?>) Class.forName( action.getAttribute( "actionClass" ) ).newInstance();
			SoapUI.getActionRegistry().addAction( action.getAttribute( "id" ), instance );
		}
		for (Element mapping : elements( actionsFolder, "actionMapping" ))
		{
			String groupId = ( (Element) mapping.getParentNode() ).getAttribute( "id" );
			if (!actionGroups.containsKey( groupId ))
				actionGroups.put( groupId, new ArrayList<String>() );
			actionGroups.get( groupId ).add( mapping.getAttribute( "actionId" ) );
		}
	}

	/** The elements of that name in all registration files of a folder. */
	private static List<Element> elements( File folder, String name ) throws Exception
	{
		List<Element> result = new ArrayList<Element>();
		File[] files = folder.listFiles();
		if (files == null)
			throw new IllegalArgumentException( "No registration folder " + folder );
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware( true );
		for (File file : files)
		{
			if (!file.getName().endsWith( ".xml" ))
				continue;
			NodeList nodes = factory.newDocumentBuilder().parse( file ).getElementsByTagNameNS( CONFIG_NS, name );
			for (int i = 0; i < nodes.getLength(); i++)
				result.add( (Element) nodes.item( i ) );
		}
		return result;
	}

	private static ProjectItem readProject( File file, Map<String, String> projectProperties ) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file ).getDocumentElement();
		Map<String, String> properties = properties( root );
		properties.putAll( projectProperties );
		ProjectItem project = new ProjectItem( root.getAttribute( "name" ), properties );
		for (Element suiteElement : children( root, "suite" ))
		{
			WsdlTestSuite suite = new WsdlTestSuite( project, suiteElement.getAttribute( "name" ), properties( suiteElement ) );
			project.suites.add( suite );
			for (Element caseElement : children( suiteElement, "case" ))
			{
				WsdlTestCase testCase = new WsdlTestCase( suite, caseElement.getAttribute( "name" ),
						Boolean.parseBoolean( caseElement.getAttribute( "disabled" ) ) );
				suite.getTestCaseList().add( testCase );
				for (Element stepElement : children( caseElement, "step" ))
				{
					List<String> messages = new ArrayList<String>();
					for (Element message : children( stepElement, "message" ))
						messages.add( message.getTextContent() );
					// soapUI measures the time a step takes. Here it comes from the time
					// attribute, and is 0 when that attribute is absent or empty, because
					// getAttribute then returns an empty string.
					String time = stepElement.getAttribute( "time" );
					testCase.getTestStepList().add( new Step( stepElement.getAttribute( "name" ),
							TestStepResult.TestStepStatus.valueOf( stepElement.getAttribute( "status" ) ),
							messages.toArray( new String[messages.size()] ), time.isEmpty() ? 0 : Long.parseLong( time ) ) );
				}
			}
		}
		return project;
	}

	private static List<Element> children( Element parent, String name )
	{
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item( i ) instanceof Element && nodes.item( i ).getNodeName().equals( name ))
				result.add( (Element) nodes.item( i ) );
		return result;
	}

	private static Map<String, String> properties( Element parent )
	{
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Element property : children( parent, "property" ))
			result.put( property.getAttribute( "name" ), property.getAttribute( "value" ) );
		return result;
	}

	private static ModelItem find( List<? extends ModelItem> items, String name )
	{
		for (ModelItem item : items)
			if (item.getName().equals( name ))
				return item;
		throw new IllegalArgumentException( "Not found: " + name );
	}

	/** New instances of the listener classes registered for that interface. */
	private <T> List<T> newListeners( Class<T> listenerInterface ) throws Exception
	{
		List<T> result = new ArrayList<T>();
		for (Map.Entry<String, String> listener : listeners.entrySet())
			if (listener.getValue().equals( listenerInterface.getName() ))
				result.add( listenerInterface.cast( Class.forName( listener.getKey() ).newInstance() ) );
		return result;
	}

	private void runProject( ProjectItem project ) throws Exception
	{
		System.out.println( "[soapUI] Running project " + project.getName() );
		ProjectRun run = new ProjectRun( project );
		List<ProjectRunListener> runListeners = newListeners( ProjectRunListener.class );
		for (ProjectRunListener listener : runListeners)
			listener.beforeRun( run, run );
		// soapUI's project runner also calls beforeTestSuite and afterTestSuite on project
		// listeners around each suite. Here project listeners get only beforeRun and afterRun, and
		// each suite's status reaches the project run only through add.
		for (WsdlTestSuite suite : project.suites)
			run.add( runSuite( suite ) );
		run.finish();
		for (ProjectRunListener listener : runListeners)
			listener.afterRun( run, run );
	}

	private TestRunner.Status runSuite( WsdlTestSuite suite ) throws Exception
	{
		System.out.println( "[soapUI] Running test suite " + suite.getName() );
		SuiteRun run = new SuiteRun( suite );
		List<TestSuiteRunListener> runListeners = newListeners( TestSuiteRunListener.class );
		for (TestSuiteRunListener listener : runListeners)
			listener.beforeRun( run, run );
		for (TestCase testCase : suite.getTestCaseList())
		{
			if (testCase.isDisabled())
				continue;
			for (TestSuiteRunListener listener : runListeners)
				listener.beforeTestCase( run, run, testCase );
			CaseRun caseRun = runCase( (WsdlTestCase) testCase );
			run.add( caseRun.getStatus() );
			for (TestSuiteRunListener listener : runListeners)
				listener.afterTestCase( run, run, caseRun );
		}
		run.finish();
		for (TestSuiteRunListener listener : runListeners)
			listener.afterRun( run, run );
		return run.getStatus();
	}

	private CaseRun runCase( WsdlTestCase testCase ) throws Exception
	{
		System.out.println( "[soapUI] Running test case " + testCase.getName() );
		CaseRun run = new CaseRun( testCase );
		List<TestRunListener> runListeners = newListeners( TestRunListener.class );
		for (TestRunListener listener : runListeners)
			listener.beforeRun( run, run );
		// Unlike soapUI, this runner executes no step. Each Step already holds the status,
		// messages and time read from the project file and is its own result. The same object set
		// as the current step is therefore added to results and passed to afterStep.
		for (TestStep testStep : testCase.getTestStepList())
		{
			Step step = (Step) testStep;
			run.currentStep = step;
			for (TestRunListener listener : runListeners)
				listener.beforeStep( run, run );
			run.results.add( step );
			run.add( step.status == TestStepResult.TestStepStatus.FAILED ? TestRunner.Status.FAILED : TestRunner.Status.FINISHED );
			for (TestRunListener listener : runListeners)
				listener.afterStep( run, run, step );
		}
		run.finish();
		for (TestRunListener listener : runListeners)
			listener.afterRun( run, run );
		return run;
	}

	/** As a click on the menu item of that id in the suite's or the test case's menu. */
	private void performAction( String actionId, ModelItem target )
	{
		String groupId = target instanceof TestCase ? "WsdlTestCaseActions" : "WsdlTestSuiteActions";
		List<String> menu = actionGroups.get( groupId );
		if (menu == null || !menu.contains( actionId ))
			throw new IllegalArgumentException( "No action " + actionId + " in " + groupId );
		System.out.println( "[soapUI] Performing action " + actionId + " on " + target.getName() );
		SoapUIAction<ModelItem> action = SoapUI.getActionRegistry().getAction( actionId );
		action.perform( target, null );
	}

	private static class ProjectItem extends AbstractTestPropertyHolderWsdlModelItem implements Project
	{
		private final List<WsdlTestSuite> suites = new ArrayList<WsdlTestSuite>();

		ProjectItem( String name, Map<String, String> properties )
		{
			super( name, properties );
		}
	}

	/** A test step of the project file, which is also its result. */
	private static class Step extends AbstractTestPropertyHolderWsdlModelItem implements TestStep, TestStepResult
	{
		private final TestStepStatus status;
		private final String[] messages;
		private final long timeTaken;

		Step( String name, TestStepStatus status, String[] messages, long timeTaken )
		{
			super( name, new HashMap<String, String>() );
			this.status = status;
			this.messages = messages;
			this.timeTaken = timeTaken;
		}

		public TestStepStatus getStatus()
		{
			return status;
		}

		public TestStep getTestStep()
		{
			return this;
		}

		public String[] getMessages()
		{
			return messages;
		}

		public long getTimeTaken()
		{
			return timeTaken;
		}

		public String toString()
		{
			return getName();
		}
	}

	/** A run's status: FAILED once a part failed, else FINISHED when it ends. */
	private static class Run implements TestRunner
	{
		private Status status = Status.RUNNING;

		void add( Status partStatus )
		{
			if (partStatus == Status.FAILED)
				status = Status.FAILED;
		}

		void finish()
		{
			if (status == Status.RUNNING)
				status = Status.FINISHED;
		}

		public Status getStatus()
		{
			return status;
		}
	}

	private static class ProjectRun extends Run implements ProjectRunner, ProjectRunContext
	{
		private final Project project;

		ProjectRun( Project project )
		{
			this.project = project;
		}

		public Project getProject()
		{
			return project;
		}
	}

	private static class SuiteRun extends Run implements TestSuiteRunner, TestSuiteRunContext
	{
		private final WsdlTestSuite testSuite;

		SuiteRun( WsdlTestSuite testSuite )
		{
			this.testSuite = testSuite;
		}

		public WsdlTestSuite getTestSuite()
		{
			return testSuite;
		}
	}

	private static class CaseRun extends Run implements TestCaseRunner, TestCaseRunContext
	{
		private final WsdlTestCase testCase;
		private final List<TestStepResult> results = new ArrayList<TestStepResult>();
		private TestStep currentStep;

		CaseRun( WsdlTestCase testCase )
		{
			this.testCase = testCase;
		}

		public TestCase getTestCase()
		{
			return testCase;
		}

		public List<TestStepResult> getResults()
		{
			return results;
		}

		public TestStep getCurrentStep()
		{
			return currentStep;
		}

		/** The runner sets no context properties. */
		public Object getProperty( String name )
		{
			return null;
		}
	}
}
