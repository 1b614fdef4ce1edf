/*
 * run adds the two report folder properties and the example project file to a test's runner
 * arguments, so run output lands under the temporary folder. Standard output and error are copied
 * into one buffer from before each test until after it, and log() returns all of it so far;
 * waitFor polls for output that appears after run returns.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import runner.SoapUIRunner;

/**
 * Runs the example project through the stand-in soapUI runner, with its report folders in a
 * temporary folder, and keeps what the add-on logs.
 */
public abstract class RunnerTestSupport
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected File reports;
	protected File external;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private PrintStream out;
	private PrintStream err;

	@Before
	public void captureLog() throws Exception
	{
		// The space in the name makes every run use a report path with a space.
		reports = temp.newFolder( "report folder" );
		external = temp.newFolder( "project" );
		out = System.out;
		err = System.err;
		System.setOut( tee( out ) );
		System.setErr( tee( err ) );
	}

	@After
	public void restoreLog()
	{
		System.setOut( out );
		System.setErr( err );
	}

	private PrintStream tee( final PrintStream original )
	{
		return new PrintStream( new OutputStream()
		{
			public void write( int b )
			{
				// Output threads and log() share the buffer, so both lock it; each byte still
				// reaches the original stream.
				synchronized (log)
				{
					log.write( b );
				}
				original.write( b );
			}
		}, true );
	}

	protected String log()
	{
		synchronized (log)
		{
			return log.toString();
		}
	}

	protected void run( String... args ) throws Exception
	{
		// The folder properties go before the test's own arguments, and the project file always
		// comes last.
		List<String> all = new ArrayList<>( List.of( "-P", "REPORT_OUTPUT_FOLDER_PATH=" + reports, "-P", "REPORT_EXTERNAL_OUTPUT_DIR=" + external ) );
		all.addAll( Arrays.asList( args ) );
		all.add( "stubs/example/project.xml" );
		SoapUIRunner.main( all.toArray( new String[0] ) );
	}

	/** The folder of the one suite run in the reports folder. */
	protected File suiteFolder()
	{
		File[] runs = reports.listFiles();
		assertEquals( 1, runs.length );
		return runs[0];
	}

	protected Document suiteReport() throws Exception
	{
		return parse( new File( suiteFolder(), "TestSuiteReport.xml" ) );
	}

	protected static Document parse( File file ) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file );
	}

	protected static void waitFor( String what, java.util.function.BooleanSupplier condition ) throws InterruptedException
	{
		// Up to 100 checks 100 ms apart, about ten seconds, then one final check before failing.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep( 100 );
		if (!condition.getAsBoolean())
			throw new AssertionError( "Timed out waiting for " + what );
	}
}
