/*
 * Builds a second report from a Payments run, opens the merge window through its main method,
 * fills its two text fields and clicks its buttons, then checks the merged output, the QC message
 * and the refusal of a file that is not a report. It is skipped on a headless JVM.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import gui.mergeReports;

import settings.RunningInfo;

import utils.xmlHandler;

/**
 * The merge window started on its own (needs a display: Xvfb in CI).
 */
public class MergeReportsTest extends RunnerTestSupport
{
	@Test
	public void mergeReplacesSameNamedCaseInPlace() throws Exception
	{
		Assume.assumeFalse( GraphicsEnvironment.isHeadless() );
		run( "-s", "Payments" );
		File mainReport = new File( suiteFolder(), "TestSuiteReport.xml" );
		// suiteReport parses the file again, so second can be edited without changing the main
		// report.
		Document second = suiteReport();
		// the second report's first case is the main report's second one, with another time
		Element replacement = (Element) second.getElementsByTagName( "test-case" ).item( 1 );
		// insertBefore moves a node that is already in the tree, so the failed case now comes
		// first.
		replacement.getParentNode().insertBefore( replacement, second.getElementsByTagName( "test-case" ).item( 0 ) );
		replacement.setAttribute( "time", "42.0" );
		File secondReport = new File( temp.getRoot(), "second.xml" );
		xmlHandler.saveXmlDoc( second, secondReport.getPath() );
		// Clearing the suite results leaves Update QC with no report path, which the later check
		// expects.
		RunningInfo.Get().getSuiteResult().clear();

		mergeReports.main( new String[0] );
		mergeReports window = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof mergeReports && frame.isVisible())
				window = (mergeReports) frame;
		// Text fields are taken in component order: the first holds the main report, the second
		// the one merged in.
		List<Component> parts = components( window.getContentPane(), new ArrayList<Component>() );
		( (JTextField) parts.stream().filter( c -> c instanceof JTextField ).toArray()[0] ).setText( mainReport.getPath() );
		( (JTextField) parts.stream().filter( c -> c instanceof JTextField ).toArray()[1] ).setText( secondReport.getPath() );
		button( parts, "Merge" ).doClick();

		// The merge writes one new subfolder; the replaced case keeps its place, second, but takes
		// the second report's time.
		File[] merged = suiteFolder().listFiles( File::isDirectory );
		assertEquals( 1, merged.length );
		Document result = parse( new File( merged[0], "TestSuiteReport.xml" ) );
		assertEquals( 2, result.getElementsByTagName( "test-case" ).getLength() );
		Element mergedCase = (Element) result.getElementsByTagName( "test-case" ).item( 1 );
		assertEquals( "Reject payment", mergedCase.getAttribute( "name" ) );
		assertEquals( "42.0", mergedCase.getAttribute( "time" ) );
		assertTrue( new File( merged[0], "TestSuiteReport.html" ).exists() );
		assertTrue( log().contains( "Please find merging reports here" ) );

		button( parts, "Update QC" ).doClick();
		waitFor( "Update QC", () -> log().contains( "There's no QC report path" ) );

		File notAReport = temp.newFile( "notes.txt" );
		( (JTextField) parts.stream().filter( c -> c instanceof JTextField ).toArray()[1] ).setText( notAReport.getPath() );
		button( parts, "Merge" ).doClick();
		assertTrue( log().contains( "nothing was merged" ) );
		window.dispose();
	}

	private static AbstractButton button( List<Component> parts, String text )
	{
		for (Component part : parts)
			if (part instanceof AbstractButton && text.equals( ( (AbstractButton) part ).getText() ))
				return (AbstractButton) part;
		throw new AssertionError( "No button " + text );
	}

	/**
	 * Collects all descendants depth-first, each before its own children, into found and returns
	 * that same list.
	 */
	private static List<Component> components( Container container, List<Component> found )
	{
		for (Component child : container.getComponents())
		{
			found.add( child );
			if (child instanceof Container)
				components( (Container) child, found );
		}
		return found;
	}
}
