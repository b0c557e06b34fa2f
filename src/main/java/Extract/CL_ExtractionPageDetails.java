package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import Config.CL_Config;

/**
 * PPoPro - CL_ExtractionPageDetails Class<br>
 *
 * Opens in the browser, one after the other, the detail pages of the rows whose check box is still set ;
 * the controller reads each one into its row (phase 4), then the browser returns to the results page
 *
 */
public class CL_ExtractionPageDetails {

    private volatile boolean m_bStop = false;
    private volatile int m_iPageIndex = -1;

    public void start () {
        m_bStop = false;
        new Thread(() -> {
            CL_Controller controller = CL_Application.m_controller;
            CL_PanelDatas pnlDatas = controller.getPanelDatas();
            String sResultsURL = controller.getBrowserURL();
            controller.setMenusEnabled(false, true);
            for (int r = 0; r < pnlDatas.getRowCount() && !m_bStop; r++) {
                if (!Boolean.TRUE.equals(pnlDatas.getData(r, 0))) continue;
                m_iPageIndex = r;
                controller.setPhase(2);
                controller.getPanelWebBrowser().setURL("" + pnlDatas.getData(r, CL_Config.ID_PAGE_DETAILS_COLUMN));
                while (controller.getPhase() != 4 && !m_bStop) {
                    try { Thread.sleep(100); } catch (InterruptedException e) {}
                }
            }
            controller.setMenusEnabled(true, true);
            controller.resetPageDetails();
            controller.getPanelWebBrowser().setURL(sResultsURL);
        }).start();
    }

    public void stopExtraction () {
        m_bStop = true;
    }

    public int getPageIndex () {
        return m_iPageIndex;
    }
}
