package Util;

/**
 * PPoPro - CL_ABC Class<br>
 *
 * Turns each digit of a licence code into a letter : 0 is A, 1 is B ... 9 is J
 *
 */
public class CL_ABC {

    public static String convert (String _s) {
        StringBuilder sb = new StringBuilder();
        for (char c : _s.toCharArray()) {
            sb.append(Character.isDigit(c) ? (char) ('A' + (c - '0')) : c);
        }
        return sb.toString();
    }
}
