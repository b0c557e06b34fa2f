/*
 * Keeps a trial counter and two independent flags in the user-root java.util.prefs node.
 * insertKEYS records the day-of-year and year of first use only when they are absent. verifyKEYS
 * later compares today's date against them to compute the days left in a 30-day window, and writes
 * a persistent BLOCK marker once that count reaches zero. The remaining methods set or read two
 * OK/BLOCK flags under their own keys. insertKEYS must have run before verifyKEYS, since
 * verifyKEYS parses both stored values with Integer.parseInt.
 */
package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
    
    /***************************************************/
    public static void insertKEYS()
    /***************************************************/
    {
        GregorianCalendar calendar=new GregorianCalendar();
        // preference API for user
        Preferences p = Preferences.userRoot();
        // Writes only when the key is missing or empty, so repeated calls keep the first recorded
        // day instead of restarting the window.
        if (p.get("POKEY", "").equals("")){
            String sNowDay=calendar.get(GregorianCalendar.DAY_OF_YEAR)+"";
            p.put("POKEY", sNowDay);
        }
        if (p.get("POYEARKEY", "").equals(""))
            p.put("POYEARKEY", calendar.get(GregorianCalendar.YEAR)+"");
    }

    /***************************************************/
    public static int verifyKEYS()
    /***************************************************/
    {
        GregorianCalendar calendar=new GregorianCalendar();
        int NowDay=calendar.get(GregorianCalendar.DAY_OF_YEAR);

        // preference API for user
	Preferences p = Preferences.userRoot();
	// A stored BLOCK returns 0 on every later call, even if the clock is moved back, because
	// nothing in this class clears that key.
	if (p.get("POOKKEY", "").equals("BLOCK")) return 0;
        else{
            // This year ?
            if (calendar.get(GregorianCalendar.YEAR)==Integer.parseInt(p.get("POYEARKEY", ""))){
                // Days left are 30 minus the days elapsed since the stored day. For example,
                // stored day 10 and today day 25 give 30-25+10 = 15. A result of zero or less
                // falls through to blocking.
                if (30-NowDay+Integer.parseInt(p.get("POKEY", ""))>0)
                    return 30-NowDay+Integer.parseInt(p.get("POKEY", ""));
                else{
                    p.put("POOKKEY", "BLOCK");
                    return 0;
                }
            }
            // Next year ?
            else if (calendar.get(GregorianCalendar.YEAR)> Integer.parseInt(p.get("POYEARKEY", ""))){
                // Treats today as 365 days past the start of the stored year. For example, stored
                // day 350 and day 5 of the next year give 30-(5+365)+350 = 10.
                if (30-(NowDay+365)+Integer.parseInt(p.get("POKEY", ""))>0){
                    return 30-(NowDay+365)+Integer.parseInt(p.get("POKEY", ""));
                }
                else{
                    p.put("POOKKEY", "BLOCK");
                    return 0;
                }
            }
            // Stored year lies in the future
            else {
                // A stored year later than the current one is blocked straight away, with no day
                // count.
                p.put("POOKKEY", "BLOCK");
                return 0;
            }
        }
    }

    /***************************************************/
    public static boolean isPirate()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        // Only the exact string BLOCK counts, so a missing key and OK both give false.
        if (p.get("POPIRATEKEY", "").equals("BLOCK"))
            return true;

        return false;
    }

    /***************************************************/
    public static void unblockPirate()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        p.put("POPIRATEKEY", "OK");
    }

    /***************************************************/
    public static void blockPirate()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        p.put("POPIRATEKEY", "BLOCK");
    }

    /***************************************************/
    public static void blockHTTP()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        p.put("POHTTPKEY", "BLOCK");
    }

    /***************************************************/
    public static void unblockHTTP()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        p.put("POHTTPKEY", "OK");
    }

    /***************************************************/
    public static boolean isBlockHTTP()
    /***************************************************/
    {
        Preferences p = Preferences.userRoot();
        // Reads the flag written by blockHTTP and unblockHTTP, which is separate from the trial
        // key and the other flag.
        if (p.get("POHTTPKEY", "").equals("BLOCK"))
            return true;

        return false;
    }
}
