package Bean;

/**
 * PPoPro - CL_BeanPirate Class<br>
 *
 * One record of CONFIGURATIONS.XML
 *
 */
public class CL_BeanPirate {

    private String m_sUser = "";

    public void setUser (String _sUser) { m_sUser = _sUser; }
}
