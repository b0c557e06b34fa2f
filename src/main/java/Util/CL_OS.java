/*
 * True when os.name, in lower case, contains "win".
 */
package Util;

/**
 * PPoPro - CL_OS Class<br>
 *
 */
public class CL_OS {

    public static boolean isWindows () {
        return System.getProperty("os.name").toLowerCase().contains("win");
    }
}
