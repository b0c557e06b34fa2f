/*
 * Copies a file, replacing any existing target. On failure it shows an error dialog with the
 * message and the source name instead of throwing, so the caller cannot tell the copy failed.
 */
package Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

/**
 * PPoPro - CL_File Class<br>
 *
 */
public class CL_File {

    public static void copy (File _fSource, File _fTarget) {
        try {
            Files.copy(_fSource.toPath(), _fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + _fSource.getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE);
        }
    }
}
