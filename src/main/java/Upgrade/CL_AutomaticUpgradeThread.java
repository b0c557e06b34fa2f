/*
 * Runs an update check on its own thread, which the constructor starts. It downloads URL_UPGRADE
 * to PATH_UPGRADE, asks CL_UpgradeSoftwares whether that file names a higher version, and if so
 * asks the user to confirm. On yes it downloads a Windows setup executable, or a Java installer
 * jar on other systems, opens it with the desktop handler, records the new version under
 * "AUTOMATICVERSION" and exits the process. When there is no newer version, a message appears only
 * when isAutomatic is false.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {
	
	/**
	 * When true, the "no upgrade" message is not shown.
	 */
	boolean	isAutomatic					= false;
	/**
	 * getRandomServer runs once per field when the instance is created, so the two download URLs
	 * may name different servers.
	 */
	String	URL_AUTO_UPGRADE_WIN		= "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
	String	PATH_AUTO_UPGRADE_WIN		= CL_Path.getDefault()+"Upgrade/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
	String	URL_AUTO_UPGRADE_OTHER		= "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/java_"+SOFTWARE.toLowerCase()+"_install.jar";
	String	PATH_AUTO_UPGRADE_OTHER		= CL_Path.getDefault()+"Upgrade/java_"+SOFTWARE.toLowerCase()+"_install.jar";
	
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		isAutomatic = _isAutomatic;
		// The thread starts as soon as it is constructed, after isAutomatic is set, so callers
		// must not call start again or Thread throws IllegalThreadStateException.
		start();
	}
	
	public void run() {
		// download
		if(CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE) == true) {
			// check if an upgrade is there
			if(CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE)) {
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(52,CL_Application.m_sLang)), "PPoPro "+CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
				if(n == JOptionPane.YES_OPTION) {
					// Windows
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN) == true) {
							try {
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										// The new version is stored only when open returned
										// without an IOException.
										CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
									} catch (IOException e1) {
										e1.printStackTrace();
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
									}
								}
								// The process exits even when OPEN is unsupported or opening
								// failed, once the error dialog call returns.
								System.exit(0);
							} catch(Exception e) {
								// This catch covers failures of Desktop.getDesktop itself, and in
								// that case the process keeps running.
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					// Others
					else {
						// This is the same sequence as the Windows branch, using the installer jar
						// paths.
						if(CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER) == true) {
							try {
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
									} catch (IOException e1) {
										e1.printStackTrace();
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
									}
								}
								System.exit(0);
							} catch(Exception e) {
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			}
			else {
				// If the version file itself could not be downloaded, nothing is shown at all.
				if(isAutomatic == false) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(53,CL_Application.m_sLang)), "PPoPro", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
