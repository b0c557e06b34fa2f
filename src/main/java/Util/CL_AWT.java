/*
 * Factory methods build labels, text fields, buttons and combo boxes in Arial 13. All but
 * createLabel, createLabelB and createLabelBRed get a fixed preferred size of 120, 200 or 300
 * pixels wide by 25 high through the private size helper. Buttons get their listener attached as
 * they are built.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * PPoPro - CL_AWT Class<br>
 *
 * Labels, fields, buttons and combo boxes in the program's fonts and sizes
 *
 */
public class CL_AWT implements CL_Constants {

    public static JLabel createLabel (String _sText) {
        JLabel lbl = new JLabel(_sText);
        lbl.setFont(FONT_ARIAL_PLAIN_13);
        return lbl;
    }

    public static JLabel createLabelB (String _sText) {
        // Starts from a plain label, so the bold variant differs only in its font.
        JLabel lbl = createLabel(_sText);
        lbl.setFont(FONT_ARIAL_BOLD_13);
        return lbl;
    }

    public static JLabel createLabelBRed (String _sText) {
        // Builds on the bold label, adding only the red foreground.
        JLabel lbl = createLabelB(_sText);
        lbl.setForeground(Color.RED);
        return lbl;
    }

    public static JLabel createLabel120 (String _sText) {
        return size(createLabel(_sText), 120);
    }

    public static JLabel createLabel300 (String _sText) {
        return size(createLabel(_sText), 300);
    }

    public static JTextField createTextField300 () {
        JTextField txt = new JTextField();
        txt.setFont(FONT_ARIAL_PLAIN_13);
        return size(txt, 300);
    }

    /**
     * Callers such as CL_OptionsDialog keep the returned button and compare it with the event
     * source to tell their buttons apart.
     */
    public static JButton createButton120 (ActionListener _listener, String _sText) {
        return createButton(_listener, _sText, 120);
    }

    public static JButton createButton200 (ActionListener _listener, String _sText) {
        return createButton(_listener, _sText, 200);
    }

    public static JButton createButton300 (ActionListener _listener, String _sText) {
        return createButton(_listener, _sText, 300);
    }

    public static JComboBox<String> createCombo120 () {
        JComboBox<String> cbo = new JComboBox<String>();
        cbo.setFont(FONT_ARIAL_PLAIN_13);
        return size(cbo, 120);
    }

    private static JButton createButton (ActionListener _listener, String _sText, int _iWidth) {
        JButton btn = new JButton(_sText);
        btn.setFont(FONT_ARIAL_PLAIN_13);
        btn.addActionListener(_listener);
        return size(btn, _iWidth);
    }

    /**
     * The generic return type lets callers keep the JLabel, JButton or other type without a cast.
     * The preferred size only takes effect in layouts that honour it.
     */
    private static <T extends JComponent> T size (T _component, int _iWidth) {
        _component.setPreferredSize(new Dimension(_iWidth, 25));
        return _component;
    }
}
