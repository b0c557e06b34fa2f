package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PPoPro - CL_IP Class<br>
 *
 * Client of the activation server (URL_INSTALL) : counts the installations of a licence<br>
 * 9999 : licence refused by the server, 999999 : server not reached
 *
 */
public class CL_IP implements CL_Constants {

    private static int m_iCount = 999999;
    private static int m_iMax = 999999;

    public static void install (String _sUser, String _sLicence) {
        String sPage = ask("INSTALL", _sUser, _sLicence);
        m_iCount = number(sPage, "CCC");
        m_iMax = number(sPage, "MMM");
    }

    public static int uninstall (String _sUser, String _sLicence) {
        return number(ask("UNINSTALL", _sUser, _sLicence), "CCC");
    }

    public static int getCount () {
        return m_iCount;
    }

    public static int getMax () {
        return m_iMax;
    }

    /**
     * The server's answer to an action on a licence, null when the server is not reached
     */
    static String ask (String _sAction, String _sUser, String _sLicence) {
        StringBuilder sb = new StringBuilder();
        try {
            URLConnection conn = new URL(URL_INSTALL + "ac=" + _sAction + "&us=" + URLEncoder.encode(_sUser, "UTF-8")
                + "&li=" + URLEncoder.encode(_sLicence, "UTF-8") + "&ho=" + URLEncoder.encode(CL_RegistryUser.getLocalHostName(), "UTF-8")
                + "&ve=" + VERSION).openConnection();
            conn.setRequestProperty("User-Agent", USER_AGENT);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String sLine = null;
                while ((sLine = in.readLine()) != null) sb.append(sLine);
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * The value written between two tags in the server's answer : TAGvalueTAG
     */
    static String value (String _sPage, String _sTag) {
        if (_sPage == null) return null;
        Matcher m = Pattern.compile(_sTag + "(.*?)" + _sTag).matcher(_sPage);
        return m.find() ? m.group(1) : "";
    }

    private static int number (String _sPage, String _sTag) {
        if (_sPage == null) return 999999;
        try { return Integer.parseInt(value(_sPage, _sTag)); } catch (NumberFormatException e) { return 9999; }
    }
}
