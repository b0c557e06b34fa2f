/*
 * Shared constants that a class gets by implementing this interface, as the model and download
 * classes here do, which lets them use names like SOFTWARE without qualification. Every field is
 * implicitly public, static and final and is built once when the interface is initialized, so the
 * paths capture CL_Path.getDefault() at that moment. The values cover the product name and key
 * prefix, fonts, date formats, a file wildcard, remote address prefixes, local paths and stored
 * key names.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * PPoPro - CL_Constants Interface<br>
 *
 */
public interface CL_Constants {

    //**************************************************************************************************************************
    // constants
    //**************************************************************************************************************************

    // version / software constants
    String VERSION = "2026.0.0";
    /**
     * Used as the title of error dialogs and, lowercased with .jar appended, as the download
     * window title.
     */
    String SOFTWARE = "PPoPro";
    /**
     * PREFIX1 is put in front of each key name at the end of this interface.
     */
    String PREFIX1 = "PO";
    String PREFIX2 = "PY";

    // fonts
    Font FONT_ARIAL_PLAIN_10 = new Font("Arial Unicode MS", Font.PLAIN,  10);
    /**
     * All fonts except the Courier one share a single family and differ only in the style and
     * point size given in their names; if that family is not installed, Java falls back to its
     * default logical font.
     */
    Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN,  11);
    Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN,  12);
    Font FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS", Font.PLAIN,  13);
    Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN,  16);
    Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS", Font.PLAIN,  62);
    Font FONT_ARIAL_BOLD_11  = new Font("Arial Unicode MS", Font.BOLD,   11);
    Font FONT_ARIAL_BOLD_12  = new Font("Arial Unicode MS", Font.BOLD,   12);
    Font FONT_ARIAL_BOLD_13  = new Font("Arial Unicode MS", Font.BOLD,   13);
    Font FONT_ARIAL_BOLD_16  = new Font("Arial Unicode MS", Font.BOLD,   16);
    Font FONT_ARIAL_BOLD_18  = new Font("Arial Unicode MS", Font.BOLD,   18);
    Font FONT_ARIAL_BOLD_20  = new Font("Arial Unicode MS", Font.BOLD,   20);
    Font FONT_ARIAL_BOLD_24  = new Font("Arial Unicode MS", Font.BOLD,   24);
    Font FONT_ARIAL_BOLD_32  = new Font("Arial Unicode MS", Font.BOLD,   32);
    Font FONT_COURIER_PLAIN_12 = new Font("Courier",        Font.PLAIN,  12);

    // date formats
    DateFormat DATEFORMATHHmm           = new SimpleDateFormat("HH:mm");
    /**
     * Each format is a single instance shared by all implementers; in the patterns MM is month, mm
     * is minute and HH is the 24-hour hour.
     */
    DateFormat DATEFORMATHHmmss         = new SimpleDateFormat("HH:mm:ss");
    DateFormat DATEFORMATMMyyyy         = new SimpleDateFormat("MMyyyy");
    DateFormat DATEFORMATyyyyMMdd       = new SimpleDateFormat("yyyyMMdd");
    /**
     * The yyyyddMM variants put the day before the month, so they give a different string from
     * yyyyMMdd for the same day whenever day and month differ.
     */
    DateFormat DATEFORMATyyyyddMM       = new SimpleDateFormat("yyyyddMM");
    DateFormat DATEFORMATMMddyyyy       = new SimpleDateFormat("MM/dd/yyyy");
    DateFormat DATEFORMATddMMyyyy       = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat DATEFORMATMMddyyyyHHmm   = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    DateFormat DATEFORMATddMMyyyyHHmm   = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    DateFormat DATEFORMATyyyyMMddHHmm   = new SimpleDateFormat("yyyyMMddHHmm");
    DateFormat DATEFORMATyyyyddMMHHmm   = new SimpleDateFormat("yyyyddMMHHmm");
    DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
    DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");

    // filename
    String DEFAULT_FILENAME = "*.csv";

    // urls    
    String URL_DOWNLOADS          = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
    /**
     * All of these addresses except the upgrade one end in "=" or "?", so callers append a
     * language code or a query string.
     */
    String URL_EUROPESOFTWARES    = "https://www.vendor.example/default.aspx?LANGUAGE=";
    String URL_SOFTWARE           = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=";
    String URL_INSTALL            = "https://activ.vendor.example/install.aspx?";
    String URL_UPGRADE            = "https://www.vendor.example/UPGRADE/ppopro.txt";
    String URL_SUPPORT            = "https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=";
    String URL_ADVERTISING        = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=PO&LANGUAGE=";

    // path
    String PATH_CFG          = CL_Path.getDefault() + "ppopro.cfg";
    String PATH_LOG          = CL_Path.getDefault() + "ppopro.log";
    /**
     * Resolves to the same file as PATH_CFG.
     */
    String PATH_TEMPLATES    = CL_Path.getDefault() + "ppopro.cfg";
    String PATH_UPGRADE      = CL_Path.getDefault() + "Upgrade/ppopro.txt";

    // keys
    String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";
    /**
     * Each key is PREFIX1 joined to a name, so KEY is "POKEY" and PIRATEKEY is "POPIRATEKEY".
     */
    String KEY = PREFIX1 + "KEY";
    String YEARKEY = PREFIX1 + "YEARKEY";
    String OKKEY = PREFIX1 + "OKKEY";
    String NAMEKEY = PREFIX1 + "NAMEKEY";
    String LICENCEKEY = PREFIX1 + "LICENCEKEY";
    String HTTPKEY = PREFIX1 + "HTTPKEY";
    String DECLAREDKEY = PREFIX1 + "DECLAREDKEY";
    String PIRATEKEY = PREFIX1 + "PIRATEKEY";

}
