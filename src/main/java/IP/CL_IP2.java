package IP;

/**
 * PPoPro - CL_IP2 Class<br>
 *
 * Client of the activation server (URL_INSTALL) : verifies a licence at start (OK, NOTOK, EXPIRED or DEPRECATED)
 *
 */
public class CL_IP2 {

    private static String m_sStatus = null;

    public static void verify (String _sUser, String _sLicence) {
        m_sStatus = CL_IP.value(CL_IP.ask("VERIFY", _sUser, _sLicence), "SSS");
    }

    public static boolean isNotConnected () {
        return m_sStatus == null;
    }

    public static boolean isExpired () {
        return "EXPIRED".equals(m_sStatus);
    }

    public static boolean isDeprecated () {
        return "DEPRECATED".equals(m_sStatus);
    }

    public static boolean isNotOK () {
        return "NOTOK".equals(m_sStatus);
    }

    public static boolean isOK () {
        return "OK".equals(m_sStatus);
    }
}
