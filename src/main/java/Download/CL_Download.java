/*
 * A fixed-size window holding a single 0 to 100 progress bar that tracks getFile while it copies
 * the bytes at a URL into a local file. The constructor lays out and centers the frame but leaves
 * it hidden, so callers must show it if the bar should be seen. getFile resets the bar, streams
 * the response in 1 KB chunks, updates the bar from the content length and reports success as a
 * boolean instead of throwing.
 */
package Download;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * PPoPro - CL_Download Class<br>
 *
 * This class download files from remote server
 *
 */
public class CL_Download extends JFrame implements CL_Constants{

    //**************************************************************************************************************************
    // variables
    //**************************************************************************************************************************

    // serial
    private static final long serialVersionUID = 1L;

    // progress bar
    private JProgressBar m_pb = null;


    //**************************************************************************************************************************
    // constructor
    //**************************************************************************************************************************

    public CL_Download () {
        // font
        setFont(CL_Constants.FONT_ARIAL_PLAIN_13);

        // title
        setTitle((SOFTWARE.toLowerCase() + ".jar"));

        // icone
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

        // progressbar
        add(m_pb = new JProgressBar(0, 100));
        // pack() sizes the frame around this preferred size, and setResizable(false) keeps it
        // fixed.
        m_pb.setPreferredSize(new Dimension(200, 30));

        // display
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(false);
    }


    //**************************************************************************************************************************
    // methods
    //**************************************************************************************************************************

    /**
     * GetFile method : processing<br>
     *
     * Get download from url
     *
     */
    public boolean getFile (String address, String localFileName) {
        // variables
        boolean ok = true;
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in = null;
        int numRead = 0;
        long numWritten = 0, lSize = 0;

        // The local file is created before the connection opens, so a failed connection or read
        // leaves an empty or partial file behind while the method returns false.
        try {
            // progress bar
            m_pb.setValue(0);

            // make url
            URL url = new URL(address);

            // output stream
            out = new FileOutputStream(localFileName);

            // open connection
            conn = url.openConnection();
            conn.setDoOutput(true);

            // in stream
            in = conn.getInputStream();

            // length
            lSize = conn.getContentLengthLong();

            // download
            byte[] buffer = new byte[1024];
            // The loop reads until end of stream (-1) and writes exactly numRead bytes on each
            // pass, then pauses about 10 ms per chunk.
            while ((numRead = in.read(buffer)) != -1) {					
                out.write(buffer, 0, numRead);
                // The percentage is computed as a long to avoid overflow, so 51200 of 102400 bytes
                // gives 50. An unknown length of -1 skips the update and leaves the bar at 0.
                numWritten += numRead;

                // progress bar
                if (lSize > 0) m_pb.setValue((int)((numWritten * 100L) / lSize));

                // pause
                Thread.sleep(10);
            }
        } catch (Exception exception) {
            // Every failure, including a malformed URL or an interrupt during the pause, becomes
            // false with the cause discarded.
            ok = false;
        } finally {
            // A failure closing the input sets false, but errors closing the file are swallowed.
            try {
                if (in != null) in.close();
                if (out != null) {
                    try {
                        if (out != null) out.close();
                    } catch (Exception exception) {
                    }
                }
            } catch (IOException ioe) {
                ok = false;
            }
        }

        // return
        return ok;
    }

}
