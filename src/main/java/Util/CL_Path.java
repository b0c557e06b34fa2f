package Util;

import Application.CL_Application;

import java.io.File;

/**
 * PPoPro - CL_Path Class<br>
 *
 * The install folder : the program's only argument, else the current folder
 *
 */
public class CL_Path {

    public static String getDefault () {
        String sPath = CL_Application.DEFAULT_JAR;
        return sPath.endsWith(File.separator) ? sPath : sPath + File.separator;
    }
}
