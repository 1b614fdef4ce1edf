package utils;

import Engine.TestProcess;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * 
 * Description : util functions that are used by Report module who needs to Handle XML docs are in this class
 *
 */
public class xmlHandler
{
	/**
	 * xml save function
	 * @param myXmlDoc
	 * @param strOutputFile
	 * @return
	 */
	public static boolean saveXmlDoc(Document myXmlDoc, String strOutputFile)
	{
		boolean bRetVal = true;

		try
		{
			// Prepare source tree to transform into a result tree
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			// A transformer created without a stylesheet copies the DOM as it is into the file.
			Transformer transformer = transformerFactory.newTransformer();

			DOMSource source = new DOMSource(myXmlDoc);

			File saveFile = new File(strOutputFile);

			if (!saveFile.exists())
				saveFile.createNewFile();

			// Result type, where the document is
			// written to the file

			StreamResult result = new StreamResult(saveFile);

			transformer.transform(source, result);

		}
		catch (Exception e)
		{
			//log error if occurred
			TestProcess.logError("[Report] Exception occured when attempting save XML document: " + e.getMessage(), e);
			// Any failure is logged and turned into false, so callers never see an exception.
			bRetVal = false;
		}

		return bRetVal;
	}
}
