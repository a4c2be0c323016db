/*
 * Decides whether the current device gets the reduced experience, using a JSON debug preference
 * that holds per-user-type switches and a list of device-model and OS-release pairs.
 * isReduceExperience reads the preference on each call and fills the static map through
 * addReduceConfig only while the map is empty. It then matches Build.MODEL and
 * Build.VERSION.RELEASE against every entry. Any parse failure is caught and yields false.
 */
package app.live;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.DebugPrefs;
import app.log.AppLog;

public class ReduceExperienceConfig {
    /**
     * Robust hot-patch hook; when PatchProxy reports a method as patched, the patch's result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are model-name lists and values are the OS releases allowed with them. Lists compare by
     * content, so a repeated name list replaces the earlier entry; entries are only ever added.
     */
    private static Map<List<String>, List<String>> reduceConfigMap = new HashMap<>();

    public static boolean isReduceExperience(int userType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(userType)}, null, changeQuickRedirect, true, 26343, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String config = DebugPrefs.getString("mercury_key_reduceBufferSwitchAndroid");
        try {
            AppLog.Logger.e("reduce", "config data  " + config);

            // Reads the user-type switches on every call; the list is parsed only while the map
            // is empty, so once entries exist a changed list is not read again.
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                String teacher = jsonObject.optString("teacher");
                String self = jsonObject.optString("self");
                String other = jsonObject.optString("other");
                // user types 1, 2 and 3 are switched off by "teacher", "self" and "other" set to "0"
                if (userType == 1) {
                    if ("0".equals(teacher)) {
                        return false;
                    }
                } else if (userType == 2) {
                    if ("0".equals(self)) {
                        return false;
                    }
                } else if (userType == 3) {
                    if ("0".equals(other)) {
                        return false;
                    }
                }

                // Once the map has entries, an empty array turns the loop below into a no-op.
                JSONArray jsonArray = reduceConfigMap.isEmpty() ? jsonObject.optJSONArray("list") : new JSONArray();

                // An item that is not an object, or that lacks a name or version array, throws;
                // the catch returns false and keeps any entries already added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    addReduceConfig(obj.optJSONArray("name"), obj.optJSONArray("version"));
                }
            }

            // Also reached when no preference is set; matching then uses whatever an earlier call
            // stored.
            if (reduceConfigMap.isEmpty()) {
                return false;
            }

            String curName = Build.MODEL;
            String osVer = Build.VERSION.RELEASE;

            for (Map.Entry<List<String>, List<String>> entry : reduceConfigMap.entrySet()) {
                List<String> names = entry.getKey();
                List<String> vers = entry.getValue();

                // Both lists need an exact string match; e.g. names ["A1"] with versions ["10"]
                // match only model A1 running release 10.
                if (names.contains(curName) && vers.contains(osVer)){
                    AppLog.Logger.e("reduce", "isReduceExperience true");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * optString turns non-string items into text, so a version given as the number 10 is stored as
     * "10".
     */
    private static void addReduceConfig(JSONArray names, JSONArray versions) {
        if (PatchProxy.proxy(new Object[]{names, versions}, null, changeQuickRedirect, true, 26344, new Class[]{JSONArray.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> nameList = new ArrayList<>();
        List<String> verList = new ArrayList<>();

        for (int i = 0; i < names.length(); i++) {
            nameList.add(names.optString(i));
        }

        for (int i = 0; i < versions.length(); i++) {
            verList.add(versions.optString(i));
        }

        reduceConfigMap.put(nameList, verList);
    }
}
