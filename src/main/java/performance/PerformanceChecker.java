package performance;

import android.content.Context;

import com.baidu.homework.belvozo.config.DeviceRecommendType;
import com.baidu.homework.belvozo.config.DeviceTypeManager;

/** Whether this device is too weak for heavy effects (less than 3 GB of memory or 4 cores). */
public final class PerformanceChecker {
    private PerformanceChecker() {
    }

    public static boolean isLowPerformance(Context context) {
        return DeviceTypeManager.getRecommendType() == DeviceRecommendType.NOT_RECOMMEND.feTypeVal;
    }
}
