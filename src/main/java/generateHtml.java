/*
 * Turns an XML test report into an HTML page by applying an XSL stylesheet taken from a fixed
 * Utils folder. The transform runs only when the XML file exists and can be read. Errors are
 * printed rather than thrown. Success is judged afterwards only by whether the HTML file now
 * exists. main runs one conversion on fixed sample paths and names the HTML file by the current
 * time.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import settings.ConstantData;

import utils.tools;

public class generateHtml {

	public void generate(String strXmlFilePath, String strHtmlFilePath) {

		File xmlFile = new File(strXmlFilePath);
		// A missing XML file prints nothing; an unreadable one skips the transform but still gets
		// the existence check below.
		if (xmlFile.exists()) {
			if (xmlFile.canRead()) {
				try {
					String strTransformerPath = "C:\\Program Files (x86)\\SmartBear\\soapUI-4.5.1\\bin\\ext\\Utils" +  java.io.File.separator + ConstantData.N_UNIT_NO_FRAME_XSL;
					
					TransformerFactory tFactory = TransformerFactory.newInstance();
					Transformer transformer = tFactory.newTransformer(new StreamSource(strTransformerPath));
					// The output stream is closed after the transform, even when the transform
					// fails.
					try (FileOutputStream htmlOut = new FileOutputStream(strHtmlFilePath)) {
						transformer.transform(new StreamSource(strXmlFilePath), new StreamResult(htmlOut));
					}
				} catch (IOException ex1) {
					ex1.printStackTrace();
				} catch (TransformerException ex2) {
					ex2.printStackTrace();
				}
			}

			// This checks only that a file is present at the path, so an HTML file left from an
			// earlier run also counts as generated.
			if (new File(strHtmlFilePath).exists())
				System.out.println("Report File has been generated at : " + strHtmlFilePath);
			else
				System.out.println("Failed to generate report file");
		}
	}
	
	public static void main(String[] args)
	{
		generateHtml su=new generateHtml();
		
		String fileName= tools.getTime(ConstantData.TimeFormat) ;
		String xmlPath="C:\\TEMP\\soapUI\\Genric Sanity\\Generic Sanity2013.05.30.15.13.30.623\\TestSuiteReport.xml";
       	String htmlFilePath="C:\\TEMP\\soapUI\\Genric Sanity\\Generic Sanity2013.05.30.15.13.30.623\\"+fileName+".html";
		
        su.generate(xmlPath, htmlFilePath);
	}
	
}
