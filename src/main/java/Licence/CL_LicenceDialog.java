/*
 * Drives licence entry at start-up. The constructor seeds the registry keys, builds a hidden
 * user/code form, and labels the demo button with the current registry key value. start() decides
 * whether to go straight to the controller, open web pages, or show the form. The form's buttons
 * then either continue in demo mode or validate and register a licence through CL_Licence and
 * CL_IP. Closing the window ends the process.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener , CL_Constants
{
  private static final long serialVersionUID = 8774626589910221950L;

  private JButton             m_btnDemo        = null;
  private JButton             m_btnSave        = null;
  private JTextField          m_TxtUser        = null;
  private JTextField          m_TxtCode        = null;
  /**
   * Self-reference kept so that the inner handlers can pass this dialog to controlLicence, which
   * hides it on the blocking path.
   */
  private CL_LicenceDialog    m_licenceDlg     = null;

  public CL_LicenceDialog()
  {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle("PPoPro");
    setIconImage((Toolkit.getDefaultToolkit()).getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    // Runs before verifyKEYS() is read for the demo button label below, so the label reflects the
    // seeded keys.
    CL_Registry.insertKEYS();
    m_licenceDlg = this;
    JPanel          licencePane = new JPanel();
    licencePane.setLayout(new GridLayout(2, 2, 3, 3));
    licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));
    licencePane.add(m_TxtUser = CL_AWT.createTextField300());
    licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(28, CL_Application.m_sLang)));
    licencePane.add(m_TxtCode = CL_AWT.createTextField300());
    getContentPane().add(licencePane, BorderLayout.CENTER);
    JPanel        pnlS = new JPanel();
    pnlS.add(m_btnDemo = CL_AWT.createButton200(this, (CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang))));
    pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH);
    addWindowListener(new WindowHandler());
    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    setVisible(false);
  }

  /**
   * Exits the application when the dialog is closed
   */
  class WindowHandler extends WindowAdapter
  {
    /**
     * Closing the form without choosing an action ends the process.
     */
    public void windowClosing(WindowEvent e)
    {
      System.exit(0);
    }
  }

  /**
   * Only a non-pirate installation with valid user keys skips the form; every other case ends by
   * showing this dialog.
   */
  public void start()
  {
    if (!CL_Registry.isPirate())
    {
      if (CL_RegistryUser.verifyKEYS())
        CL_Application.m_controller.initialize();
      else
      {

        // SHOW WEB PAGE
        if ((CL_Registry.verifyKEYS() >= 0) && (CL_Registry.verifyKEYS() < 31) && (CL_Registry.verifyKEYS() % 10 == 0))
        {
          if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
          {
            // The five pages open one second apart in one try block, so an IOException or
            // URISyntaxException from one page skips the remaining pages silently.
            try
            {
              Desktop.getDesktop().browse(new URI("https://www.product-site.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
              try { Thread.sleep((long)1000); } catch (Exception _ex) { }
              Desktop.getDesktop().browse(new URI("https://www.product-site.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE="+CL_Application.m_sLang));
              try { Thread.sleep((long)1000); } catch (Exception _ex) { }
              Desktop.getDesktop().browse(new URI("https://www.product-site.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
              try { Thread.sleep((long)1000); } catch (Exception _ex) { }
              Desktop.getDesktop().browse(new URI("https://support.product-site.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
              try { Thread.sleep((long)1000); } catch (Exception _ex) { }
              Desktop.getDesktop().browse(new URI("https://redirections.product-site.example/redirections.aspx?SOFTWARE=PO&LANGUAGE="+CL_Application.m_sLang));
            }
            catch (IOException | URISyntaxException _ex)
            { }
          }
        }
        setVisible(true);
      }
    }
    else
    {
      // SHOW WEB PAGE
      if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
        try
        {
          Desktop.getDesktop().browse(new URI("https://www.product-site.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
          try { Thread.sleep((long)1000); } catch (Exception _ex) { }
          Desktop.getDesktop().browse(new URI("https://www.product-site.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE="+CL_Application.m_sLang));
          try { Thread.sleep((long)1000); } catch (Exception _ex) { }
          Desktop.getDesktop().browse(new URI("https://www.product-site.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
          try { Thread.sleep((long)1000); } catch (Exception _ex) { }
          Desktop.getDesktop().browse(new URI("https://support.product-site.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));
          try { Thread.sleep((long)1000); } catch (Exception _ex) { }
          Desktop.getDesktop().browse(new URI("https://redirections.product-site.example/redirections.aspx?SOFTWARE=PO&LANGUAGE="+CL_Application.m_sLang));
        }
        catch (IOException | URISyntaxException _ex)
        { }
      }
      setVisible(true);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_btnDemo)
    {
      setVisible(false);
      // A registry value of exactly 0 ends demo mode: message ID 34 is shown and the process
      // exits.
      if (CL_Registry.verifyKEYS() == 0)
      {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(34, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }
      CL_Application.m_controller.initialize();
    }
    else if (e.getSource() == m_btnSave)
    {
      // The trimmed text is written back, so every later getText() call in this handler reads the
      // trimmed values.
      m_TxtUser.setText(m_TxtUser.getText().trim());
      m_TxtCode.setText(m_TxtCode.getText().trim());
      // An empty user or code leaves the dialog open without any message.
      if ((m_TxtUser.getText().equals("")) || (m_TxtCode.getText().equals("")))
        return;
      // May not return, because controlLicence exits on the blocking path; a true result also
      // guarantees a user longer than 10 characters that begins with PO or PY.
      if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))
      {
        // install() updates the count and maximum that getCount() and getMax() report below.
        CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
        if (CL_IP.getCount() == 999999)
        {
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activation.product-site.example/]"), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
          System.exit(0);
        }
        if (CL_IP.getCount() == 9999)
        {
          CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PPoPro", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }
        // Characters at indices 2 and 3, just after the PO/PY prefix, select the branch; "POSI..."
        // and "POEN..." are limited by the maximum reported by CL_IP.
        if ((m_TxtUser.getText().substring(2, 4).equals("SI")) || (m_TxtUser.getText().substring(2, 4).equals("EN")))
        {
          if (CL_IP.getMax() == 9999)
          {
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PPoPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
          // Registration succeeds while the count does not exceed the maximum: the user keys are
          // stored, the blocked state is cleared, and the count/max pair is shown.
          if (CL_IP.getCount() <= CL_IP.getMax())
          {
            CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
            CL_Registry.unblockPirate();
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
            CL_Application.m_controller.initialize();
          }
          else
          {
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "PPoPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
        }
        else
        {
          // Otherwise the digits between index 2 and the first '-' give the allowed count; for
          // "PO5-ABCDEFG" that is 5, so counts 1 to 5 are accepted. Non-digit text there makes
          // parseInt throw.
          if ((CL_IP.getCount() > 0) && (CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))))
          {
            CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
            CL_Registry.unblockPirate();
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
            // Shows the remaining count, the allowed number minus the current count, for example 5
            // - 2 = 3.
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(38, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
            CL_Application.m_controller.initialize();
          }
          else
          {
            // A count of 0, or one above the allowed number, ends the process after message ID 39.
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang)), "PPoPro", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
        }
      }
      else
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(40, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
    }
  }

}
