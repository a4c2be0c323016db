package deviceid;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * The device ids shown in the debug info: did and adid as the app context reports them, and the
 * OAID the app stored when the MSA SDK answered.
 */
public class DeviceIdHelper {

    public static String getDid() {
        return BaseAppContext.getDid();
    }

    public static String getAdid() {
        return BaseAppContext.getAdid();
    }

    public static String getOaid() {
        return LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE);
    }
}
