/*
 * Validates a user name against a licence code by deriving a code from the name's characters and
 * comparing the two. It returns true only for a matching code whose user begins with PO or PY. For
 * any other matching user it marks the installation in the parameters and registry, shows a dialog
 * for thirty seconds and ends the process. Callers must therefore expect that a call may never
 * return.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
 * CL_Licence control class
 */
public class CL_Licence implements CL_Constants
{
  /**
   * Checks the code against the one derived from the user name.
   * A matching code for a user not starting with PO or PY blocks the
   * installation as pirated and exits.
   */
  public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
  {
    String                      strCodeEntered = "";
    int                         intCodeEntered1 = 0;
    int                         intCodeEntered2 = 0;
    int                         intCodeEntered3 = 0;
    int                         intCodeEntered4 = 0;
    // Names of 10 characters or fewer are rejected before any code is derived.
    if (_user.length() > 10)
    {
      for (int i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int  j = (int)c;
        // Each of the four sums adds one term per character, computed from the char value modulo a
        // small number; here each term lies between 17 and 29, and in the next three sums between
        // 61 and 75, 24 and 54, and 90 and 114.
        intCodeEntered1 += (j % 3) * 6 + 17;
      }
      for (int i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int  j = (int)c;
        intCodeEntered2 += (j % 8) * 2 + 61;
      }
      for (int i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int  j = (int)c;
        intCodeEntered3 += (j % 7) * 5 + 24;
      }
      for (int i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int  j = (int)c;
        intCodeEntered4 += (j % 5) * 6 + 90;
      }
      // The four sums are joined with '-' and then passed through CL_ABC.convert before
      // comparison.
      strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
      strCodeEntered = CL_ABC.convert(strCodeEntered);
      // String concatenation turns a null code into the text "null", so a null code compares as a
      // string instead of throwing.
      String          strCode = "" + _code;
      if (strCode.equals(strCodeEntered))
      {
        if (_user.startsWith("PO") || _user.startsWith("PY"))
          return true;
        CL_Parameters.set("TRYS", "true");
        CL_Registry.blockPirate();
        if (_licenceDlg != null)
          _licenceDlg.setVisible(false);
        CL_PiratesDlg       piratesDlg = new CL_PiratesDlg();
        piratesDlg.setVisible(true);
        // Forces an immediate paint, because the sleep below blocks the calling thread and the
        // dialog would otherwise stay blank.
        piratesDlg.update(piratesDlg.getGraphics());
        try { Thread.sleep((long)30000); } catch (InterruptedException e) { }
        piratesDlg.setVisible(false);
        System.exit(0);
      }
      else
        return false;
    }
    else
      return false;
    // Needed by the compiler, because System.exit is an ordinary method call and the branch above
    // is not known to end.
    return false;
  }
}
