package report;

import Engine.TestProcess;

import com.eviware.soapui.SoapUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;

import settings.ConstantData;
import settings.RunningInfo;

import utils.tools;

/**
 * Singleton that uploads a report by running qcUploader.vbs under cscript.
 */
public class QCConnector
{
	/**
	 * Seconds passed to cscript's //T: option, after which the script is ended.
	 */
	private static final int DEF_TIMEOUT = 60;
	private static final long DEF_POLLING_TIME = 200;

	private static QCConnector m_Connector = null;
	private String m_QcProject;
	private String m_QcDomain;

	/**
	 * Resets the QC domain and project
	 */
	public void Init()
	{
		m_QcProject = null;
		m_QcDomain = null;
	}

	public void setProject( String strDomain, String strProject )
	{
		m_QcDomain = strDomain;
		m_QcProject = strProject;
	}

	public static QCConnector get()
	{
		if (m_Connector == null)
			m_Connector = new QCConnector();

		return m_Connector;
	}

	/**
	 * This method uploads the report to the selected QC project by running the uploader script
	 * @param strQcFolder
	 * @param strReportPath report html file path
	 * @param strTestPackName
	 * @return true if the uploader script exited with code 0
	 */
	public boolean report( String strQcFolder, String strReportPath, String strTestPackName )
	{
		boolean bRetVal = false;

		// Built from the date in yyMMdd format, version, environment, and user@schema, separated
		// by spaces.
		String strTestSetName = (tools.getTime( "yyMMdd" ) + " " + RunningInfo.Get().getGppVersion() + " " + RunningInfo.Get().getEnvironmentName() + " " + String.format( "%s@%s", RunningInfo.Get().getDBUser(), RunningInfo.Get().getDBSchema() ));
		TestProcess.logInfo( "[Report] Test set name: " + strTestSetName );

		String strScriptPath = RunningInfo.Get().getUtilsDirPath() + File.separator + ConstantData.DEF_QC_LOADER_SCRIPT;

		File fScript = new File( strScriptPath );

		// A missing script is only logged; the command still runs.
		if (!fScript.exists())
			TestProcess.logInfo( "[Report] Script not found: " + strScriptPath );

		List<String> command = new ArrayList<String>();
		command.add( "cscript.exe" );
		command.add( "//nologo" );
		command.add( "//T:" + DEF_TIMEOUT );
		command.add( strScriptPath );
		// Positional arguments: the script receives them in this order. The password goes to its
		// standard input, so it does not show in the process list.
		command.add( getParam( RunningInfo.Get().QcUrl ) );
		command.add( getParam( RunningInfo.Get().QcUserName ) );
		command.add( getParam( m_QcDomain ) );
		command.add( getParam( m_QcProject ) );
		command.add( getParam( strQcFolder ) );
		command.add( getParam( strTestSetName ) );
		command.add( getParam( strReportPath ) );
		command.add( getParam( strTestPackName ) );

		try
		{
			TestProcess.logInfo( "[Report] Script path: " + strScriptPath );
			
			Process myProc = Runtime.getRuntime().exec( command.toArray( new String[command.size()] ) );
			OutputStream passwordIn = myProc.getOutputStream();
			passwordIn.write( getParam( RunningInfo.Get().QcPassword ).getBytes() );
			passwordIn.close();
			// One reader for the whole run, so output it has read ahead is not lost between polls.
			BufferedReader execOut = new BufferedReader( new InputStreamReader( myProc.getInputStream() ) );
			// Reads only the output that is already ready, without blocking.
			String execOutput = getExecResponse(execOut);
			TestProcess.logInfo("[Report] QC Report output : " + execOutput);
			
			// Polls every 200 ms and logs ready output until the process exits.
			while (isRunning( myProc ))
			{
				Thread.sleep( DEF_POLLING_TIME );
				String strMessage = getExecResponse( execOut );

				if (strMessage != null & strMessage != "")
					TestProcess.logInfo( "[Report] " + strMessage );
			}

			myProc.waitFor();
			execOut.close();
			myProc.getErrorStream().close();
			// Returns true only for exit code 0; any exception leaves the result false.
			bRetVal = myProc.exitValue() == 0;
		}
		catch (Exception e)
		{
			SoapUI.logError( e );
		}

		return bRetVal;
	}

	public static boolean isRunning( Process process )
	{
		try
		{
			// exitValue throws IllegalThreadStateException while the process is still running.
			process.exitValue();
			return false;
		}
		catch (IllegalThreadStateException e)
		{
			return true;
		}
	}

	private static String getParam( String value )
	{
		// A null value becomes the text "null".
		return String.valueOf( value );
	}

	/**
	 * Returns null for a null reader and "" when nothing is ready. Otherwise it returns the up to
	 * 1000 chars that it reads.
	 */
	private static String getExecResponse( BufferedReader in ) throws IOException
	{
		String retVal = null;

		if (in != null)
		{
			retVal = "";
			if (in.ready())
			{
				CharBuffer charBuffer = CharBuffer.allocate( 1000 );
				int charsRead = in.read( charBuffer );

				retVal = String.valueOf( charBuffer.array() );
				if (retVal != null)
					retVal = retVal.substring( 0, charsRead );
			}
		}

		return retVal;
	}

}
