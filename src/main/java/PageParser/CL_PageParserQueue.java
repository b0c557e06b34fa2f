package PageParser;

import Application.CL_Application;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PPoPro - CL_PageParserQueue Class<br>
 *
 * Fetches, on its own thread, the detail page of each new row and hands it to the controller ;
 * a page that fails keeps its row's check box, for the Extract button's detail run
 *
 */
public class CL_PageParserQueue extends Thread implements CL_Constants {

    /**
     * Unbounded, so addLink never blocks the caller. Each entry is { link, row }, and run casts
     * the two back in that order.
     */
    private LinkedBlockingQueue<Object[]> m_queue = new LinkedBlockingQueue<Object[]>();

    public CL_PageParserQueue () {
        // Daemon, so the endless loop in run never keeps the JVM alive once the windows are gone.
        setDaemon(true);
        start();
    }

    public void addLink (String _sLink, int _iRow) {
        m_queue.add(new Object[] { _sLink, _iRow });
    }

    public void run () {
        while (true) {
            try {
                // Blocks until a link arrives. Pages are fetched one at a time, in the order they
                // were added.
                Object[] link = m_queue.take();
                URLConnection conn = new URL((String) link[0]).openConnection();
                conn.setRequestProperty("User-Agent", USER_AGENT);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                StringBuilder sb = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                    String sLine = null;
                    while ((sLine = in.readLine()) != null) sb.append(sLine).append("\n");
                }
                CL_Application.m_controller.extractBlocDetails(sb.toString(), (Integer) link[1]);
            } catch (Exception e) {
                // LA PAGE RESTE A LIRE : SA CASE RESTE COCHEE
            }
        }
    }
}
