package Application;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper : a copy of the install folder with its own preferences, the start through the trial button,
 * the answers to the program's dialogs and a local copy of the stand-in www.pai.pt over HTTP
 */
public class CL_TestInstall
{
	/**
	 * Set by install(). It stays null until then.
	 */
	public static File m_fInstall = null;

	// A COPY OF src/main/install AS THE INSTALL FOLDER, AND A FRESH 30-DAY TRIAL (BEFORE ANY CLASS READS CL_Path)
	public static File install() throws Exception
	{
		Path dir = Files.createTempDirectory("ppopro");
		Path src = Paths.get("src/main/install");
		try (Stream<Path> files = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				// Only files are copied, with their parent folders created as needed, so an empty
				// folder in the source is not recreated.
				if (!Files.isDirectory(p)) { Files.createDirectories(dir.resolve(src.relativize(p)).getParent()); Files.copy(p, dir.resolve(src.relativize(p))); }
			}
		}
		// A new preferences root for each install, so trial keys from an earlier run or from the
		// user's own preferences are not seen.
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		CL_Application.DEFAULT_JAR = dir.toString();
		m_fInstall = dir.toFile();
		return m_fInstall;
	}

	// THE MAIN WINDOW AS CL_Application.start BUILDS IT, OPENED BY THE TRIAL BUTTON OF THE LICENCE DIALOG
	public static void startThroughTrial() throws Exception
	{
		// Not a first start, so the window waited for next is the licence dialog.
		CL_Parameters.set("FIRSTSTART", "false");
		new Thread(() -> new CL_Application().start()).start();
		JDialog licence = (JDialog) waitForWindow(w -> w instanceof CL_LicenceDialog);
		// The label is built from text 26 in the current language. test3 uses the English label
		// instead.
		SwingUtilities.invokeLater(() -> button(licence, "30 " + text(26)).doClick());
		waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.isVisible(), 60000);
	}

	public static String text(int _iIndex)
	{
		// The text with that ID, in the language the program is running in at the moment of the
		// call.
		return CL_Translations.translateByID(_iIndex, CL_Application.m_sLang);
	}

	// ANSWERS THE NEXT JOptionPane WITH _iOption ; GIVES ITS TEXT
	public static String answer(int _iOption) throws Exception
	{
		// Any dialog that holds a JOptionPane, whatever its title.
		Window w = waitForWindow(x -> x instanceof JDialog && find(x, JOptionPane.class) != null);
		Thread.sleep(500); // ITS MODAL LOOP RUNS FIRST
		JOptionPane pane = find(w, JOptionPane.class);
		String sText = "";
		// All labels are joined without separators, so a message spread over several labels
		// compares as one string.
		for (JLabel l : all(pane, JLabel.class)) if (l.getText() != null) sText += l.getText();
		// Setting the value ends the dialog's modal loop, as clicking that option would.
		SwingUtilities.invokeAndWait(() -> pane.setValue(_iOption));
		// Waits until the dialog is hidden, so the next answer() does not find this same dialog.
		waitFor(() -> !w.isVisible(), 10000);
		return sText;
	}

	// CLICKS THE TOOLBAR BUTTON OF THE MAIN WINDOW'S ACTION NAMED BY TEXT _iIndex
	public static void clickAction(int _iIndex)
	{
		for (AbstractButton b : all(CL_Application.m_controller, AbstractButton.class))
		{
			// Matched by the Action's name, not by the button text. The click is queued on the
			// event thread, so a modal dialog it opens does not block the test.
			if (b.getAction() != null && text(_iIndex).equals(b.getAction().getValue(Action.NAME))) { SwingUtilities.invokeLater(b::doClick); return; }
		}
		throw new AssertionError("no action " + _iIndex);
	}

	public static AbstractButton button(Container _c, String _sText)
	{
		// Returns the first match, in depth-first order.
		for (AbstractButton b : all(_c, AbstractButton.class)) if (_sText.equals(b.getText())) return b;
		throw new AssertionError("no button " + _sText);
	}

	public static Window waitForWindow(java.util.function.Predicate<Window> _p) throws Exception
	{
		AtomicReference<Window> found = new AtomicReference<Window>();
		// Only windows that are showing count. Window.getWindows also lists hidden ones.
		waitFor(() -> { for (Window w : Window.getWindows()) if (w.isShowing() && _p.test(w)) { found.set(w); return true; } return false; }, 60000);
		return found.get();
	}

	public static void waitFor(BooleanSupplier _condition, long _lMillis) throws Exception
	{
		long lEnd = System.currentTimeMillis() + _lMillis;
		// The condition is tested before any sleep, then every 100 ms. It fails with "timed out"
		// once the time is over.
		while (!_condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd) throw new AssertionError("timed out");
			Thread.sleep(100);
		}
	}

	public static <T> T find(Component _c, Class<T> _class)
	{
		List<T> l = all(_c, _class);
		return l.isEmpty() ? null : l.get(0);
	}

	public static <T> List<T> all(Component _c, Class<T> _class)
	{
		List<T> l = new ArrayList<T>();
		// The component itself comes before its children, so find() returns the outermost match.
		if (_class.isInstance(_c)) l.add(_class.cast(_c));
		if (_c instanceof Container) for (Component child : ((Container) _c).getComponents()) l.addAll(all(child, _class));
		return l;
	}

	// THE STAND-IN www.pai.pt OF stubs/site OVER PLAIN HTTP ON 127.0.0.1, ITS ADDRESSES POINTED AT ITSELF ; ITS DETAIL PAGES 503 WHILE m_bDown
	public static volatile boolean m_bDown = false;
	/**
	 * Copy-on-write because the server thread adds paths while the test thread reads them.
	 */
	public static final List<String> m_arlRequests = new CopyOnWriteArrayList<String>();

	public static String startSite() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back into the base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String sBase = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", ex -> {
			m_arlRequests.add(ex.getRequestURI().getPath());
			Path p = Paths.get("stubs/site/www.pai.pt" + ex.getRequestURI().getPath(), "index.html");
			// Absolute links to the site are rewritten to this server, so detail links are fetched
			// here too. An empty page, whether from a missing file or from a detail page while
			// m_bDown, gets 503.
			byte[] page = ((m_bDown && p.toString().contains("/empresa/")) || !Files.exists(p)) ? new byte[0] : new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("https://www.pai.pt", sBase).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// A length of -1 sends no body.
			ex.sendResponseHeaders(page.length == 0 ? 503 : 200, page.length == 0 ? -1 : page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		server.start();
		return sBase;
	}

	// System.exit THROWS INSTEAD, SO THAT A TEST SEES THE PROGRAM EXIT
	public static void noExit()
	{
		System.setSecurityManager(new SecurityManager()
		{
			// Every other check is allowed, so only the exit behaves differently.
			public void checkPermission(Permission _p) {}
			public void checkExit(int _iStatus) { throw new SecurityException("exit " + _iStatus); }
		});
	}
}
