package SplashScreen;

import Util.CL_Path;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * PPoPro - CL_AsyncImageLoader Class<br>
 *
 * Loads the splash image from the install folder, then sizes the splash screen to it, centres it and repaints it
 *
 */
public class CL_AsyncImageLoader extends Thread {

    private JFrame m_frame = null;
    private String m_sImage = null;

    public CL_AsyncImageLoader (JFrame _frame, String _sImage) {
        m_frame = _frame;
        m_sImage = _sImage;
    }

    public void run () {
        Image img = Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + m_sImage);
        MediaTracker mt = new MediaTracker(m_frame);
        mt.addImage(img, 0);
        try { mt.waitForID(0); } catch (InterruptedException e) { return; }
        CL_SplashScreen.splashImage = img;
        CL_SplashScreen.imageLoaded = true;
        ((CL_SplashScreen) m_frame).positionAtCenter(img.getWidth(null), img.getHeight(null));
        m_frame.repaint();
    }
}
