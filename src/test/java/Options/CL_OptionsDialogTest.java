package Options;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Options button of the main window : the pause, the language and the look saved to PARAMETERS.XML and read back
 */
public class CL_OptionsDialogTest
{
	@Test
	@SuppressWarnings("rawtypes")
	public void testOptionsSavedAndReadBack() throws Exception
	{
		install();
		startThroughTrial();
		clickAction(12);
		CL_OptionsDialog dlg = (CL_OptionsDialog) waitForWindow(w -> w instanceof CL_OptionsDialog);
		// In layout order: pause, language, look.
		List<JComboBox> combos = all(dlg, JComboBox.class);
		assertEquals("5", combos.get(0).getSelectedItem());
		assertEquals("Français", combos.get(1).getSelectedItem());
		String sSave = text(18);
		// The changes and the click run in one event-thread task, so the dialog is already closed
		// when invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			combos.get(0).setSelectedItem("12");
			combos.get(1).setSelectedItem("English");
			combos.get(2).setSelectedItem("GTK");
			button(dlg, sSave).doClick();
		});
		assertFalse(dlg.isVisible());
		assertEquals("12;ENG;GTK", CL_Parameters.get("TEMPO") + ";" + CL_Parameters.get("LANG") + ";" + CL_Parameters.get("STYLE"));
		// The running dialog takes the new pause at once, unlike the language.
		assertEquals(12, CL_Application.m_controller.getOptionsDlg().getTempo());
		assertEquals("FRA", CL_Application.m_sLang); // THE LANGUAGE APPLIES AT THE NEXT START
	}
}
