/*
 * Renders a saved XML report to HTML with an XSL stylesheet from the utils folder, through a
 * lazily created single instance, and logs the outcome instead of throwing.
 */
package report;

import Engine.TestProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import settings.ConstantData;
import settings.RunningInfo;

public class HtmlBuilder
{
	/**
	 * Lock held around each transform, so calls on the one instance never write HTML at the same
	 * time.
	 */
	private Object syncObj = new Object();
	private static HtmlBuilder m_reportGenerator = null;

	private HtmlBuilder()
	{
	}

	public static HtmlBuilder Get()
	{
		if (m_reportGenerator == null)
			m_reportGenerator = new HtmlBuilder();

		return m_reportGenerator;
	}

	/**
	* This method get file path as string of the XML file and convert it to HTML format
	* @param strXmlFilePath Xml file path
	* @param strHtmlFilePath HTML file path
	*/
	public void generate( String strXmlFilePath, String strHtmlFilePath )
	{
		File xmlFile = new File( strXmlFilePath );

		// A missing XML file only logs; an unreadable one skips the transform but still reaches
		// the existence check below.
		if (xmlFile.exists())
		{
			if (xmlFile.canRead())
			{
				try
				{
					synchronized (syncObj)
					{
						// Requires the utils path to be set in RunningInfo first, as afterRun does
						// before it calls generate.
						String strTransformerPath = RunningInfo.Get().getUtilsDirPath() + File.separator + ConstantData.N_UNIT_NO_FRAME_XSL;
						TransformerFactory tFactory = TransformerFactory.newInstance();
						Transformer transformer = tFactory.newTransformer( new StreamSource( strTransformerPath ) );

						// try-with-resources closes the HTML stream even when the transform
						// throws.
						try (FileOutputStream htmlOut = new FileOutputStream( strHtmlFilePath ))
						{
							transformer.transform( new StreamSource( strXmlFilePath ), new StreamResult( htmlOut ) );
						}
					}
				}
				catch (IOException ex1)
				{
					TestProcess.logError( "[Report] HTML Generate - File not found : " + strXmlFilePath, ex1 );
				}
				catch (TransformerException ex2)
				{
					TestProcess.logError( "[Report] HTML Generate - File not found : " + strXmlFilePath, ex2 );
				}
			}

			// Success is judged only by whether the HTML file exists afterwards, not by the
			// transform's result.
			if (new File( strHtmlFilePath ).exists())
				TestProcess.logInfo( "[Report] Report File has been generated at : " + strHtmlFilePath );
			else
				TestProcess.logInfo( "[Report] Failed to generate report file" );
		}
		else
		{
			TestProcess.logInfo( "[Report] File not found : " + strXmlFilePath );
		}
	}
}
