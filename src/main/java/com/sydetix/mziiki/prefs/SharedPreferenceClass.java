/*
 * Static helpers over private SharedPreferences files named by prefName. The save overloads write
 * a Boolean, String or int under a key and call commit(), which writes synchronously on the
 * calling thread. Every call reopens the file and stores it in the shared static prefs field.
 */
package com.sydetix.mziiki.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceClass
{
	
	/**
	 * Holds whichever preferences file was opened last. Each helper call overwrites it, for every
	 * caller in the process.
	 */
	public static SharedPreferences prefs;

	/* save shared preference with key-value */

	public static void saveShardPrefs(Context context, String prefName, String PrefKey, Boolean value)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(PrefKey, value).commit();
	}

	public static void saveShardPrefs(Context context, String prefName, String PrefKey, String value)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.edit().putString(PrefKey, value).commit();
	}
	
	public static void saveShardPrefs(Context context, String prefName, String PrefKey, int value)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.edit().putInt(PrefKey, value).commit();
	}

	/* Retrive saved data by using key */

	public static void retriveSharedPrefs(Context context, String prefName, String PrefKey, boolean def)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.getBoolean(PrefKey, def);
	}

	public static void retriveSharedPrefs(Context context, String prefName, String PrefKey, String def)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.getString(PrefKey, def);
	}
	public static void retriveSharedPrefs(Context context, String prefName, String PrefKey, int def)
	{
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		prefs.getInt(PrefKey, def);
	}
	
	/*Delete shared prefes*/
	public static void deleteShardPrefs(Context context,String prefName, String PrefKey, String value){
		// Editor.commit applies clear() before any put, whatever the call order. So the file ends
		// holding only PrefKey with value, and every other key in prefName is removed.
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// clear() and the put are staged on one editor and written to disk by commit().
		prefs.edit().putString(PrefKey, value).clear().commit();
	}

}
