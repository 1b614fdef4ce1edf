/* Stand-in for soapUI's UISupport: asks its question on the console; no input answers no. */
package com.eviware.soapui.support;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UISupport
{
	public static boolean confirm( String question, String title )
	{
		System.out.print( title + ": " + question + " [y/n] " );
		System.out.flush();
		try
		{
			String answer = new BufferedReader( new InputStreamReader( System.in ) ).readLine();
			return answer != null && answer.trim().equalsIgnoreCase( "y" );
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
