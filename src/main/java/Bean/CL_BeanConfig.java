package Bean;

import java.util.ArrayList;

/**
 * PPoPro - CL_BeanConfig Class<br>
 *
 * One column of ppopro.cfg : its place, its type (PAGE_COLUMN or PAGE_DETAILS_COLUMN), its name, its empty value and its commands
 *
 */
public class CL_BeanConfig {

    private int    m_iColumn = 0;
    private String m_sType = "";
    private String m_sName = "";
    private String m_sEmpty = "";
    private ArrayList<CL_BeanCommand> m_arlCommands = new ArrayList<CL_BeanCommand>();

    public int getColumn () { return m_iColumn; }
    public void setColumn (int _iColumn) { m_iColumn = _iColumn; }

    public String getType () { return m_sType; }
    public void setType (String _sType) { m_sType = _sType; }

    public String getName () { return m_sName; }
    public void setName (String _sName) { m_sName = _sName; }

    public String getEmpty () { return m_sEmpty; }
    public void setEmpty (String _sEmpty) { m_sEmpty = _sEmpty; }

    public ArrayList<CL_BeanCommand> getCommands () { return m_arlCommands; }
    public void setCommands (ArrayList<CL_BeanCommand> _arlCommands) { m_arlCommands = _arlCommands; }
}
