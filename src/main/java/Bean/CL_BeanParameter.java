/*
 * Holds one name/value pair of strings, each starting as "" rather than null.
 */
package Bean;

/**
 * PPoPro - CL_BeanParameter Class<br>
 *
 * One record of PARAMETERS.XML
 *
 */
public class CL_BeanParameter {

    private String m_sName = "";
    private String m_sValue = "";

    public String getName () { return m_sName; }
    public void setName (String _sName) { m_sName = _sName; }

    public String getValue () { return m_sValue; }
    public void setValue (String _sValue) { m_sValue = _sValue; }
}
