/*
 * Reads and writes single values in the private "share_date" SharedPreferences file, picking the
 * typed accessor from the runtime class of the value passed in. String, Integer, Boolean, Float
 * and Long are handled; that value must be non-null, since getClass picks the branch.
 */
package app.gps;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	public static Object get(Context context, String key, Object obj)
	{
		// Autoboxing decides the branch, so get(context, "watchMode", false) arrives as a Boolean
		// and uses getBoolean.
		String type = obj.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);

		if ("String".equals(type))
		{
			return sharedPreferences.getString(key, (String)obj);
		}
		else if ("Integer".equals(type))
		{
			return sharedPreferences.getInt(key, (Integer)obj);
		}
		else if ("Boolean".equals(type))
		{
			return sharedPreferences.getBoolean(key, (Boolean)obj);
		}
		else if ("Float".equals(type))
		{
			return sharedPreferences.getFloat(key, (Float)obj);
		}
		else if ("Long".equals(type))
		{
			return sharedPreferences.getLong(key, (Long)obj);
		}

		// Unsupported types return null instead of a stored value.
		return null;
	}

	public static void put(Context context, String key, Object object)
	{
		String type = object.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if ("String".equals(type))
		{
			editor.putString(key, (String) object);
		}
		else if ("Integer".equals(type))
		{
			editor.putInt(key, (Integer) object);
		}
		else if ("Boolean".equals(type))
		{
			editor.putBoolean(key, (Boolean) object);
		}
		else if ("Float".equals(type))
		{
			editor.putFloat(key, (Float) object);
		}
		else if ("Long".equals(type))
		{
			editor.putLong(key, (Long) object);
		}

		// commit writes synchronously; for an unsupported type it commits an empty edit.
		editor.commit();
	}
}
