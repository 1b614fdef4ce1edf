/*
 * A Swing window that merges two test reports. The Merge action takes the first test case of the
 * second report, replaces the case of the same name in the main report, saves the result to a new
 * timestamped folder beside the main report, renders it to HTML and records that folder in the
 * first suite result of RunningInfo. Update QC then sends that first suite result to QC on a
 * background thread. Both actions read element 0 of the shared suite-result list, so it must hold
 * at least one entry before either button is used; main adds one. mergeXML sets m_mergeDir, and
 * the Merge handler reads it afterwards.
 */
package gui;

import Engine.TestProcess;

import com.eviware.soapui.support.ExtensionFileFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import report.HtmlBuilder;
import report.ReportBuilder;
import report.SuiteResult;

import settings.ConstantData;
import settings.RunningInfo;

import lanreTia.UpdateQC;

import utils.tools;
import utils.xmlHandler;

public class mergeReports extends JFrame {
	private static final long serialVersionUID = 1L;
	SpinnerDateModel dateSpinnerModel;
	private JPanel panelButtons;
	private JButton buttonMerge;
	private JButton btnClose;
	private JPanel panelPaths;
	private JLabel labelMainReport;
	private JTextField textFieldMainReportPath;
	private JButton buttonBrowse1;
	private final JLabel lblReportPath2 = new JLabel("Report Path to Merge");
	private final JTextField textFieldReportPath2Merge = new JTextField();
	private final JButton buttonBrowse2 = new JButton("Browse");
	private final JButton btnUpdateQc = new JButton("Update QC");
	/**
	 * First holds the timestamp folder name, then the full merge folder path; the Merge handler
	 * reads it only after mergeXML has set it.
	 */
	private String m_mergeDir;
	/**
	 * Must be set before init runs, because init copies it into the second path field.
	 */
	private String m_testReport;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// Started on its own, the window finds Utils and its settings as the listeners do, and
			// one empty suite entry takes the merged folder for Update QC.
			RunningInfo.Get().setUtilsDirPath(TestProcess.getUtilsFolderPath(mergeReports.class.getProtectionDomain().getCodeSource().getLocation()));
			RunningInfo.Get().loadDataFromFile(ConstantData.DEF_SETTINGS_FILENAME);
			RunningInfo.Get().getSuiteResult().add(new SuiteResult("", "", "", ""));
			mergeReports frame = new mergeReports();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the frame.
	 */
	public mergeReports() {
		setResizable(false);
		setTitle("Merge reports");
		setIconImage(Toolkit.getDefaultToolkit().getImage(mergeReports.class.getResource("/resources/FTlogo.jpg")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(150, 150, 535, 189);
		init();
	}
	
	public mergeReports(String i_testReportPath) {
		setResizable(false);
		setTitle("Merge reports");
		setIconImage(Toolkit.getDefaultToolkit().getImage(mergeReports.class.getResource("/resources/FTlogo.jpg")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(150, 150, 535, 189);
		// Assigned before init so that the second field starts with this report path instead of
		// the default folder.
		m_testReport = i_testReportPath;
		init();
	}

	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		// Only the middle column takes extra width, and the paths panel spans it and the right
		// column.
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0 };
		gridBagLayout.columnWidths = new int[] { 0, 433, 0 };
		gridBagLayout.rowHeights = new int[] { 96, 35 };
		getContentPane().setLayout(gridBagLayout);

		//// add panel paths
		panelPaths = new JPanel();
		// With no layout manager, every label, field and button below is placed by setBounds in
		// pixels.
		panelPaths.setLayout(null);
		GridBagConstraints gbc_panelPaths = new GridBagConstraints();
		gbc_panelPaths.gridwidth = 2;
		gbc_panelPaths.insets = new Insets(0, 0, 5, 5);
		gbc_panelPaths.fill = GridBagConstraints.BOTH;
		gbc_panelPaths.gridx = 1;
		gbc_panelPaths.gridy = 0;
		getContentPane().add(panelPaths, gbc_panelPaths);

		labelMainReport = new JLabel("Main Report Path");
		labelMainReport.setBounds(2, 4, 169, 21);
		panelPaths.add(labelMainReport);

		textFieldMainReportPath = new JTextField();
		textFieldMainReportPath.setText("C:\\Users\\jdoe\\Desktop");
		textFieldMainReportPath.setColumns(10);
		textFieldMainReportPath.setBounds(129, 5, 308, 20);
		panelPaths.add(textFieldMainReportPath);

		buttonBrowse1 = new JButton("Browse");
		buttonBrowse1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Backslashes become slashes and one trailing slash is removed before the dialog
				// opens, so C:\Reports\ becomes C:/Reports.
				String currPath = textFieldMainReportPath.getText().replace("\\", "/").replaceAll("/$", "");
				textFieldMainReportPath.setText(browseForFileDialog(currPath));
			}
		});
		buttonBrowse1.setBounds(437, 4, 23, 20);
		panelPaths.add(buttonBrowse1);
		lblReportPath2.setBounds(2, 36, 169, 21);

		panelPaths.add(lblReportPath2);
		if(m_testReport == null || m_testReport.isEmpty())
			textFieldReportPath2Merge.setText("C:\\Users\\jdoe\\Desktop");
		else
			textFieldReportPath2Merge.setText(m_testReport);
		textFieldReportPath2Merge.setColumns(10);
		textFieldReportPath2Merge.setBounds(129, 36, 308, 20);

		panelPaths.add(textFieldReportPath2Merge);
		buttonBrowse2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String currPath = textFieldReportPath2Merge.getText().replace("\\", "/").replaceAll("/$", "");

