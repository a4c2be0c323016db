package navigator;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.common.net.model.v1.Videomap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a screen was opened with.
 */
public class ActivityNavigator {

    /**
     * The video maps passed to a playback screen: a list of Videomap kept under {@code key}, either
     * in the bundle extra {@code bundleKey} or directly in the intent's extras. Null when none was
     * passed (the screen then loads the maps itself).
     */
    public static List<Videomap> parseVideoMaps(Intent intent, String key, String bundleKey) {
        if (intent == null) {
            return null;
        }
        Serializable value = null;
        Bundle bundle = intent.getBundleExtra(bundleKey);
        if (bundle != null) {
            value = bundle.getSerializable(key);
        }
        if (value == null) {
            value = intent.getSerializableExtra(key);
        }
        if (!(value instanceof List)) {
            return null;
        }
        List<Videomap> maps = new ArrayList<>();
        for (Object item : (List<?>) value) {
            if (item instanceof Videomap) {
                maps.add((Videomap) item);
            }
        }
        return maps;
    }
}
