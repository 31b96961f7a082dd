package com.cyletec.earlywaterleakalert.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Patterns;

/**
 * Saved login and settings in the Constant.DATA_FILE preferences, and device checks.
 */
public class Utils {
	private static final String USERNAME_KEY = "username_key";
	private static final String PASSWORD_KEY = "password_key";
	private static final String NOTIFICATION_EMAIL_KEY = "notification_email_key";
	private static final String SOUND_KEY = "sound_key";
	private static final String VOLUME_KEY = "volume_key";
	private static final String NOTIFICATION_KEY = "notification_key";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constant.DATA_FILE, Context.MODE_PRIVATE);
	}

	public static String getUsername(Context context) {
		return getPreferences(context).getString(USERNAME_KEY, "");
	}

	public static String getPassword(Context context) {
		return getPreferences(context).getString(PASSWORD_KEY, "");
	}

	/**
	 * Saves the login held in Constant.username and Constant.password.
	 */
	public static void saveUserInfo(Context context) {
		getPreferences(context).edit()
				.putString(USERNAME_KEY, Constant.username)
				.putString(PASSWORD_KEY, Constant.password)
				.commit();
	}

	/**
	 * Clears the saved login and the notification address.
	 */
	public static void clearData(Context context) {
		getPreferences(context).edit()
				.remove(USERNAME_KEY)
				.remove(PASSWORD_KEY)
				.remove(NOTIFICATION_EMAIL_KEY)
				.commit();
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getNotificationEmail(Context context) {
		return getPreferences(context).getString(NOTIFICATION_EMAIL_KEY, "");
	}

	/**
	 * Saves the address held in Constant.notificationEmail.
	 */
	public static void saveNotificationEmail(Context context) {
		getPreferences(context).edit().putString(NOTIFICATION_EMAIL_KEY, Constant.notificationEmail).commit();
	}

	/**
	 * The picked alarm sound as a URI string; empty for the default notification sound.
	 */
	public static String getSound(Context context) {
		return getPreferences(context).getString(SOUND_KEY, "");
	}

	public static void saveSound(Context context, String sound) {
		getPreferences(context).edit().putString(SOUND_KEY, sound).commit();
	}

	/**
	 * Display name of a picked file, or the last part of its URI when the provider gives none.
	 */
	public static String getFileName(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return uri.getLastPathSegment();
	}

	/**
	 * Alarm volume from 0 to 1; full volume until one is saved.
	 */
	public static float getVolume(Context context) {
		return getPreferences(context).getFloat(VOLUME_KEY, 1f);
	}

	public static void saveVolume(Context context, float volume) {
		getPreferences(context).edit().putFloat(VOLUME_KEY, volume).commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remembers the id of the email most recently notified.
	 */
	public static void saveNotification(Context context, int id) {
		getPreferences(context).edit().putInt(NOTIFICATION_KEY, id).commit();
	}
}
