/*
 * Checks a time-limited licence against a date fetched from a remote service. getTimeOnLine sends
 * the registered user name and licence, then pulls out the date text that sits between DDD markers
 * in the reply. isLicenceExpired and getTimeLeft parse that text with DATEFORMATddMMyyyy, falling
 * back to DATEFORMATMMyyyy, and compare it with an expiry read from the last six characters of the
 * user name. A network or parse failure shows a message and exits the process.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants {
		
	private static String	URL_TIMESTAMP 	= "https://activ.vendor.example/time.aspx";

	public static boolean isLicenceExpired() {
		String sUser = CL_RegistryUser.getName();
		// GR, EN and SI users do not expire
		if(sUser.substring(2,sUser.indexOf("-")).equals("GR") || sUser.substring(2,sUser.indexOf("-")).equals("EN") || sUser.substring(2,sUser.indexOf("-")).equals("SI")) {
			return false;
		}
		else {
			Date d1 = null;
			Date d2 = null;
			try {
				try {
					d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
				}
				catch (ParseException e1) {
					// The fallback calls getTimeOnLine again, which makes a second request to the
					// service.
					d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
				}
				// The last six characters of the user name are parsed as the expiry date.
				d2 = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
			} 
			catch (ParseException e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			return d1.before(d2);
		}
	}

	public static int getTimeLeft(String _user) {
		// An empty user returns 0 without contacting the service.
		if(_user.equals("")) {
			return 0;
		}
		else {
			Date d1 = null;
			Date d2 = null;
			try {
				try {
					d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
				}
				catch (ParseException e1) {
					d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
				}
				d2 = DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
			} 
			catch (ParseException e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			// This is the number of days from the online date to the expiry, and it is positive
			// while the expiry lies ahead.
			int d = calculateDifference(d2, d1);
			// GR, EN and SI users do not expire
			if(_user.substring(2,_user.indexOf("-")).equals("GR") || _user.substring(2,_user.indexOf("-")).equals("EN") || _user.substring(2,_user.indexOf("-")).equals("SI")) {
				while(d <= 0) d += 365;
				return d;
			}
			else {
				return d;
			}
		}
	}
	
	public static String getTimeOnLine() {
		String sResult = null;
		BufferedReader in = null;
		try {
			URL homepage = new URL(URL_TIMESTAMP+"?us="+CL_RegistryUser.getName()+"&li="+CL_RegistryUser.getLicence());
			URLConnection myConnection = homepage.openConnection();
			in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
			String inputLine = null;
			while ((inputLine = in.readLine()) != null) {
				// Each line is searched for digits and slashes wrapped in "DDD" markers, and the
				// inner pattern strips the markers, so "DDD1/2/3DDD" yields "1/2/3". The last
				// match wins, and the result stays null when nothing matches.
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
			   	Matcher myMatcher = myPattern.matcher(inputLine);
			    while (myMatcher.find()) {
			    	Pattern myPattern2 = Pattern.compile("[0-9/]+");
			       	Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			       	while (myMatcher2.find()) {
			       		sResult = myMatcher2.group();
			       	}
			   	}
			}
		}
		catch (Exception e) {
			// Any failure here, such as an unreachable server, shows the message and ends the
			// process.
			JOptionPane.showMessageDialog(null, e.getMessage(), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		finally {
			try {
                if(in!= null) {
	             	in.close();
	            }
            }
            catch(IOException e) {
                
            }
		}
		return sResult;
	}
	
	/**
	 * Counts days from b to a with 365-day years and day-of-year offsets, ignoring leap days. With
	 * a on day 10 of year N+1 and b on day 360 of year N, the result is 365 + 10 - 360 = 15.
	 */
	private static int calculateDifference(Date a, Date b) {
		int difference = 0;
		Calendar cA = Calendar.getInstance();
		Calendar cB = Calendar.getInstance();
		cA.setTime(a);
		cB.setTime(b);
		difference = (cA.get(Calendar.YEAR) - cB.get(Calendar.YEAR)) * 365 + cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR);
		return difference;
	}
}
