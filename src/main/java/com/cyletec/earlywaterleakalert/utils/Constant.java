package com.cyletec.earlywaterleakalert.utils;

/**
 * Shared settings and the credentials of the current session.
 */
public class Constant {
	// Name of the SharedPreferences file that holds the saved login and settings
	public static final String DATA_FILE = "early_water_leak_alert_data";

	// Number of emails loaded per history page
	public static final int HISTORY_OFFSET = 10;

	// Mail servers; public so that a run can point them at another host
	public static String currentHost = "imap.gmail.com";
	public static String SMTPHost = "smtp.gmail.com";

	// Login of the current session and the address that is told when an alert is disabled
	public static String username = "";
	public static String password = "";
	public static String notificationEmail = "";
}
