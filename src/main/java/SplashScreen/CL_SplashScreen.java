/*
 * Shows a window that draws the public static splashImage and, on top of it, the part of VERSION
 * before its first dot. The image and the imageLoaded flag are set from outside, and paint draws
 * nothing until imageLoaded is true. positionAtCenter sets the size and centers the window, and
 * every focus change triggers a repaint.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {
	
	private static final long	serialVersionUID	= -5734243938589578280L;
	
	public static Image			splashImage			= null;
	public static boolean		imageLoaded			= false;
	
	public CL_SplashScreen() {
		// basic setup
		setTitle("PPoPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		setUndecorated(false);
		setResizable(false);
		// register repaint method
		addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent arg0) {
				repaint();
			}
			@Override
			public void windowLostFocus(WindowEvent arg0) {
				repaint();
			}
		});
	}
	
	public void positionAtCenter(int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen and a 400x300 window, x is 760 and y is 390.
		setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
	}
	
	public void paint(Graphics g) {
		if(imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);
			g.setColor(Color.BLACK);
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws the major version, so "3.2.1" gives "3", with its baseline at half the image
			// height minus 20 pixels. VERSION must contain a dot or substring throws.
			g.drawString(VERSION.substring(0, VERSION.indexOf(".")), 20, splashImage.getHeight(null) / 2 + 20 - 40);
		}
	}
	
	/**
	 * paint is called directly so the default background clear is skipped.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
