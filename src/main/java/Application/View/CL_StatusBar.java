package Application.View;

import Constants.CL_Constants;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * PPoPro - CL_StatusBar Class<br>
 *
 * The line at the bottom of the main window
 *
 */
public class CL_StatusBar extends JLabel implements CL_Constants {

    private static final long serialVersionUID = 1L;

    public CL_StatusBar () {
        super(" ");
        setFont(FONT_ARIAL_PLAIN_12);
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }
}
