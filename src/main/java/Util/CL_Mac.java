package Util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * PPoPro - CL_Mac Class<br>
 *
 * The hardware address of this machine, in upper-case hexadecimal ; "" where there is none
 *
 */
public class CL_Mac {

    public static String getMacAddress () {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
