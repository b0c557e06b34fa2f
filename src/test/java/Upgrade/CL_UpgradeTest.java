/*
 * Tests the upgrade check. versionIsHigher reads the version on the first line of PATH_UPGRADE and
 * compares it with the AUTOMATICVERSION parameter. CL_HTTPGetFile downloads that file from a local
 * HttpServer. A full CL_AutomaticUpgradeThread run then sends https requests to the same server
 * through a URL handler factory. Dialogs are answered through CL_TestInstall.answer, and noExit in
 * setUp turns the application's exit into an exception that the test can see.
 */
package Upgrade;

import static org.junit.Assert.*;

import Application.CL_TestInstall;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The latest-version check : the download of ppopro.txt and the comparison of its version with AUTOMATICVERSION ;
 * the upgrade whose installer cannot be opened
 */
public class CL_UpgradeTest implements CL_Constants
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		CL_TestInstall.install();
		// Without this, the exit at the end of the upgrade thread would end the test JVM.
		CL_TestInstall.noExit();
	}

	@AfterClass
	public static void tearDown()
	{
		// Removes the security manager that noExit set, so it does not reach later test classes.
		System.setSecurityManager(null);
	}

	/**
	 * Overwrites the upgrade file with one version line, then compares it with AUTOMATICVERSION.
	 */
	private static boolean higher(String _sVersion) throws Exception
	{
		Files.write(Paths.get(PATH_UPGRADE), (_sVersion + "\n").getBytes());
		return CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE);
	}

	@Test
	public void testVersionIsHigherPartByPart() throws Exception
	{
		CL_Parameters.set("AUTOMATICVERSION", "2026.9.1");
		// Parts are compared as numbers: 10 > 9 makes 2026.10.0 higher than 2026.9.1, where a text
		// compare would put "10" before "9".
		assertTrue(higher("2026.10.0"));
		assertEquals("2026.10.0", CL_UpgradeSoftwares.VERSIONUPGRADE);
		// An equal version, a lower one or text that is not a version all give false.
		assertFalse(higher("2026.9.1"));
		assertFalse(higher("2026.9.0"));
		assertFalse(higher("no version"));
	}

	@Test
	public void testDownloadThroughCL_HTTPGetFile() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/UPGRADE/ppopro.txt", ex -> { byte[] b = "2026.1.0\n".getBytes(); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
		server.start();
		String sURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/UPGRADE/ppopro.txt";
		assertTrue(CL_HTTPGetFile.getFile(sURL, PATH_UPGRADE));
		assertEquals("2026.1.0\n", new String(Files.readAllBytes(Paths.get(PATH_UPGRADE))));
		assertTrue(CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE));
		server.stop(0);
		// Once the server has stopped, the download fails and getFile returns false.
		assertFalse(CL_HTTPGetFile.getFile(sURL, new File(PATH_UPGRADE).getParent() + "/gone.txt"));
	}

	@Test
	public void testUpgradeWhoseInstallerCannotBeOpenedShowsTheErrorAndKeepsTheVersion() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same version text, whatever file the thread asks for.
		server.createContext("/", ex -> { byte[] b = "2026.1.0\n".getBytes(); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
		server.start();
		// THE VENDOR'S HTTPS HOSTS ARE THIS SERVER
		URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
			// Keeps the requested path and query but sends the request over plain http to the
			// local port.
			protected URLConnection openConnection(URL _u) throws IOException { return new URL("http", "127.0.0.1", server.getAddress().getPort(), _u.getFile()).openConnection(); }
		});
		CL_Parameters.set("AUTOMATICVERSION", "2026.0.0");
		Thread t = new CL_AutomaticUpgradeThread(false);
		// Answers the first dialog the thread shows with Yes.
		CL_TestInstall.answer(JOptionPane.YES_OPTION);
		assertTrue(CL_TestInstall.answer(JOptionPane.OK_OPTION).contains("Upgrade/java_ppopro_install.jar")); // NO APPLICATION OPENS IT HERE
		assertEquals("exit 0", CL_TestInstall.answer(JOptionPane.OK_OPTION)); // UNDER THE TEST, THE EXIT THROWS : THE THREAD'S OWN CATCH SHOWS IT
		t.join();
		// The failed install leaves the stored version as it was.
		assertEquals("2026.0.0", CL_Parameters.get("AUTOMATICVERSION"));
		server.stop(0);
	}
}
