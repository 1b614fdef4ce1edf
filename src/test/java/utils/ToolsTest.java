/*
 * Checks three helpers of tools: a temp folder made directly under java.io.tmpdir, milliseconds
 * written as hours, minutes, seconds and millis, and registry reads.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ToolsTest
{
	@Test
	public void tempFolderIsCreatedInsideTheTempFolder()
	{
		String folder = tools.createAndGetTempFolder( "report-" + System.nanoTime() );

		File created = new File( folder );
		assertTrue( created.isDirectory() );
		assertEquals( new File( System.getProperty( "java.io.tmpdir" ) ).getAbsoluteFile(), created.getAbsoluteFile().getParentFile() );
		created.delete();
	}

	@Test
	public void millisecondsArePaddedToThreeDigits()
	{
		// 3723005 ms is 1 h, 2 min, 3 s and 5 ms, so the milliseconds part becomes 005.
		assertEquals( "01:02:03.005", tools.millisecondsToStringMsec( 3723005 ) );
	}

	/** Needs stubs/bin on PATH (the build sets it for the tests) and stubs/registry.txt. */
	@Test
	public void registryValuesComeFromReg()
	{
		assertEquals( "9.0.8112.16421", tools.getIeVersion() );
		// A value name that does not exist gives null.
		assertNull( tools.getRegistryValue( "\"HKLM\\SOFTWARE\\Microsoft\\Internet Explorer\"", "NoSuchValue", "REG_SZ" ) );
	}
}
