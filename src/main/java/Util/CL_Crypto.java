package Util;

/**
 * PPoPro - CL_Crypto Class<br>
 *
 * Shifts each printable character by a key, within the printable characters ; decr undoes what cr did
 *
 */
public class CL_Crypto {

    public static String cr (String _s, int _iKey) {
        return shift(_s, _iKey);
    }

    public static String decr (String _s, int _iKey) {
        return shift(_s, -_iKey);
    }

    public static String decr2 (String _s, int _iKey) {
        return decr(_s, _iKey);
    }

    private static String shift (String _s, int _iKey) {
        StringBuilder sb = new StringBuilder();
        for (char c : _s.toCharArray()) {
            if (c >= 32 && c <= 126) c = (char) (32 + Math.floorMod(c - 32 + _iKey, 95));
            sb.append(c);
        }
        return sb.toString();
    }
}
