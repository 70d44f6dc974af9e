/*
 * Keeps int and boolean settings in one app-private SharedPreferences file named by PREFS_NAME,
 * fetched again from the given context on every call; getters return def for a key never written.
 */
package com.lanvafen.v8launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the launcher settings, all kept in one SharedPreferences file of the app.
 */
public class SettingsPrefs
{
	public static final String PREFS_NAME = "launcher_settings";
	
	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static int getInt(Context context, String key, int def)
	{
		return prefs(context).getInt(key, def);
	}
	
	public static void putInt(Context context, String key, int value)
	{
		// apply() changes the in-memory values at once, so a getter called right after sees the
		// new value, and writes to disk in the background.
		prefs(context).edit().putInt(key, value).apply();
	}
	
	public static boolean getBoolean(Context context, String key, boolean def)
	{
		return prefs(context).getBoolean(key, def);
	}
	
	public static void putBoolean(Context context, String key, boolean value)
	{
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
