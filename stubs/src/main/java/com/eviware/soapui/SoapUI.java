/* Stand-in for soapUI's com.eviware.soapui.SoapUI: only the members that the add-on calls. */
package com.eviware.soapui;

import com.eviware.soapui.support.action.SoapUIActionRegistry;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class SoapUI
{
	public static final Logger log = Logger.getLogger( "soapui" );
	private static final SoapUIActionRegistry actionRegistry = new SoapUIActionRegistry();
	private static Boolean launchedTestRunner = false;

	static
	{
		// soapUI sets up its log on start; the stand-in logs to the console
		BasicConfigurator.configure();
	}

	public static void logError( Throwable e )
	{
		logError( e, null );
	}

	public static void logError( Throwable e, String message )
	{
		log.error( message == null ? e.toString() : message, e );
	}

	public static SoapUIActionRegistry getActionRegistry()
	{
		return actionRegistry;
	}

	public static void setLaunchedTestRunner( Boolean launched )
	{
		launchedTestRunner = launched;
	}
}
