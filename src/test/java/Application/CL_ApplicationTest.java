/*
 * Tests the program's start and close, from the install check through the main window. The tests
 * run in name order and share one install copy and one preference store, set up once. The first
 * test restores what it changes, the second leaves its merged parameters for the third, and any
 * System.exit surfaces as a SecurityException whose message is "exit " and the status.
 */
package Application;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start as CL_Application.main joins it : the install check, the XMLNEW merge, the language choice, the trial button, the close
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CL_ApplicationTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		// Gives the tests a temporary install folder and preference store, so the real ones are
		// never read or written.
		install();
		noExit();
	}

	@AfterClass
	public static void tearDown()
	{
		// Puts back normal exits for any later test classes in the same JVM.
		System.setSecurityManager(null);
	}

	@Test
	public void test1StartWithoutMarkerShowsTheLayoutAndExits() throws Exception
	{
		File fMarker = new File(m_fInstall, "XML/PPOPRO.HERE");
		// The assertion makes sure the marker is really gone, otherwise the test would not reach
		// the missing-install path.
		assertTrue(fMarker.renameTo(new File(m_fInstall, "XML/PPOPRO.GONE")));
		// UNDER THE TEST, THE EXIT THROWS : initialize's OWN catch SHOWS THE LAYOUT A SECOND TIME
		Thread t = new Thread(() -> { try { for (int i = 0; i < 2; i++) assertTrue(answer(JOptionPane.OK_OPTION).contains("ppopro.jar")); } catch (Exception e) { throw new AssertionError(e); } });
		// The helper thread starts first because initialize blocks the test thread on the first
		// dialog.
		t.start();
		try { new CL_Application().initialize(); fail("no exit"); } catch (SecurityException e) { assertEquals("exit 0", e.getMessage()); }
		// Waits until both dialogs are answered before the marker is moved back.
		t.join();
		// The later tests need the marker in place again.
		assertTrue(new File(m_fInstall, "XML/PPOPRO.GONE").renameTo(fMarker));
	}

	@Test
	public void test2UpdateMergesXMLNEWKeepingTheUsersParameters() throws Exception
	{
		// The user's value is set first and blanked in the new file, so only a merge that keeps
		// user values passes the check on DIRECTORY.
		CL_Parameters.set("DIRECTORY", "/home/user/csv");
		new File(m_fInstall, "XMLNEW").mkdir();
		String sNew = new String(Files.readAllBytes(new File(m_fInstall, "XML/PARAMETERS.XML").toPath()), StandardCharsets.UTF_8)
			.replace("/home/user/csv", "").replace("</PARAMETERS>", "<RECORD><PAR_NAME>NEWPARAM</PAR_NAME><PAR_VALUE>42</PAR_VALUE></RECORD></PARAMETERS>");
		Files.write(new File(m_fInstall, "XMLNEW/PARAMETERS.XML").toPath(), sNew.getBytes(StandardCharsets.UTF_8));

		// initialize stops at the language dialog, so it runs on its own thread; by then the merge
		// is done.
		new Thread(() -> new CL_Application().initialize()).start();
		CL_StartLangDialog dlg = (CL_StartLangDialog) waitForWindow(w -> w instanceof CL_StartLangDialog);
		SwingUtilities.invokeAndWait(() -> dlg.setVisible(false));

		assertEquals("/home/user/csv", CL_Parameters.get("DIRECTORY"));
		assertEquals("42", CL_Parameters.get("NEWPARAM"));
		assertEquals("2026.0.0", CL_Parameters.get("AUTOMATICVERSION"));
		assertFalse(new File(m_fInstall, "XMLNEW").exists());
		assertTrue(new File(m_fInstall, "XML/PARAMETERS.XML.bak").exists());
	}

	@Test
	public void test3FirstStartInEnglishThroughTheTrialToTheMainWindowAndClose() throws Exception
	{
		new Thread(() -> new CL_Application().initialize()).start();
		CL_StartLangDialog dlg = (CL_StartLangDialog) waitForWindow(w -> w instanceof CL_StartLangDialog);
		// The button label is read while the first language is still active.
		String sSave = text(18);
		SwingUtilities.invokeLater(() -> { find(dlg, JComboBox.class).setSelectedItem("English"); button(dlg, sSave).doClick(); });
		CL_LicenceDialog licence = (CL_LicenceDialog) waitForWindow(w -> w instanceof CL_LicenceDialog);
		assertEquals("ENG", CL_Parameters.get("LANG"));
		SwingUtilities.invokeLater(() -> button(licence, "30 days").doClick());
		waitFor(() -> CL_Application.m_controller.isVisible(), 60000);
		clickAction(2); // THE ACTIONS ARE NAMED IN ENGLISH : SAVE, ON AN EMPTY TABLE
		assertEquals(text(20), answer(JOptionPane.OK_OPTION));

		CL_Controller controller = CL_Application.m_controller;
		JSplitPane split = find(controller, JSplitPane.class);
		// The bounds and divider are changed so that the close has to save new values.
		SwingUtilities.invokeAndWait(() -> controller.setBounds(10, 20, 900, 700));
		SwingUtilities.invokeAndWait(() -> split.setDividerLocation(500));
		SwingUtilities.invokeAndWait(() -> {
			// The close runs on the event thread, where its exit throws.
			try { controller.dispatchEvent(new WindowEvent(controller, WindowEvent.WINDOW_CLOSING)); fail("no exit"); }
			catch (SecurityException e) { assertEquals("exit 0", e.getMessage()); }
		});
		// The divider is read back rather than assumed to be 500, since the split pane may adjust
		// it.
		assertEquals("10;20;900;700;" + split.getDividerLocation(), CL_Parameters.get("APPX") + ";" + CL_Parameters.get("APPY") + ";" + CL_Parameters.get("APPWIDTH") + ";" + CL_Parameters.get("APPHEIGHT") + ";" + CL_Parameters.get("DIVIDER"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
	}
}
