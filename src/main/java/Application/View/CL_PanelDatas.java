/*
 * Holds the extracted rows in a Swing table whose column 0 is a Boolean flag and whose other
 * columns are strings. init sets the headers, with a blank header for the flag column. addData and
 * existsData turn a semicolon line into cells. setData, removeAllDatas and resizeColumnWidth
 * change the model or table, and isMissingPageDetails scans the flags. Every change goes through
 * onEDT, which runs it on the event dispatch thread and waits for it to finish, so a worker thread
 * sees the change once the call returns. The synchronized methods keep two writers from
 * interleaving.
 */
package Application.View;

import Config.CL_Config;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * PPoPro - CL_PanelDatas Class<br>
 *
 * The table of the extracted rows : column 0 is checked while the row's detail page is still to be read, then one column per column of ppopro.cfg
 *
 */
public class CL_PanelDatas extends JPanel implements CL_Constants {

    private static final long serialVersionUID = 1L;

    private DefaultTableModel m_model = new DefaultTableModel() {
        private static final long serialVersionUID = 1L;
        // Returning Boolean.class for column 0 makes JTable draw that column as a check box; every
        // other column renders as text.
        public Class<?> getColumnClass (int _iColumn) { return (_iColumn == 0) ? Boolean.class : String.class; }
    };
    private JTable m_table = new JTable(m_model);

    public CL_PanelDatas () {
        setLayout(new BorderLayout());
        m_table.setFont(FONT_ARIAL_PLAIN_12);
        // With auto-resize off, columns keep the widths set by resizeColumnWidth, and the scroll
        // pane scrolls sideways instead of squeezing them.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public void init (ArrayList<String> _arlTitles) {
        // The copy lets the blank flag header be inserted at index 0 without changing the caller's
        // list.
        ArrayList<String> arlTitles = new ArrayList<String>(_arlTitles);
        arlTitles.add(0, "");
        m_model.setColumnIdentifiers(arlTitles.toArray());
    }

    /**
     * Adds the line "v1;v2;...;" of the page columns, returns its row
     */
    public synchronized int addData (String _sLine) {
        final Object[] row = new Object[m_model.getColumnCount()];
        // New rows are flagged only when CL_Config.ID_PAGE_DETAILS_COLUMN is above zero.
        row[0] = Boolean.valueOf(CL_Config.ID_PAGE_DETAILS_COLUMN > 0);
        // split drops trailing empty strings, so missing cells are filled with "". With three page
        // columns, "x;y;" gives flag, "x", "y", "".
        String[] sValues = _sLine.split(";");
        for (int c = 1; c < row.length; c++) row[c] = (c <= sValues.length) ? sValues[c - 1] : "";
        onEDT(() -> m_model.addRow(row));
        // onEDT has already waited for addRow, so this count includes the new row and the value is
        // that row's index.
        return m_model.getRowCount() - 1;
    }

    /**
     * Whether a row holds the same values in the page columns
     */
    public synchronized boolean existsData (String _sLine) {
        String[] sValues = _sLine.split(";");
        for (int r = 0; r < m_model.getRowCount(); r++) {
            boolean bSame = true;
            // Only as many columns as the line has values are compared. Trailing empty values are
            // dropped by split, so "a;;" matches any row whose first page column is "a".
            for (int c = 0; c < sValues.length && bSame; c++) bSame = sValues[c].equals(m_model.getValueAt(r, c + 1));
            if (bSame) return true;
        }
        return false;
    }

    public Object getData (int _iRow, int _iColumn) {
        return m_model.getValueAt(_iRow, _iColumn);
    }

    public synchronized void setData (Object _value, int _iRow, int _iColumn) {
        onEDT(() -> m_model.setValueAt(_value, _iRow, _iColumn));
    }

    public int getRowCount () {
        return m_model.getRowCount();
    }

    public int getColumnCount () {
        return m_model.getColumnCount();
    }

    public synchronized void removeAllDatas () {
        onEDT(() -> m_model.setRowCount(0));
    }

    /**
     * Whether a row's detail page is still to be read
     */
    public boolean isMissingPageDetails () {
        for (int r = 0; r < m_model.getRowCount(); r++) {
            // Boolean.TRUE.equals also handles a null cell, which counts as not flagged.
            if (Boolean.TRUE.equals(m_model.getValueAt(r, 0))) return true;
        }
        return false;
    }

    public DefaultTableModel getDatas () {
        // Returns the live model, so changes made through it do not pass through onEDT.
        return m_model;
    }

    public void resizeColumnWidth () {
        onEDT(() -> {
            for (int c = 0; c < m_table.getColumnCount(); c++) {
                int iWidth = 30;
                for (int r = 0; r < m_table.getRowCount(); r++) {
                    // Each column gets the widest rendered cell plus 10, with a floor of 30 and a
                    // cap of 300. Cells 45 and 120 wide give 130. Header text is not measured.
                    iWidth = Math.max(iWidth, m_table.prepareRenderer(m_table.getCellRenderer(r, c), r, c).getPreferredSize().width + 10);
                }
                m_table.getColumnModel().getColumn(c).setPreferredWidth(Math.min(iWidth, 300));
            }
        });
    }

    private static void onEDT (Runnable _r) {
        // invokeAndWait cannot be called from the event dispatch thread itself, so on that thread
        // the task runs directly.
        if (SwingUtilities.isEventDispatchThread()) { _r.run(); return; }
        // An interruption or an exception thrown by the task is printed and swallowed, and the
        // caller continues.
        try { SwingUtilities.invokeAndWait(_r); } catch (Exception e) { e.printStackTrace(); }
    }
}
