/*
 * Static settings shared app-wide; watchMode starts false, locale English and speedUnit "mph"
 * until other code assigns them.
 */
package app.gps;

import java.util.Locale;

public class AppSettings
{
	public static boolean alarmEnabled;
	public static boolean trackingEnabled;
	public static boolean watchMode = false;

	public static boolean voiceEnabled;
	public static int voiceIndex;
	public static Locale locale = Locale.ENGLISH;
	public static String speedUnit = "mph";
}