				textFieldReportPath2Merge.setText(browseForFileDialog(currPath));
			}
		});
		buttonBrowse2.setBounds(437, 36, 23, 21);

		panelPaths.add(buttonBrowse2);
		// add panel buttons
		panelButtons = new JPanel();
		GridBagConstraints gbc_panelButtons = new GridBagConstraints();
		gbc_panelButtons.insets = new Insets(0, 0, 0, 5);
		gbc_panelButtons.gridx = 1;
		gbc_panelButtons.gridy = 1;
		getContentPane().add(panelButtons, gbc_panelButtons);
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.X_AXIS));

		// merge button
		buttonMerge = new JButton("Merge");
		buttonMerge.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Null means that either file could not be read as a report or no test case
				// matched; the timestamp folder was still created.
				String strXmlFilePath = mergeXML();
				if (strXmlFilePath == null) {
					TestProcess.logInfo("No test case of the report to merge matches the main report; nothing was merged");
					return;
				}
				// The HTML page is written into the same merge folder as the merged XML.
				String strHtmlFilePath = m_mergeDir + File.separator + ConstantData.HTML_REPORT_TEST_SUITE_REPORT;
				HtmlBuilder.Get().generate(strXmlFilePath, strHtmlFilePath);
				// Update QC later reads this entry, so the folder is recorded only after a
				// successful merge.
				RunningInfo.Get().getSuiteResult().get(0).setTestSuitePath(m_mergeDir);
				TestProcess.logInfo("Please find merging reports here: " + m_mergeDir);
			}
		});
		panelButtons.add(buttonMerge);
		btnUpdateQc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // The QC update runs on its own thread, so the window stays responsive while it
				 // works.
				 Thread updateQcThread = new Thread() {
					 public void run() {
						 UpdateQC repAct = new UpdateQC();
						 repAct.qcReport(RunningInfo.Get().getSuiteResult().get(0).getTestSuiteId());
					 }
				 };
				updateQcThread.start();

			}
		});
		panelButtons.add(btnUpdateQc);

		// close button
		btnClose = new JButton("Close");
		panelButtons.add(btnClose);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame is only hidden here; DISPOSE_ON_CLOSE applies to closing it from the
				// window frame.
				setVisible(false);
			}
		});
		dateSpinnerModel = new SpinnerDateModel();
	}

	/**
	 * Only the first test-case of the second report is used. The first case in the main report
	 * whose name matches it, ignoring case, is replaced, and the merged document is saved. When
	 * nothing matches, or either file is not a report, null is returned and no XML is written,
	 * though the folder already exists.
	 */
	private String mergeXML() {
		String mainReportPath = textFieldMainReportPath.getText();
		// The merge folder is named by the current time and created beside the main report, so
		// C:\R\main.xml gives C:\R\ followed by the timestamp; a path without a separator makes
		// substring throw.
		m_mergeDir = tools.getTime(ConstantData.TimeFormat);
		// create merge dir in the folder of the main report
		tools.createFolder(mainReportPath.substring(0, mainReportPath.lastIndexOf(File.separator)) + File.separator, m_mergeDir);
		m_mergeDir = mainReportPath.substring(0, mainReportPath.lastIndexOf(File.separator)) + File.separator	+ m_mergeDir;
		String report2Merge = textFieldReportPath2Merge.getText();

		// get doc of both files
		Document mainRepDoc = ReportBuilder.Get().getXmlDocument(mainReportPath);
		Document rep2MergeDoc = ReportBuilder.Get().getXmlDocument(report2Merge);

		// get data of both files
		Element newTestNode = rep2MergeDoc == null ? null : (Element) rep2MergeDoc.getElementsByTagName("test-case").item(0);
		if (mainRepDoc == null || newTestNode == null)
			return null;
		String testName = newTestNode.getAttribute("name");

		// go over elements at main report, compare names, replace if matching
		NodeList mainTestsNode = mainRepDoc.getElementsByTagName("test-case");
		for (int i = 0; i < mainTestsNode.getLength(); i++) {
			Element singleTest = (Element) mainTestsNode.item(i);
			// Names are compared ignoring case, and only the first match in document order is
			// replaced.
			if (singleTest.getAttribute("name").equalsIgnoreCase(testName)) {

				// The node belongs to the other document, so a deep copy owned by the main
				// document is needed before it can be inserted.
				Node newNode = mainRepDoc.importNode(newTestNode, true);
				// Inserting before the old case keeps its position; the list is live, so item(i)
				// now returns the new node, but it has the same parent, so removing the old case
				// still works.
				mainTestsNode.item(i).getParentNode().insertBefore(newNode, singleTest);
				mainTestsNode.item(i).getParentNode().removeChild(singleTest);

				xmlHandler.saveXmlDoc(mainRepDoc, m_mergeDir + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT);

				return m_mergeDir + File.separator + ConstantData.XML_REPORT_TEST_SUITE_REPORT;
			}
		}
		return null;
	}

	/**
	 * The method raises the browse dialog to choose a test suite report XML file.
	 * 
	 * @param i_InitialPath - the initial position of the browse dialog when the dialog get raised.
	 * @return the selected file path or the initial path if the dialog is cancelled.
	 */
	private String browseForFileDialog(String i_InitialPath){
		JFileChooser fc = new JFileChooser();

		ExtensionFileFilter filter = new ExtensionFileFilter("XML", "XML files (*.xml)");
		fc.setFileFilter(filter);

		fc.setSelectedFile(new File(i_InitialPath));
		int retVal = fc.showDialog(this, "Select Test Suite Report File");
		fc.setApproveButtonText("Ok");
		if (retVal == JFileChooser.APPROVE_OPTION) {
			return fc.getSelectedFile().getAbsolutePath();
		}
		// A cancelled dialog returns the slash-normalised starting path, so the field text still
		// changes from backslashes to slashes.
		return i_InitialPath;
	}

}
