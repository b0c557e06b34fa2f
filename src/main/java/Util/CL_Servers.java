package Util;

/**
 * PPoPro - CL_Servers Class<br>
 *
 * The vendor's download hosts
 *
 */
public class CL_Servers {

    private static String[] SERVERS = { "download1.vendor.example", "download2.vendor.example" };

    public static String getRandomServer () {
        return SERVERS[(int) (Math.random() * SERVERS.length)];
    }
}
