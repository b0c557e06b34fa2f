package Util;

import static org.junit.Assert.*;

import Licence.CL_Registry;

import java.nio.file.Files;
import java.util.Calendar;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * The keys the licence and the trial rest on
 */
public class CL_CryptoTest
{
	@Test
	public void testCryptoRoundTrips()
	{
		for (int iKey : new int[] { 22, 23, 24, 29 })
		{
			// A MAC address and a non-ASCII character must survive every key.
			String s = "PO12-ABC*" + CL_Mac.getMacAddress() + "-20261210 é";
			assertNotEquals(s, CL_Crypto.cr(s, iKey));
			assertEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, iKey), iKey));
			// decr2 must reverse cr just as decr does.
			assertEquals(s, CL_Crypto.decr2(CL_Crypto.cr(s, iKey), iKey));
		}
		assertEquals("", CL_Crypto.decr("", 24));
		// initialize's BASE CONVERSION : A DATE STILL IN CLEAR IS NOT TAKEN FOR AN ENCRYPTED ONE
		assertFalse(CL_Crypto.decr2("20261210", 29).startsWith("20"));
	}

	@Test
	public void testTrialEndsAfter30Days() throws Exception
	{
		// A new preferences root, so the trial keys start empty and insertKEYS gives a full 30
		// days.
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		Calendar cal = Calendar.getInstance();
		CL_Registry.insertKEYS();
		assertEquals(30, CL_Registry.verifyKEYS());
		// The same day one year earlier is more than 30 days back, so 0 days are left.
		Preferences.userRoot().put("POYEARKEY", "" + (cal.get(Calendar.YEAR) - 1));
		Preferences.userRoot().put("POKEY", "" + cal.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, CL_Registry.verifyKEYS());
		Preferences.userRoot().put("POYEARKEY", "" + cal.get(Calendar.YEAR)); // A DATE PUT BACK DOES NOT REOPEN IT
		assertEquals(0, CL_Registry.verifyKEYS());
	}
}
