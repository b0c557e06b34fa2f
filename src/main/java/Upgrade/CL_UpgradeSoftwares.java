/*
 * Reads a file, takes the first dotted version number in it, and compares it part by part with the
 * stored AUTOMATICVERSION. Returns true only when the file's version is higher.
 */
package Upgrade;

import Application.Model.CL_Parameters;

import Config.CL_Functions;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * PPoPro - CL_UpgradeSoftwares Class<br>
 *
 * Compares the version written in the downloaded ppopro.txt with the installed one (AUTOMATICVERSION), part by part
 *
 */
public class CL_UpgradeSoftwares {

	public static String VERSIONUPGRADE = "";

	public static boolean versionIsHigher(String _sFile) {
		try {
			// The pattern needs at least one dot. The match is kept in VERSIONUPGRADE for the
			// caller.
			VERSIONUPGRADE = CL_Functions.regex("[0-9]+(\\.[0-9]+)+", new String(Files.readAllBytes(Paths.get(_sFile)), StandardCharsets.UTF_8));
			String[] sNew = VERSIONUPGRADE.split("\\.");
			String[] sOld = CL_Parameters.get("AUTOMATICVERSION").split("\\.");
			// Missing parts count as zero. "1.10" against "1.9.5" gives true because 10 > 9, while
			// "2.0" against "2" is equal.
			for (int i = 0; i < Math.max(sNew.length, sOld.length); i++) {
				int iNew = (i < sNew.length) ? Integer.parseInt(sNew[i]) : 0;
				int iOld = (i < sOld.length) ? Integer.parseInt(sOld[i]) : 0;
				if (iNew != iOld) return iNew > iOld;
			}
		} catch (Exception e) {
		}
		// Reached when the versions are equal or on any error. With no version in the file,
		// parsing "" throws, so the result is false.
		return false;
	}
}
