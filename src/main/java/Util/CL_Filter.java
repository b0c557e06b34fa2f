/*
 * A file-chooser filter that accepts every folder, so the user can browse, and files whose names
 * end in "." plus the extension.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * PPoPro - CL_Filter Class<br>
 *
 * Shows the folders and the files of one extension
 *
 */
public class CL_Filter extends FileFilter {

    private String m_sExtension = null;
    private String m_sDescription = null;

    public CL_Filter (String _sExtension, String _sDescription) {
        m_sExtension = _sExtension;
        m_sDescription = _sDescription;
    }

    public boolean accept (File _f) {
        // The test ignores case on both sides, so the extension "CSV" accepts "data.csv".
        return _f.isDirectory() || _f.getName().toLowerCase().endsWith("." + m_sExtension.toLowerCase());
    }

    public String getDescription () {
        return m_sDescription;
    }
}
