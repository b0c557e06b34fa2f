/*
 * Builds the startup language dialog. Its combo is filled from the rows of CL_Languages.selectAll,
 * and its selection is preset from the stored "LANG" parameter. Pressing the save button writes
 * the chosen language's code back to "LANG", hides the dialog and only then calls start on the
 * application given to the constructor. Closing the window ends the whole process instead. The
 * dialog is built hidden, so the caller has to make it visible.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
	
	private static final long					serialVersionUID			= 4790804931016682934L;
	
	private CL_Application								m_application				= null;
	private JButton										m_btnSave					= null;
	private JComboBox<String>							m_cboLang					= null;
	
	public CL_StartLangDialog(CL_Application _application) {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("PPoPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		m_application = _application;
		// center
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridLayout(1, 2, 3, 3));
		// language
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		m_cboLang = CL_AWT.createCombo120();
		// Entries are added in list order, and the combo index is then used as the language ID in
		// restoreParameters and updateParameters. That mapping holds only when the IDs run 0, 1, 2
		// and so on, in the order selectAll returns them.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for(int i = 0; i < al.size(); i++)
			m_cboLang.addItem(al.get(i).getCountry());
		pnlC.add(m_cboLang);
		getContentPane().add(pnlC, BorderLayout.CENTER);
		// south
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		// This must run after the combo is filled, because setSelectedIndex on an empty combo
		// would reject any index.
		restoreParameters();
		addWindowListener(new WindowHandler());
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}
	
	class WindowHandler extends WindowAdapter {
		/**
		 * Closing the window exits the JVM, so the application is started only through the save
		 * button.
		 */
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}
	
	private void restoreParameters() {
		// The stored code is looked up to its language, and that language's ID becomes the combo
		// index; a language with ID 2 selects the third entry.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}
	
	private void updateParameters() {
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnSave) {
			updateParameters();
			setVisible(false);
			// start runs only after "LANG" has been written and the dialog hidden.
			m_application.start();
		}
	}
}
