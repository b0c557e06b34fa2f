/*
 * Boots the desktop application. It checks for an install marker file and moves parameter, licence
 * and language XML files staged in an XMLNEW folder into XML. It applies the Swing look and feel
 * named by STYLE and checks the licence date stored in BASE, exiting on several failures. It then
 * shows a splash screen for three seconds, may create an automatic upgrade thread every 30 days,
 * and either opens a first-start language dialog that receives this instance or calls start
 * directly. start builds the main controller window from the saved size and position and then
 * starts the licence dialog.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application implements CL_Constants
{
  /**
   * Main window, created only in start, so it stays null until start runs.
   */
  public static CL_Controller m_controller = null;
  /**
   * Working directory by default; main replaces it when exactly one argument is given.
   */
  public static String DEFAULT_JAR = System.getProperty("user.dir");
  public static String m_sStyle = null;
  /**
   * Set to true by initialize only when FIRSTSTART is true, just before the language dialog is
   * shown.
   */
  public static boolean m_bFirstStart = false;
  /**
   * Default value until initialize and start overwrite it from the LANG parameter.
   */
  public static String m_sLang = "FRA";
               
  public CL_Application() {
  }

  /**
   * Runs the whole startup sequence in order. Each failure path ends in System.exit(0), so later
   * steps run only when earlier checks pass.
   */
  public void initialize() {                
    try {
    // The marker file XML/PPOPRO.HERE must exist under CL_Path.getDefault(). If it is missing, or
    // the check throws, a dialog shows the launch command line and the process exits.
    if (!new File(CL_Path.getDefault()+"XML/PPOPRO.HERE").exists()){
       JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"ppopro.jar' '$INSTALL_PATH"+File.separator+"src","PPoPro",JOptionPane.ERROR_MESSAGE);
       System.exit(0);
    }
    }catch (Exception e){JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"ppopro.jar' '$INSTALL_PATH"+File.separator+"src","PPoPro",JOptionPane.ERROR_MESSAGE);System.exit(0);}
    // Called before the merge below touches any parameter file.
    CL_Parameters.makeBak();
    // THIS IS TO MANAGE THE BD MODIFICATIONS
    if (new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists())
      new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML");
    // A staged PARAMETERS.XML in XMLNEW triggers the merge.
    if (new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists()) {
      // MERGE THE CURRENT PARAMETER VALUES INTO THE NEW PARAMETERS FILE
      if (new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists()) {
         // Order matters here. The new file is copied to PARAMETERS3.XML and removed from XMLNEW,
         // then every current name/value pair from PARAMETERS.XML is written into it, and the
         // merged result finally replaces PARAMETERS.XML. This way names in the new file take the
         // current values.
         CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));
         new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
         ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
         for (int i=0; i<al.size(); i++)
           CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
         CL_File.copy(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
      }
      else {
         // With no current file yet, the staged one is used as it is.
         CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
      }
    }
    // The licence and language files are copied from XMLNEW only when absent, so existing ones are
    // not overwritten.
    if (!new File(CL_Path.getDefault()+"XML/LICENCE.XML").exists())
      if (new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").exists())
         CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault()+"XML/LICENCE.XML"));

    if (!new File(CL_Path.getDefault()+"XML/LANGUAGES.XML").exists())
      if (new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").exists())
         CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault()+"XML/LANGUAGES.XML"));

    // These steps run while XMLNEW exists, and the folder is deleted at the end. File.delete on a
    // directory succeeds only if it is empty, so any extra file left in XMLNEW makes this block
    // run again on later starts.
    if (new File(CL_Path.getDefault()+"XMLNEW").exists()) {
    	
      CL_Parameters.set("AUTOMATICVERSION", VERSION);      	  
          
      // BASE is normalised through CL_Crypto. A raw value starting with "20" is encoded with cr. A
      // value whose decr2 result starts with "20" is re-encoded from that decoded text. Both tests
      // read the original sBase.
      String sBase = CL_Parameters.get("BASE");
      if (sBase.startsWith("20")) CL_Parameters.set("BASE",CL_Crypto.cr(sBase,29));
      if (CL_Crypto.decr2(sBase,29).startsWith("20")) CL_Parameters.set("BASE",CL_Crypto.cr(CL_Crypto.decr2(sBase,29),29));
      
      new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
      new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").delete();
      new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").delete();
      new File(CL_Path.getDefault()+"XMLNEW").delete();
      if (new File(CL_Path.getDefault()+"advertising.jar").exists())
        new File(CL_Path.getDefault()+"advertising.jar").delete();
    }



    // LANG and STYLE are read after the merge, so values from an upgraded parameter file take
    // effect.
    m_sLang = CL_Parameters.get("LANG");
    m_sStyle = CL_Parameters.get("STYLE");
    // "Java" decorates frames and dialogs but keeps the current look and feel. Each other
    // recognised STYLE loads a look-and-feel class by name; a load failure only prints a stack
    // trace, so startup continues with the default. An unrecognised STYLE changes nothing.
    if (m_sStyle.equals("Java")) {
          JFrame.setDefaultLookAndFeelDecorated(true);
          JDialog.setDefaultLookAndFeelDecorated(true);
    }
    else
    if (m_sStyle.equals("Windows")) {
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      }
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }
    else
    if (m_sStyle.equals("Motif")) {
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      }
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }
    else
    if (m_sStyle.equals("GTK")) {
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      }
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }
    else
    if (m_sStyle.equals("MacOS")) {
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      }
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }
    else
    if (m_sStyle.equals("Kunststoff")) {
      try {
        UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      }
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }
    else
    if (m_sStyle.equals("Metal")) {
      try {
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      }
      catch (ClassNotFoundException e1) {
        e1.printStackTrace();
      } 
      catch (InstantiationException e1) {
        e1.printStackTrace();
      }
      catch (IllegalAccessException e1) {
        e1.printStackTrace();
      }
      catch (UnsupportedLookAndFeelException e1) {
        e1.printStackTrace();
      }
    }


    // The licence check runs only when a registered user name exists. BASE holds the last verified
    // date in yyyyMMdd form, stored through CL_Crypto with the same 29 argument.
    if (!CL_RegistryUser.getName().equals("")) {

      Calendar cal = Calendar.getInstance();         
      Calendar cal2 = Calendar.getInstance();         
      cal.setTime(new Date());
      try {
        cal2.setTime(
          DATEFORMATyyyyMMdd.parse(
	     CL_Crypto.decr(CL_Parameters.get("BASE"),29)));
        // Example: if BASE decodes to day D, cal2 becomes D+1, and the server check runs once the
        // current time is past D+1.
        cal2.add(Calendar.DAY_OF_YEAR, 1);


        if (cal2.getTime().before(cal.getTime())) {
     
          CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());                             
          // Offline, cal2 moves to D+30 (1 + 29). Startup is still allowed until that point is
          // passed, and after that the process exits.
          if (CL_IP2.isNotConnected()) {
		    cal2.add(Calendar.DAY_OF_YEAR, 29); 
		    if (cal2.getTime().before(cal.getTime())){
              JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
              System.exit(0);
            }
          }
          else           
	      if (CL_IP2.isExpired()) {
              CL_RegistryUser.resetKEYS();
              JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE - EXPIRED !"), "PPoPro", JOptionPane.ERROR_MESSAGE);
              System.exit(0);
            }
            else
            if (CL_IP2.isDeprecated()) {
              JOptionPane.showMessageDialog(null,CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "PPoPro", JOptionPane.ERROR_MESSAGE);
              System.exit(0);            
            }
            else
            if (CL_IP2.isNotOK()) {
              CL_RegistryUser.resetKEYS();
              JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
              System.exit(0);
            }    
            else
            if (CL_IP2.isOK())
	        CL_Parameters.set("BASE", CL_Crypto.cr(""+CL_Dateformat.getyyyyMMdd().format(cal.getTime()),29));
		  	  
          
        } 
        else {
          // When the check is not yet due, cal2 becomes D+1-31 = D-30. If that is still after now,
          // BASE lies more than 30 days in the future and is reset to the fixed constant.
          cal2.add(Calendar.DAY_OF_YEAR, -31);             
	      if (cal2.getTime().after(cal.getTime())) 
            CL_Parameters.set("BASE", CL_Crypto.cr("20000101",29));
        
        }
     } 
     catch (ParseException pe) {
       	   // An unparsable BASE is reset, and the process exits with the connection message.
       	   CL_Parameters.set("BASE", CL_Crypto.cr("20000101",29));
           JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
           System.exit(0);
     }
   }
   
   // When TRYS is true, the dialog stays visible for 30 seconds and the process then exits, before
   // the splash screen appears.
   if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {
     CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
     piratesDlg.setVisible(true);
     try {Thread.sleep(30000);} catch (InterruptedException e) {}        	
     piratesDlg.setVisible(false); 
     System.exit(0);
   }
   // The splash is shown for a fixed three seconds while the image loads on the loader's own
   // thread. It is hidden whether or not loading has finished.
   CL_SplashScreen f = new CL_SplashScreen();
   f.setUndecorated(true);
   f.positionAtCenter(1,1);
   f.setVisible(true);
   CL_AsyncImageLoader loader = new CL_AsyncImageLoader(f, "Images/splashimage.gif");
   loader.start();
	
	
   try {
  	 Thread.sleep(3000);
   }
   catch (InterruptedException e1) {
     e1.printStackTrace(); 
   }
	
   f.setVisible(false);
	
   // AUTOMATICDOWNLOAD holds the date of the last upgrade check as yyyyMMdd. More than 30 days
   // later, an upgrade thread is created and the date is renewed. Any failure, such as a missing
   // or malformed value, just stores today, which postpones the next check by 30 days.
   try {
     Calendar cal = Calendar.getInstance();
     cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
     cal.add(Calendar.DAY_OF_YEAR, 30);
     if (cal.getTime().before(new Date())) {
       new CL_AutomaticUpgradeThread(true);
       CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
     }
   }
   catch(Exception ex) {
     CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
   }    
	
	
    if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
      CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
      m_bFirstStart = true;
      startDlg.setVisible(true);
    }
    else
      start();
  }


  /**
   * Re-reads LANG so that a value set between initialize and this call is used.
   */
  public void start() {
    m_sLang = CL_Parameters.get("LANG");
    m_controller = new CL_Controller();
    // On first start, a fixed 1024x750 window is centred and FIRSTSTART is cleared. Later starts
    // restore APPWIDTH, APPHEIGHT, APPX and APPY, and a non-numeric value throws
    // NumberFormatException.
    if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
      m_controller.setSize(1024,750);
      m_controller.setLocationRelativeTo(null);
      CL_Parameters.set("FIRSTSTART", "false");
    }
    else {
      m_controller.setSize(
          Integer.parseInt(CL_Parameters.get("APPWIDTH")),
          Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
      m_controller.setLocation(
          Integer.parseInt(CL_Parameters.get("APPX")),
          Integer.parseInt(CL_Parameters.get("APPY")));
    }
    // The licence dialog is started only after m_controller has been assigned.
    CL_LicenceDialog ls = new CL_LicenceDialog();
    ls.start();
  }

  /**
   * Sets two HTTP-related system properties and the lowest priority for the main thread before
   * startup. A single argument overrides DEFAULT_JAR; any other argument count keeps the working
   * directory.
   */
  public static void main(String[] args) {
    System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    if (args.length==1)
      DEFAULT_JAR = args[0];
    CL_Application theApp = new CL_Application();
    theApp.initialize();
  }
}
