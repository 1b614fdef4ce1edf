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
}
