package Extract;

import Application.CL_Application;

/**
 * PPoPro - CL_ExtractionPage Class<br>
 *
 * Reads the page on screen again into the table, on a thread of its own
 *
 */
public class CL_ExtractionPage {

    private volatile boolean m_bStop = false;

    public void start () {
        m_bStop = false;
        new Thread(() -> {
            String sContent = CL_Application.m_controller.getPanelWebBrowser().getHTML();
            if (!m_bStop) CL_Application.m_controller.whenLoadingIsSuccess(sContent);
        }).start();
    }

    public void stopExtraction () {
        m_bStop = true;
    }
}
