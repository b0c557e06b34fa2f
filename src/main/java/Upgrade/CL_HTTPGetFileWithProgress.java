/*
 * Downloads a URL into a local file while a standalone dialog with a progress bar shows the
 * percentage of bytes received. It returns true on success. On any exception it returns false and,
 * if the desktop can browse, opens URL_DOWNLOADS followed by the current language code. Streams
 * and the dialog are released in finally, whether the copy succeeded or not.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants {
    
	 public static boolean getFile(String address, String localFileName) {
	 	boolean bOK = true;
	 	URLConnection conn = null;
	 	InputStream in = null;
	    BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        // dialog
        JDialog jd = new JDialog();
        jd.setTitle("PPoPro");
        // The 0 to 100 range matches the percentage computed in the copy loop.
        JProgressBar pb = new JProgressBar(0, 100);
        pb.setPreferredSize(new Dimension(200, 30));
        jd.add(pb);
        jd.pack();
        jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		jd.setVisible(true);
	 	try {
            URL url = new URL(address);
            conn = url.openConnection();
            in = conn.getInputStream();
            fos = new FileOutputStream(localFileName);
            bos = new BufferedOutputStream(fos);
            // The length is held as a double so that dRead / dLenght is a fractional division: 512
            // of 2048 bytes gives 0.25, which is shown as 25.
            double dLenght = conn.getContentLength();
            double dRead = 0;
            byte[] buffer = new byte[1024];
            int numRead;
            pb.setValue(0);
            // read may return fewer than 1024 bytes, so only numRead bytes are written each time.
            while ((numRead = in.read(buffer)) != -1) {
                bos.write(buffer, 0, numRead);
                dRead += numRead;
                pb.setValue((int)((dRead / dLenght) * 100));
            }
	    } catch (Exception e) {	   		
	   		// Any failure, from a malformed URL to a broken connection, marks the result false,
	   		// and a partly written file can remain at localFileName.
	   		bOK = false;
	   		if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
	   			try {
	   				// Open the downloads page in the default browser
	   				Desktop.getDesktop().browse(new URI(URL_DOWNLOADS+CL_Application.m_sLang));
	   			} catch (IOException e1) {
	   				e1.printStackTrace();
	   			} catch (URISyntaxException e1) {
	   				e1.printStackTrace();
	   			}
	   		}
	    } finally {
	        // Each close is tried on its own and its exception is dropped, so one failing close
	        // does not skip the others or the dialog disposal.
	        if (in != null) {
	            try {
	                in.close();
	            } catch (Exception e) {
	            }
	        }
	        in = null;
	        if (bos != null) {
	            try {
	                bos.close();
	            } catch (Exception e) {
	            }
	        }
	        bos = null;
	        if (fos != null) {
	            try {
	                fos.close();
	            } catch (Exception e) {
	            }
	        }
	        fos = null;
	        // Disposing in finally removes the dialog on failure as well.
	        jd.dispose();
	    }
	    return bOK;
	}
}
