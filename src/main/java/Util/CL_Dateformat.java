/*
 * Returns a new yyyyMMdd formatter on each call, so callers never share one, which matters because
 * SimpleDateFormat is not thread-safe.
 */
package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * PPoPro - CL_Dateformat Class<br>
 *
 */
public class CL_Dateformat {

    public static DateFormat getyyyyMMdd () {
        return new SimpleDateFormat("yyyyMMdd");
    }
}
