/*
 * Pairs a stream ID with its sound level. streamId starts as an empty string rather than null, so
 * a fresh bean prints and concatenates without a null.
 */
package app.stream.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SoundLevelBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String streamId = "";
    public float soundLevel;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26736, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return "SoundLevelBean{streamID='" + this.streamId + '\'' + ", soundLevel=" + this.soundLevel + '}';
        }
    }
}
