/*
 * Builds a fixed-size dialog showing the notok image with a bold red message beneath it. The
 * dialog is centred on screen. Showing and hiding it is left to the caller.
 */
package Pirates;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * PPoPro - CL_PiratesDlg Class<br>
 *
 * Shown for 30 seconds before the program exits, when this installation is blocked as pirated
 *
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants {

    private static final long serialVersionUID = 1L;

    public CL_PiratesDlg () {
        setTitle("PPoPro");
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        // The window's close button does nothing, so the user cannot dismiss the dialog.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().add(new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))), BorderLayout.CENTER);
        getContentPane().add(CL_AWT.createLabelBRed("PPoPro - LICENCE PIRATED !"), BorderLayout.SOUTH);
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
    }
}
