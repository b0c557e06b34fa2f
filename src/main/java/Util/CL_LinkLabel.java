/*
 * A blue label with a hand cursor that, when clicked, opens its address in the default browser
 * through java.awt.Desktop.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * PPoPro - CL_LinkLabel Class<br>
 *
 * A label that opens its address in the desktop's browser when clicked
 *
 */
public class CL_LinkLabel extends JLabel implements CL_Constants {

    private static final long serialVersionUID = 1L;

    public CL_LinkLabel (String _sText, final String _sAddress) {
        super(_sText);
        setFont(FONT_ARIAL_PLAIN_13);
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked (MouseEvent e) {
                // Where browsing is not supported, a click does nothing. A malformed address or a
                // failed browse is printed and ignored.
                if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                    try { Desktop.getDesktop().browse(new URI(_sAddress)); } catch (Exception e1) { e1.printStackTrace(); }
                }
            }
        });
    }
}
