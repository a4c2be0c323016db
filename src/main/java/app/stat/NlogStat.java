/*
 * Forwards named statistic events to UserCenterService, which it looks up through ServiceProvider.
 * recordStat sends a tag with a single content value, and recordStatWithParams sends a tag with
 * two key/value pairs. Both methods first let a PatchProxy redirect handle the call.
 */
package app.stat;

import com.baidu.homework.activity.user.UserCenterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;

public class NlogStat {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void recordStat(String tag, String content) {
        if (PatchProxy.proxy(new Object[]{tag, content}, null, changeQuickRedirect, true, 3555,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The content goes into value2, with key1, value1 and key2 set to empty strings.
        recordStatWithParams(tag, "", "", "", content);
    }

    public static void recordStatWithParams(String tag, String key1, String value1, String key2, String value2, String... extra) {
        if (PatchProxy.proxy(new Object[]{tag, key1, value1, key2, value2, extra}, null, changeQuickRedirect, true, 3557,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String[].class},
                Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(UserCenterService.class).onNlogStatEvent(tag, key1, value1, key2, value2);
    }
}
