package utils;

import Engine.TestProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Description : util functions that are used by all modules are in this class
 *
 */
public class tools
{

	/**
	 * This token is searched for in the "reg query" output, and the value is the text that follows
	 * it.
	 */
	private static final String	REGSTR_TOKEN									= "REG_SZ";

	public static String getHostName()
	{
		// An empty string is returned when the host name cannot be resolved.
		String strRetVal = "";

		try
		{
			InetAddress localMachine = InetAddress.getLocalHost();
			strRetVal = localMachine.getHostName();
		}
		catch (Exception e)
		{

		}
		return strRetVal;
	}

	/**
	 * get IE version
	 * @return
	 */
	public static String getIeVersion()
	{
		// The key is quoted because it contains a space.
		final String IE_REGISTRY_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Internet Explorer\"";
		return getRegistryValue(IE_REGISTRY_KEY, "Version", REGSTR_TOKEN);
	}

	/**
	 * Get specific registry path and key value
	 * @param registryPath
	 * @param registryKey
	 * @param registryToken
	 * @return
	 */
	public static String getRegistryValue(String registryPath, String registryKey, String registryToken)
	{
		String strCommandLine = "reg query " + registryPath + " /v " + registryKey;

		String retVal = null;
		Process process;

		try
		{
			process = Runtime.getRuntime().exec(strCommandLine);

			// Output is drained on its own thread while the process runs, and the join makes sure
			// everything has been read before getResult.
			StreamReader reader = new StreamReader(process.getInputStream());

			reader.setName("Utils.StreamReader.getRegistryValue");

			reader.start();

			process.waitFor();
			reader.join();

			String result = reader.getResult();

			// The value is the trimmed text after the first token. The result is null when the
			// token is absent or the command fails.
			int p = result.indexOf(registryToken);

			if (p >= 0)
				retVal = result.substring(p + registryToken.length()).trim();
		}
		catch (Exception e)
		{
			retVal = null;
		}

		return retVal;
	}

	/**
	 * get date now
	 * @return
	 */
	public static Date getDateNow()
	{
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}

	/**
	 * get time now
	 */
	public static String getTime(String i_DateFormat)
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(i_DateFormat);

		return sdf.format(cal.getTime());

	}

	/**
	 * Converts milliseconds to comfortable text.
	 * 
	 * @param i_Miliseconds
	 * @return String
	 */
	public static String millisecondsToStringMsec(long i_Miliseconds)
	{
		// 3723456 ms gives "01:02:03.456". Hours wrap at 24, and milliseconds are padded, so 5 ms
		// prints as ".005".
		int seconds = (int) ((i_Miliseconds / 1000) % 60);
		int minutes = (int) ((i_Miliseconds / (1000 * 60)) % 60);
		int hours = (int) ((i_Miliseconds / (1000 * 60 * 60)) % 24);

		String secondsStr = (((seconds < 10) ? "0" : "") + seconds);
		String minutesStr = (((minutes < 10) ? "0" : "") + minutes);
		String hoursStr = (((hours < 10) ? "0" : "") + hours);

		return hoursStr + ":" + minutesStr + ":" + secondsStr + "." + String.format("%03d", i_Miliseconds % 1000);
	}

	/**
	 * create subdir and return to path
	 * @param i_subFolder
	 * @return
	 */
	public static String createAndGetTempFolder(String i_subFolder)
	{
		String origDirPath = new File(getSysTemporaryFolder()).getPath() + File.separator;
		String retVal = null;

		if (createFolder(origDirPath, i_subFolder) == true)
		{
			// Null means mkdir returned false, which includes the case where the folder already
			// exists.
			retVal = origDirPath + i_subFolder;
		}

		return retVal;
	}

	/**
	 * get the temporary directory used by this system
	 * @return
	 */
	public static String getSysTemporaryFolder()
	{
		return System.getProperty("java.io.tmpdir");
	}

	/**
	 * created subdir of $origDirPath
	 * @param origDirPath
	 * @param i_subFolder
	 * @return
	 */
	public static boolean createFolder(String origDirPath, String i_subFolder)
	{
		File f = new File(origDirPath + i_subFolder);
		boolean retVal = false;

		try
		{
			// mkdir creates only the last level and returns false if the folder exists or its
			// parent is missing.
			if (f.mkdir() == true)
			{
				retVal = true;
			}

		}
		catch (Exception e)
		{
			//log error if occur
			TestProcess.logError("[Report] Unable to create folder; reason: " + e.getMessage(), e);
		}

		return retVal;
	}

	/**
	 * copy binary file
	 * @param i_OrininalFilePath
	 * @param i_DestinationFilePath
	 * @return
	 */
	public static boolean copyBinaryFile(String i_OrininalFilePath, String i_DestinationFilePath)
	{

		boolean retVal = false;

		// Create FileInputStream and FileOutputStream Stream 
		try (FileInputStream fin = new FileInputStream(i_OrininalFilePath);
				FileOutputStream fout = new FileOutputStream(i_DestinationFilePath))
		{

			// Create byet Buffer 
			byte[] b = new byte[1024];

			// Temporary variable 
			int noOfBytes = 0;

			// Untill file copy 
			while ((noOfBytes = fin.read(b)) != -1)
			{
				// write bytes to destination file
				fout.write(b, 0, noOfBytes);
			}

			//flush data
			fout.flush();

			// close File InputStream and FileOutputStream 
			fin.close();
			fout.close();
			retVal = true;

		}
		catch (FileNotFoundException fnf)
		{
			TestProcess.logError("[REPORT] Specified file not found : " + fnf.getMessage(), fnf);
			retVal = false;
		}
		catch (IOException ioe)
		{
			TestProcess.logError("[REPORT] Error while copying file :" + ioe.getMessage(), ioe);
			retVal = false;
		}

		return retVal;
	}

	/**
	 * read result from registry
	 *
	 */
	public static class StreamReader extends Thread
	{
		private InputStream	is;
		private StringWriter	sw;

		public StreamReader(InputStream is)
		{
			this.is = is;
			sw = new StringWriter();
		}

		public void run()
		{
			try
			{
				int c;
				// A read error silently stops reading, and getResult returns whatever arrived
				// before it.
				while ((c = is.read()) != -1)
					sw.write(c);
			}
			catch (IOException e)
			{
			}
		}

		public String getResult()
		{
			return sw.toString();
		}
	}

	/**
	 * wait up to 180 seconds until the file can be renamed (is no longer locked)
	 * @param myFile
	 * @return true if the file got unlocked
	 */
	public static boolean waitForUnlockFile(File myFile)
	{
		Calendar myCal = Calendar.getInstance();
		// The deadline is 180 s from now. With a 3 s pause between tries, that allows about 60
		// attempts.
		myCal.add(Calendar.SECOND, 180);

		boolean finished = false;
		try
		{
			while ((finished == false) && (myCal.compareTo(Calendar.getInstance()) > 0))
			{
				File sameFileName = new File(myFile.getPath());
				// Renaming the file to its own path is the lock probe: a failed rename counts as
				// still locked.
				if (myFile.renameTo(sameFileName) == false)
				{
					TestProcess.logInfo("[Report] File still locked...");
					Thread.sleep(3000);
				}
				else
				{
					finished = true;
					TestProcess.logInfo("[Report] File Can Read...");
				}
			}
		}
		catch (Exception e)
		{

		}

		return finished;

	}
}
