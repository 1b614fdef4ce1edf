/*
 * In a)b(c)d only the pair (c) is cut, giving a)bd, while the ) before any ( stays; the timeout
 * fails the test after five seconds.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHandlerTest
{
	@Test
	public void removeTagsRunsUntilBothPassesHaveFinished()
	{
		assertEquals( "x", StringHandler.removeTagsFromString( "<a><b>x" ) );
		assertEquals( "x", StringHandler.removeTagsFromString( "<a>x</a>" ) );
	}

	@Test(timeout = 5000)
	public void cleanPairsTakesTheCloserAfterTheOpener()
	{
		assertEquals( "a)bd", StringHandler.cleanStrPairStrs( "a)b(c)d", "(", ")" ) );
	}
}
