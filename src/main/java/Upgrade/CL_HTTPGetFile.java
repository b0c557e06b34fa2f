package Upgrade;

import Download.CL_Download;

/**
 * PPoPro - CL_HTTPGetFile Class<br>
 *
 * Downloads a file without showing its progress : hands on to CL_Download
 *
 */
public class CL_HTTPGetFile {

	public static boolean getFile(String address, String localFileName) {
		return new CL_Download().getFile(address, localFileName);
	}
}
