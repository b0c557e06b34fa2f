/*
 * Embeds a JavaFX WebView in a Swing panel and drives it from Swing code. The engine is created
 * later on the JavaFX thread, so m_engine stays null until that runnable has run, and most engine
 * calls are posted there with Platform.runLater. Each change of load state writes the state and
 * the current address to the controller's status bar on the Swing thread. A successful load also
 * hands the page HTML to the controller on a thread of its own. getHTML blocks its caller until
 * the JavaFX thread returns the markup.
 */
package WebBrowser;

import Application.CL_Application;

import Config.CL_Config;
import Config.CL_Functions;

import Constants.CL_Constants;

import java.net.URL;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

/**
 * PPoPro - CL_PanelWebBrowser Class<br>
 *
 * The browser : a JavaFX WebView ; each page that finishes loading is handed to the controller
 *
 */
public class CL_PanelWebBrowser extends JFXPanel implements CL_Constants {

    private static final long serialVersionUID = 1L;

    private volatile WebEngine m_engine = null;

    public CL_PanelWebBrowser () {
        // Keeps the JavaFX runtime alive after its last window closes, so the panel can be reused.
        Platform.setImplicitExit(false);
        Platform.runLater(() -> {
            WebView view = new WebView();
            m_engine = view.getEngine();
            m_engine.setUserAgent(USER_AGENT);
            m_engine.getLoadWorker().stateProperty().addListener((obs, oldState, state) -> {
                if (state == Worker.State.RUNNING) status("Loading : ");
                else if (state == Worker.State.FAILED) status("Failed : ");
                else if (state == Worker.State.SUCCEEDED) {
                    status("Loaded : ");
                    // LA PAGE PART DANS UN THREAD A ELLE (whenLoadingIsSuccess FAIT DES PAUSES)
                    final String sContent = html();
                    new Thread(() -> CL_Application.m_controller.whenLoadingIsSuccess(sContent)).start();
                }
            });
            setScene(new Scene(view));
        });
    }

    public void setURL (String _sURL) {
        Platform.runLater(() -> m_engine.load(_sURL));
    }

    public String getURL () {
        return m_engine.getLocation();
    }

    /**
     * The HTML of the page on screen
     */
    public String getHTML () {
        // The task runs on the JavaFX thread while get() blocks the caller; any exception,
        // interruption included, gives "".
        FutureTask<String> task = new FutureTask<String>(() -> html());
        Platform.runLater(task);
        try { return task.get(); } catch (Exception e) { return ""; }
    }

    public void reloadPage () {
        Platform.runLater(() -> m_engine.reload());
    }

    public void stopLoading () {
        Platform.runLater(() -> m_engine.getLoadWorker().cancel());
    }

    public void navigateBack () {
        go(-1);
    }

    public void navigateForward () {
        go(1);
    }

    /**
     * Opens the next results page : when the page holds PAGE_NAVIGATION_CONDITION, the address matched by PAGE_NAVIGATION_NEXT P2
     * between P1 and P3 is opened (MODE_NAVIGATION_LINK 1) or its link is clicked (MODE_NAVIGATION_LINK 2)
     */
    public void clickNextPage () {
        Platform.runLater(() -> {
            CL_Config config = CL_Application.m_controller.getConfig();
            String sPage = html();
            // Nothing is opened unless the page contains the condition text.
            if (!sPage.contains(config.getPageNavigationConditionP1())) return;
            // Entities are decoded so the address matches the real href, e.g. "?p=2&amp;q=x"
            // becomes "?p=2&q=x".
            String sLink = CL_Functions.regex1(config.getPageNavigationNextP1(), config.getPageNavigationNextP2(), config.getPageNavigationNextP3(), sPage).replace("&amp;", "&");
            if (sLink.equals("")) return;
            try {
                if (config.getModeNavigationLink() == 2) {
                    // Single quotes are escaped so the link fits inside the script's quoted
                    // string.
                    m_engine.executeScript("for (var a of document.links) if (a.getAttribute('href') == '" + sLink.replace("'", "\\'") + "') { a.click(); break; }");
                }
                else {
                    m_engine.load(new URL(new URL(m_engine.getLocation()), sLink).toString());
                }
            } catch (Exception e) { status("Failed : " + sLink + " - "); }
        });
    }

    public void exit () {
        // Exiting only cancels the current load.
        stopLoading();
    }

    private void go (int _iOffset) {
        Platform.runLater(() -> {
            WebHistory history = m_engine.getHistory();
            int i = history.getCurrentIndex() + _iOffset;
            // The move is skipped when the target falls outside the history, e.g. back from index
            // 0 would give -1.
            if (i >= 0 && i < history.getEntries().size()) history.go(_iOffset);
        });
    }

    private String html () {
        // Must run on the JavaFX thread; both callers reach it from there.
        return (String) m_engine.executeScript("document.documentElement.outerHTML");
    }

    private void status (String _sState) {
        // The text is built before the hand-off, so the label shows the address as it was when the
        // event fired.
        final String sText = _sState + m_engine.getLocation();
        SwingUtilities.invokeLater(() -> CL_Application.m_controller.getStatusBar().setText(sText));
    }
}
