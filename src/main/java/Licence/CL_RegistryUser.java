/*
 * Binds a user name and licence string to the current machine and checks them. insertKEYS stores
 * them twice: in the user preferences with the machine identifier appended after an asterisk, and
 * in CL_Licences with the identifier as a separate entry. verifyKEYS reads both copies and passes
 * them to CL_Licence.controlLicence. On the CL_Licences path it also checks the machine identifier
 * and a count from CL_IP against the licence's limit. The static flag isLicenceOK carries the
 * outcome across all methods, and each verdict on that path is shown as an image dialog held for
 * three seconds.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants
{
        /**
         * Set true by insertKEYS and false by resetKEYS, and reassigned on each verifyKEYS path
         * except case 0, which returns false and leaves it unchanged.
         */
        public static boolean isLicenceOK=false;
        
    /***************************************************/
    public static void insertKEYS(String _strName, String _strLicence)
    /***************************************************/
    {
        Calendar cal = Calendar.getInstance();
        // Also stores today's date as yyyyMMdd under BASE in CL_Parameters, passed through
        // CL_Crypto.cr with 29.
        CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime())+"", 29));

        // preference API for user
	Preferences p = Preferences.userRoot();
	// The machine identifier follows an asterisk, so getName and getLicence can split on the last
	// asterisk and return "" for values stored on another machine. The numbers here (24, 22) must
	// match the ones those getters pass to decr.
	p.put("PONAMEKEY", CL_Crypto.cr(_strName+"*"+getLocalHostName(), 24));
        p.put("POLICENCEKEY", CL_Crypto.cr(_strLicence+"*"+getLocalHostName(), 22));

        // This copy uses 24 and 23 for name and licence, unlike the preference copy. verifyKEYS
        // reads it back with the same numbers, so each pair must change together.
        CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 24));
        CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 23));
        CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 29));
        isLicenceOK=true;
    }

    /***************************************************/
    public static void resetKEYS()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        // Blanks the preference entries instead of removing them.
        p.put("PONAMEKEY", "");
        p.put("POLICENCEKEY", "");

        CL_Licences.set("CRYPTO_A", "");
        CL_Licences.set("CRYPTO_B", "");
        CL_Licences.set("CRYPTO_C", "");
        isLicenceOK=false;
    }

    /***************************************************/
    public static boolean verifyKEYS()
    /***************************************************/
    {
        // Reads back the CL_Licences copy written by insertKEYS, using the same numbers.
        String  sCryptoA=CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 24);
        String  sCryptoB=CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 23);
        String  sCryptoC=CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 29);

        // 0- No licence data but stored user information
        if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") &&
           !getName().equals("") && !getLicence().equals(""))
            return false;
        //else if a user information exist
        else if (!getName().equals("") || !getLicence().equals(""))
                isLicenceOK=CL_Licence.controlLicence(null, getName(),getLicence());
        else{
            //1- valid license
            if (CL_Licence.controlLicence(null, sCryptoA,sCryptoB)){
                //2- Host machine ?
                if (getLocalHostName().equals(sCryptoC)){
                        //3- MaxIP ?
                        CL_IP.install(sCryptoA, sCryptoB);
                        // Any of these three counts shows the failure image and ends the process,
                        // before the licence type is looked at.
                        if (CL_IP.getCount()==9999 || CL_IP.getCount()==99999 || CL_IP.getCount()==999999){
                            JDialog f = new JDialog();
                            f.setTitle("LICENCE.XML");
                            f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                            JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"notok.gif")));
                            lblImg.setPreferredSize(new Dimension(100, 100));
                            f.add(lblImg,BorderLayout.CENTER);
                            f.pack();
                            f.setLocationRelativeTo(null);
                            f.setResizable(false);
                            f.setVisible(true);
                            // The dialog is modeless, so setVisible returns at once. This sleep on
                            // the calling thread keeps it on screen for three seconds, and an
                            // interrupt only shortens the wait.
                            try{Thread.sleep(3000);}catch(InterruptedException e){};
                            f.dispose();
                            System.exit(0);
                        }
                        //4- SI or EN licence
                        if (sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN")){
                            if (CL_IP.getCount()<=CL_IP.getMax()){
                                // On success the preference copy is rewritten through insertKEYS,
                                // so later calls take the stored-user branch instead of this one.
                                insertKEYS(sCryptoA, sCryptoB);
                                isLicenceOK=true;
                                JDialog f = new JDialog();
                                f.setTitle("LICENCE.XML");
                                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                                JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"ok.gif")));
                                lblImg.setPreferredSize(new Dimension(100, 100));
                                f.add(lblImg,BorderLayout.CENTER);
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);
                                try{Thread.sleep(3000);}catch(InterruptedException e){};
                                f.dispose();
                            }
                            else {
                                isLicenceOK=false;
                                JDialog f = new JDialog();
                                f.setTitle("LICENCE.XML");
                                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                                JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"notok.gif")));
                                lblImg.setPreferredSize(new Dimension(100, 100));
                                f.add(lblImg,BorderLayout.CENTER);
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);
                                try{Thread.sleep(3000);}catch(InterruptedException e){};
                                f.dispose();
                            }
                        }
                        else {
                            // Otherwise the text from index 2 up to the first hyphen is parsed as
                            // the limit. For example, a name like "XX25-..." allows counts 0
                            // through 25. Non-digit text there makes parseInt throw.
                            if (CL_IP.getCount()>=0 && CL_IP.getCount()<=Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-")))){
                                insertKEYS(sCryptoA, sCryptoB);
                                isLicenceOK=true;
                                JDialog f = new JDialog();
                                f.setTitle("LICENCE.XML");
                                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                                JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"ok.gif")));
                                lblImg.setPreferredSize(new Dimension(100, 100));
                                f.add(lblImg,BorderLayout.CENTER);
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);
                                try{Thread.sleep(3000);}catch(InterruptedException e){};
                                f.dispose();
                            }
                            else {
                                isLicenceOK=false;
                                JDialog f = new JDialog();
                                f.setTitle("LICENCE.XML");
                                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                                JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"notok.gif")));
                                lblImg.setPreferredSize(new Dimension(100, 100));
                                f.add(lblImg,BorderLayout.CENTER);
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);
                                try{Thread.sleep(3000);}catch(InterruptedException e){};
                                f.dispose();
                            }
                        }
                }
                else {
                        // The licence passed controlLicence but is bound to a different machine
                        // identifier.
                        isLicenceOK=false;
                        JDialog f = new JDialog();
                        f.setTitle("LICENCE.XML");
                        f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                        JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"notok.gif")));
                        lblImg.setPreferredSize(new Dimension(100, 100));
                        f.add(lblImg,BorderLayout.CENTER);
                        f.pack();
                        f.setLocationRelativeTo(null);
                        f.setResizable(false);
                        f.setVisible(true);
                        try{Thread.sleep(3000);}catch(InterruptedException e){};
                        f.dispose();
                }
            }
            else {
                // controlLicence rejected the name and licence from CL_Licences.
                isLicenceOK=false;
                JDialog f = new JDialog();
                f.setTitle("LICENCE.XML");
                f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                JLabel lblImg=new JLabel(new ImageIcon (Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"notok.gif")));
                lblImg.setPreferredSize(new Dimension(100, 100));
                f.add(lblImg,BorderLayout.CENTER);
                f.pack();
                f.setLocationRelativeTo(null);
                f.setResizable(false);
                f.setVisible(true);
                try{Thread.sleep(3000);}catch(InterruptedException e){};
                f.dispose();
            }
        }
        // Returns the shared flag, which every path except case 0 has just assigned.
        return isLicenceOK;
    }


    /***************************************************/
    public static String getName()
    /***************************************************/
    {
        // preference API for user
	Preferences p = Preferences.userRoot();
	// The part after the last asterisk must equal this machine's identifier, or "" is returned.
	// Splitting on the last asterisk keeps a name that itself contains asterisks intact.
	String sCryptoA=CL_Crypto.decr(p.get("PONAMEKEY", ""), 24);
        String sCryptoC=sCryptoA.substring(sCryptoA.lastIndexOf("*")+1, sCryptoA.length());

        if (!sCryptoC.equals(getLocalHostName()))
            return "";

        return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
    }

    /***************************************************/
    public static String getLicence()
    /***************************************************/
    {
        // preference API for user
	Preferences p = Preferences.userRoot();
	// Same layout as getName, but with 22 for the licence entry.
	String sCryptoB=CL_Crypto.decr(p.get("POLICENCEKEY", ""), 22);
        String sCryptoC=sCryptoB.substring(sCryptoB.lastIndexOf("*")+1, sCryptoB.length());

        if (!sCryptoC.equals(getLocalHostName()))
            return "";

        return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
    }

    /***************************************************/
    public static String getLocalHostName()
    /***************************************************/
    {
        // Builds the identifier from the MAC address returned by CL_Mac. It is ten copies of that
        // address, each with one character substituted, joined by hyphens. For example, the first
        // copy turns every "0" into "9", so "A0" becomes "A9". The result depends only on that
        // address string.
        String sMac=CL_Mac.getMacAddress();
        return sMac.replace("0", "9")+"-"+sMac.replace("2", "3")+"-"+sMac.replace("0", "5")+"-"+sMac.replace("7", "1")+"-"+sMac.replace("6", "7")+"-"+sMac.replace("E", "F")+"-"+sMac.replace("2", "8")+"-"+sMac.replace("3", "6")+"-"+sMac.replace("F", "E")+"-"+sMac.replace("1", "2");
    }    
}
