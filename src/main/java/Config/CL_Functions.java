package Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PPoPro - CL_Functions Class<br>
 *
 * The commands of ppopro.cfg ; where nothing is found they give "", so that the column's empty value shows
 *
 */
public class CL_Functions {

    // REGEX : THE FIRST MATCH OF P1
    public static String regex (String _sP1, String _sText) {
        Matcher m = Pattern.compile(_sP1).matcher(_sText);
        return m.find() ? m.group() : "";
    }

    // REGEX1 : THE PART MATCHED BY P2 IN THE FIRST MATCH OF P1(P2)P3
    public static String regex1 (String _sP1, String _sP2, String _sP3, String _sText) {
        Matcher m = matcher(_sP1, _sP2, _sP3, _sText);
        return m.find() ? m.group("ppopro") : "";
    }

    // REGEXN : THE SAME FOR EVERY MATCH, JOINED BY ", "
    public static String regexn (String _sP1, String _sP2, String _sP3, String _sText) {
        Matcher m = matcher(_sP1, _sP2, _sP3, _sText);
        StringBuilder sb = new StringBuilder();
        while (m.find()) sb.append(sb.length() > 0 ? ", " : "").append(m.group("ppopro"));
        return sb.toString();
    }

    // FIRST : THE TEXT WITHOUT ITS FIRST N CHARACTERS
    public static String first (int _n, String _sText) {
        return (_n < _sText.length()) ? _sText.substring(_n) : "";
    }

    // LAST : THE TEXT WITHOUT ITS LAST N CHARACTERS
    public static String last (int _n, String _sText) {
        return (_n < _sText.length()) ? _sText.substring(0, _sText.length() - _n) : "";
    }

    // LEFT : THE FIRST N CHARACTERS
    public static String left (int _n, String _sText) {
        return _sText.substring(0, Math.min(_n, _sText.length()));
    }

    // RIGHT : THE LAST N CHARACTERS
    public static String right (int _n, String _sText) {
        return _sText.substring(Math.max(0, _sText.length() - _n));
    }

    // PREVIOUS : THE TEXT BEFORE THE FIRST S
    public static String previous (String _s, String _sText) {
        int i = _sText.indexOf(_s);
        return (i < 0) ? "" : _sText.substring(0, i);
    }

    // NEXT : THE TEXT AFTER THE FIRST S
    public static String next (String _s, String _sText) {
        int i = _sText.indexOf(_s);
        return (i < 0) ? "" : _sText.substring(i + _s.length());
    }

    private static Matcher matcher (String _sP1, String _sP2, String _sP3, String _sText) {
        return Pattern.compile(_sP1 + "(?<ppopro>" + _sP2 + ")" + _sP3).matcher(_sText);
    }
}
