/*
 * Caches one SharedPreferences file, opened in private mode on first use. Later calls reuse it
 * whatever context they pass.
 */
package network.cronet;

import android.content.Context;
import android.content.SharedPreferences;

public class CronetPrefs {
	
	private static SharedPreferences prefs;

	
	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("cronet_preference", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static String getString(Context context, String key) {
		// A missing key yields an empty string.
		String res = getPrefs(context).getString(key, "");
		return res;
	}
	
	public static void putString(Context context, String key, String value) {
		// apply writes in the background and returns at once.
		getPrefs(context).edit().putString(key, value).apply();
	}

}
