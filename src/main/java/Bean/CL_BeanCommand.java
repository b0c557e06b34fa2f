package Bean;

/**
 * PPoPro - CL_BeanCommand Class<br>
 *
 * One command line of a column of ppopro.cfg, with its parameters P1 to P3
 *
 */
public class CL_BeanCommand {

    private String m_sCommand = "";
    private String m_sParameter1 = "";
    private String m_sParameter2 = "";
    private String m_sParameter3 = "";

    public String getCommand () { return m_sCommand; }
    public void setCommand (String _sCommand) { m_sCommand = _sCommand; }

    public String getParameter1 () { return m_sParameter1; }
    public void setParameter1 (String _sParameter1) { m_sParameter1 = _sParameter1; }

    public String getParameter2 () { return m_sParameter2; }
    public void setParameter2 (String _sParameter2) { m_sParameter2 = _sParameter2; }

    public String getParameter3 () { return m_sParameter3; }
    public void setParameter3 (String _sParameter3) { m_sParameter3 = _sParameter3; }
}
