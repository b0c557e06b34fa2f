package Application.Controller;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The browser, the extraction into the table, the detail pages and the save, through CL_Controller as CL_Application.start builds it,
 * against the stand-in www.pai.pt served on 127.0.0.1
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CL_ControllerTest implements CL_Constants
{
	private static String m_sSite = null;
	private static CL_Controller m_controller = null;
	private static CL_PanelDatas m_datas = null;

	@BeforeClass
	public static void setUp() throws Exception
	{
		install();
		// No pause between pages, so the runs finish within the waits.
		CL_Parameters.set("TEMPO", "0");
		m_sSite = startSite();
		startThroughTrial();
		m_controller = CL_Application.m_controller;
		m_datas = m_controller.getPanelDatas();
	}

	private static void mode(int _iMode) throws Exception
	{
		// Rewrites only the digit after MODE_NAVIGATION_BUTTON [P1] in the copy's file, e.g.
		// "[P1]3" becomes "[P1]1", then reloads the file.
		String sCfg = new String(Files.readAllBytes(Paths.get(PATH_CFG)), StandardCharsets.UTF_8);
		Files.write(Paths.get(PATH_CFG), sCfg.replaceAll("MODE_NAVIGATION_BUTTON \\[P1\\]\\d", "MODE_NAVIGATION_BUTTON [P1]" + _iMode).getBytes(StandardCharsets.UTF_8));
		m_controller.getConfig().load();
	}

	private static void waitForRows(int _iRows) throws Exception
	{
		// The row count alone is not enough: the detail pages read by the queue must also have
		// filled their rows in.
		waitFor(() -> m_datas.getRowCount() == _iRows && !m_datas.isMissingPageDetails(), 60000);
	}

	// A TOOLBAR BUTTON, UNTIL THE PAGE IT LOADS IS READ (PHASE 4)
	private static void navigate(int _iAction) throws Exception
	{
		// Phase is moved off 4 first, or the wait below would pass at once on the old page.
		m_controller.setPhase(1);
		clickAction(_iAction);
		waitFor(() -> m_controller.getPhase() == 4, 30000);
	}

	// NO PAGE STILL BEING READ
	private static void settle() throws Exception
	{
		// Sleeps at least once, so a load that has not yet moved the phase off 4 has time to
		// start.
		do { Thread.sleep(1000); } while (m_controller.getPhase() != 4);
	}

	@Test
	public void test1ResultsPagesIntoTheTableByEachExtractModeUpToTheTrialLimit() throws Exception
	{
		m_controller.getPanelWebBrowser().setURL(m_sSite + "/pesquisa/restaurantes-lisboa");
		waitForRows(13);
		assertEquals("Tasca do Chico Alfama", m_datas.getData(0, 1));
		assertEquals("218861234", m_datas.getData(0, 5));
		assertEquals("geral@tasca-do-chico-alfama.pt", m_datas.getData(0, 7)); // READ FROM THE DETAIL PAGE BY THE QUEUE

		// 1 READS THE PAGE ON SCREEN AGAIN, 3 RELOADS IT : THE SAME ROWS ARE NOT ADDED TWICE
		for (int iMode : new int[] { 1, 3 })
		{
			// Modes 1 and 3 leave the 13 rows as they are, and after the table is cleared the same
			// page fills it again.
			mode(iMode);
			navigate(3);
			assertEquals(13, m_datas.getRowCount());
			m_datas.removeAllDatas();
			navigate(3);
			waitForRows(13);
		}

		// 2 OPENS THE NEXT RESULTS PAGE : THE TRIAL STOPS AT 15 ROWS, WITH ITS MESSAGE
		mode(2);
		// The trial message is answered before the rows are waited for: 13 rows from the first
		// page plus 2 from the second reach the 15-row limit.
		clickAction(3);
		assertEquals(text(14), answer(JOptionPane.OK_OPTION));
		waitForRows(15);
		assertTrue(m_controller.getBrowserURL().endsWith("/restaurantes-lisboa/2"));
		assertEquals("O Forno de Campolide", m_datas.getData(13, 1));

		// BACK, FORWARD
		clickAction(7);
		waitFor(() -> m_controller.getBrowserURL().endsWith("/restaurantes-lisboa"), 30000);
		clickAction(6);
		waitFor(() -> m_controller.getBrowserURL().endsWith("/restaurantes-lisboa/2"), 30000);
		// Back and forward reload the pages, and the count must stay 15.
		settle();
		assertEquals(15, m_datas.getRowCount());
	}

	@Test
	public void test2DetailRunReadsThePagesTheQueueMissed() throws Exception
	{
		m_datas.removeAllDatas();
		// Detail pages now answer 503, so every fetch by the queue fails and its row keeps its
		// check box.
		m_bDown = true;
		m_arlRequests.clear();
		m_controller.getPanelWebBrowser().setURL(m_sSite + "/pesquisa/restaurantes-lisboa");
		// All 13 detail requests have been made and failed before the state is checked.
		waitFor(() -> m_arlRequests.stream().filter(r -> r.startsWith("/empresa/")).count() == 13, 30000);
		settle();
		assertTrue(m_datas.isMissingPageDetails());
		assertEquals("", m_datas.getData(0, 7));

		m_bDown = false;
		// With rows still missing their details, Extract asks first (text 54), and yes starts the
		// detail run.
		clickAction(3);
		assertEquals(text(54), answer(JOptionPane.YES_OPTION));
		waitFor(() -> !m_datas.isMissingPageDetails(), 120000);
		// THE BROWSER RETURNS TO THE RESULTS PAGE, THE MENUS COME BACK
		waitFor(() -> m_controller.getBrowserURL().endsWith("/restaurantes-lisboa") && m_controller.getPhase() == 4, 30000);
		assertEquals(13, m_datas.getRowCount());
		assertEquals("geral@tasca-do-chico-alfama.pt", m_datas.getData(0, 7));
		assertEquals("https://www.casa-minhota-de-arroios.pt", m_datas.getData(12, 8));
	}

	// THE SAVE BUTTON, THE FILE CHOSEN IN ITS CHOOSER
	private static void saveTo(File _f) throws Exception
	{
		clickAction(2);
		// Found by content, whatever its window's title.
		JFileChooser chooser = find(waitForWindow(w -> find(w, JFileChooser.class) != null), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(_f); chooser.approveSelection(); });
	}

	@Test
	public void test3SaveAsCSV() throws Exception
	{
		File fCSV = new File(m_fInstall, "out.csv");
		saveTo(fCSV);
		waitFor(() -> fCSV.length() > 0, 10000);
		// The file has its first bytes. This pause lets the writer finish before the lines are
		// read.
		Thread.sleep(500);
		List<String> lines = Files.readAllLines(fCSV.toPath(), StandardCharsets.UTF_8);
		assertEquals(13, lines.size());
		// Columns 1 to 8 of the row, each ended by ";". The check box in column 0 is not saved,
		// and the link carries this server's base.
		assertEquals("Tasca do Chico Alfama;Rua dos Remédios, 83;1100-441;Lisboa;218861234;" + m_sSite + "/empresa/tasca-do-chico-alfama;geral@tasca-do-chico-alfama.pt;https://www.tasca-do-chico-alfama.pt;", lines.get(0));
		// Saving remembers the chosen folder.
		assertEquals(m_fInstall.getPath(), CL_Parameters.get("DIRECTORY"));

		// AN EXISTING FILE IS REPLACED ONLY ON YES
		Files.write(fCSV.toPath(), "old".getBytes());
		saveTo(fCSV);
		assertEquals(text(19), answer(JOptionPane.NO_OPTION));
		assertEquals("old", new String(Files.readAllBytes(fCSV.toPath())));

		// AN EMPTY TABLE IS NOT SAVED
		m_datas.removeAllDatas();
		clickAction(2);
		assertEquals(text(20), answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void test4HomeAsksBeforeClearingTheTable() throws Exception
	{
		// One row, so Home has something to clear and asks first (text 15).
		m_datas.addData("a;b;");
		clickAction(10);
		assertEquals(text(15), answer(JOptionPane.YES_OPTION));
		waitFor(() -> m_datas.getRowCount() == 0, 10000);
	}
}
