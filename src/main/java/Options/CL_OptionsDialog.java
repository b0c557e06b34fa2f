/*
 * Builds a modal dialog with three label/combo rows, for the pause of 0 to 30, the language and
 * the look, plus a save button. The constructor fills the combos, then selects the stored TEMPO,
 * LANG and STYLE values before packing. The dialog starts hidden, so the caller must show it. Save
 * writes the selections back through CL_Parameters and hides the dialog. getTempo reads the stored
 * value, not the combo.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * PPoPro - CL_OptionsDialog Class<br>
 *
 * The pause between two detail pages, the language and the look ; language and look apply at the next start
 *
 */
public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long					serialVersionUID			= 1L;

	/**
	 * If the stored STYLE is not one of these names, setSelectedItem on this non-editable combo
	 * leaves the selection unchanged.
	 */
	private static final String[]				STYLES						= { "Java", "Windows", "Motif", "GTK", "MacOS", "Kunststoff", "Metal" };

	private JButton										m_btnSave					= null;
	private JComboBox<String>							m_cboTempo					= null;
	private JComboBox<String>							m_cboLang					= null;
	private JComboBox<String>							m_cboStyle					= null;

	public CL_OptionsDialog() {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(12, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);
		// center
		JPanel pnlC = new JPanel();
		// Three rows of two cells with 3-pixel gaps: a label on the left and its combo on the
		// right.
		pnlC.setLayout(new GridLayout(3, 2, 3, 3));
		// tempo
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(42, CL_Application.m_sLang)));
		m_cboTempo = CL_AWT.createCombo120();
		// The items are the strings "0" to "30", so they equal the string stored for TEMPO when
		// restoreParameters selects it.
		for(int i = 0; i <= 30; i++)
			m_cboTempo.addItem("" + i);
		pnlC.add(m_cboTempo);
		// language
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		m_cboLang = CL_AWT.createCombo120();
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		// Countries are added in list order, so each combo index equals that language's position,
		// which restoreParameters and updateParameters treat as its ID.
		for(int i = 0; i < al.size(); i++)
			m_cboLang.addItem(al.get(i).getCountry());
		pnlC.add(m_cboLang);
		// style
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(43, CL_Application.m_sLang)));
		m_cboStyle = CL_AWT.createCombo120();
		for(String sStyle : STYLES)
			m_cboStyle.addItem(sStyle);
		pnlC.add(m_cboStyle);
		getContentPane().add(pnlC, BorderLayout.CENTER);
		// south
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		// Must come after the combos are filled, because a selection needs its item to be present.
		// It also comes before pack.
		restoreParameters();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog is modal, so a later setVisible(true) blocks the caller until save hides it.
		setVisible(false);
	}

	public int getTempo() {
		// Throws NumberFormatException if the stored TEMPO is not an integer.
		return Integer.parseInt(CL_Parameters.get("TEMPO"));
	}

	private void restoreParameters() {
		m_cboTempo.setSelectedItem(CL_Parameters.get("TEMPO"));
		// The language's ID is used directly as the combo index.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
	}

	private void updateParameters() {
		CL_Parameters.set("TEMPO", (String) m_cboTempo.getSelectedItem());
		// The reverse mapping: the selected index is looked up as an ID to get the language code
		// to store.
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("STYLE", (String) m_cboStyle.getSelectedItem());
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnSave) {
			updateParameters();
			setVisible(false);
		}
	}
}
