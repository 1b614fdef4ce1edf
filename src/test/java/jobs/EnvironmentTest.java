/*
 * The first test calls GppDBData directly; the others run the Accounts suite and read the
 * environment attributes on the report root. Tests that run twice point reports at a fresh folder
 * first, so the checks see only the second run and show that nothing carries over from the first.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Test;
import org.w3c.dom.Element;

import dbData.GppDBData;

/**
 * Environment information: the project's envName and ConnectionStr, the VERSION table of the
 * application's database (H2 stands in for it), and the report root that carries them.
 */
public class EnvironmentTest extends RunnerTestSupport
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its last connection closes, and
	 * INIT runs the script on each new connection.
	 */
	private static final String SCRIPT = ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/example/gppdb.sql'";

	@Test
	public void gppDBDataReadsVersionsAndEmptyWhenRowIsMissing() throws Exception
	{
		GppDBData dbData = new GppDBData();
		try (Connection conn = dbData.getConnection( "jdbc:h2:mem:versions" + SCRIPT, "gpp", "gpp" ))
		{
			Statement statement = dbData.createStatement( conn );
			assertEquals( "4.6.2", dbData.getGppVersion( statement ) );
			assertEquals( "4.6_b12", dbData.getDBVersion( statement ) );

			// Deleting the GPP_VERSION row shows that a missing row gives an empty string; the
			// earlier statement is reused for the query.
			PreparedStatement delete = conn.prepareStatement( "DELETE FROM VERSION WHERE object_name = ?" );
			delete.setString( 1, "GPP_VERSION" );
			delete.executeUpdate();
			assertEquals( "", dbData.getGppVersion( statement ) );
		}
	}

	@Test
	public void suiteRunWritesEnvironmentFromProjectPropertiesAndDatabase() throws Exception
	{
		run( "-s", "Accounts" );

		Element root = suiteReport().getDocumentElement();
		assertEquals( "QA1", root.getAttribute( "gppServer" ) );
		assertEquals( "4.6.2", root.getAttribute( "bgVersion" ) );
		assertEquals( "4.6_b12", root.getAttribute( "dbSchemaVersion" ) );
		assertEquals( "GPPDB", root.getAttribute( "dbSchema" ) );
	}

	@Test
	public void runWithoutConnectionStrKeepsNothingOfEarlierRun() throws Exception
	{
		run( "-s", "Accounts" );
		reports = temp.newFolder( "second run" );
		run( "-s", "Accounts", "-P", "envName=UAT", "-P", "ConnectionStr=" );

		Element root = suiteReport().getDocumentElement();
		assertEquals( "UAT", root.getAttribute( "gppServer" ) );
		assertEquals( "", root.getAttribute( "bgVersion" ) );
		assertEquals( "", root.getAttribute( "dbSchemaVersion" ) );
		assertEquals( "", root.getAttribute( "dbSchema" ) );
	}

	@Test
	public void wrongPasswordIsLoggedAndReportKeepsOnlyItsOwnSchema() throws Exception
	{
		run( "-s", "Accounts" );
		reports = temp.newFolder( "second run" );
		GppDBData dbData = new GppDBData();
		// Opening the database first with the right user and password creates it, so the run's
		// wrong password is refused instead of creating another database.
		try (Connection conn = dbData.getConnection( "jdbc:h2:mem:locked" + SCRIPT, "gpp", "gpp" ))
		{
			run( "-s", "Accounts", "-P", "ConnectionStr=gpp/wrong@jdbc:h2:mem:locked" );
		}

		assertTrue( log().contains( "Unable to read the environment versions" ) );
		Element root = suiteReport().getDocumentElement();
		assertEquals( 1, root.getElementsByTagName( "test-case" ).getLength() );
		assertEquals( "", root.getAttribute( "bgVersion" ) );
		// The schema still comes from the run's connection string, whose database is named locked,
		// while the versions stay empty.
		assertEquals( "locked", root.getAttribute( "dbSchema" ) );
	}
}
