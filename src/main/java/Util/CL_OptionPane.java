/*
 * Wraps JOptionPane's message and confirm dialogs, replacing a String message with a label in the
 * program's font. Other message objects pass through unchanged.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * PPoPro - CL_OptionPane Class<br>
 *
 * JOptionPane's dialogs, their text in the program's font
 *
 */
public class CL_OptionPane {

    public static void showMessageDialog (Component _parent, Object _message, String _sTitle, int _iType) {
        JOptionPane.showMessageDialog(_parent, label(_message), _sTitle, _iType);
    }

    public static int showConfirmDialog (Component _parent, Object _message, String _sTitle, int _iOption) {
        // Returns JOptionPane's result code for the button the user chose.
        return JOptionPane.showConfirmDialog(_parent, label(_message), _sTitle, _iOption);
    }

    private static Object label (Object _message) {
        return (_message instanceof String) ? CL_AWT.createLabel((String) _message) : _message;
    }
}
