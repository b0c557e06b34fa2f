package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * PPoPro - CL_OptionSavePane Class<br>
 *
 */
public class CL_OptionSavePane {

    /**
     * Shows the save dialog on the default file ; returns the chosen file, or null when the user cancels
     */
    public static File showSaveDialogFileWithFilter (Component _parent, JFileChooser _chooser, FileFilter _filter, String _sTitle, String _sApprove, File _fDefault) {
        _chooser.setFileFilter(_filter);
        _chooser.setDialogTitle(_sTitle);
        _chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        _chooser.setSelectedFile(_fDefault);
        if (_chooser.showDialog(_parent, _sApprove) != JFileChooser.APPROVE_OPTION) return null;
        return _chooser.getSelectedFile();
    }
}
