package adrequest;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts API inputs through {@link Net}. A page can register paths and common parameters (for
 * example the live room a playback belongs to): every input posted to a registered path then
 * carries those parameters as well, until {@link #release()}.
 */
public class AdRequester {

    private static final Set<String> paths = new HashSet<>();
    private static final List<KeyValue<?>> commonParams = new ArrayList<>();

    private static volatile boolean preview;

    /**
     * The class's common data (JSON text) of the lesson the playback page shows; its web pages
     * ask for it. Null when no such page is open.
     */
    public static volatile String commonData;

    /** Whether the class is opened as a preview (a lesson looked at before it is given). */
    public static boolean isPreview() {
        return preview;
    }

    public static void setPreview(boolean isPreview) {
        preview = isPreview;
    }

    /** Starts with no registered paths and no common parameters. */
    public static synchronized void init() {
        paths.clear();
        commonParams.clear();
    }

    /** Inputs posted to path get the common parameters. */
    public static synchronized void registerPath(String path) {
        if (path != null) {
            paths.add(path);
        }
    }

    /** Adds a common parameter; a later one with the same name replaces it. */
    public static synchronized void addParam(KeyValue<?> param) {
        if (param == null || param.key == null) {
            return;
        }
        for (int i = commonParams.size() - 1; i >= 0; i--) {
            if (param.key.equals(commonParams.get(i).key)) {
                commonParams.remove(i);
            }
        }
        commonParams.add(param);
    }

    public static synchronized void release() {
        init();
    }

    /** Posts an input; an input whose response class is String gets the whole response text. */
    @SuppressWarnings("unchecked")
    public static <T> Request<T> post(Context context, InputBase input, Net.SuccessListener<T> successListener,
            Net.ErrorListener errorListener) {
        if (input != null && input.__aClass == String.class) {
            return (Request<T>) Net.postJson(context, withCommonParams(input),
                    (Net.SuccessListener<String>) successListener, errorListener);
        }
        return Net.post(context, withCommonParams(input), successListener, errorListener);
    }

    public static <T> Request<T> request(Context context, InputBase input, Net.SuccessListener<T> successListener,
            Net.ErrorListener errorListener) {
        return post(context, input, successListener, errorListener);
    }

    /** Asks for the ads of a place in the app (a home popup, the discovery bubble). */
    public static <T> Request<T> requestAd(Context context, InputBase input, Net.SuccessListener<T> successListener,
            Net.ErrorListener errorListener) {
        return post(context, input, successListener, errorListener);
    }

    /** Asks whether the student may talk in the lesson the input names. */
    public static <T> Request<T> requestStudentTalkStatus(Context context, InputBase input,
            Net.SuccessListener<T> successListener, Net.ErrorListener errorListener) {
        return post(context, input, successListener, errorListener);
    }

    /** Puts a recommended course into the student's course sheet. */
    public static <T> Request<T> addCollect(Context context, InputBase input, Net.SuccessListener<T> successListener,
            Net.ErrorListener errorListener) {
        return post(context, input, successListener, errorListener);
    }

    private static synchronized InputBase withCommonParams(final InputBase input) {
        if (input == null || input.__url == null || commonParams.isEmpty() || !paths.contains(input.__url)) {
            return input;
        }
        final Map<String, Object> extra = new HashMap<>();
        for (KeyValue<?> param : commonParams) {
            extra.put(param.key, param.value);
        }
        InputBase wrapped = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>(extra);
                params.putAll(input.getParams());
                return params;
            }

            @Override
            public String toString() {
                return input.toString();
            }
        };
        wrapped.__aClass = input.__aClass;
        wrapped.__url = input.__url;
        wrapped.__pid = input.__pid;
        wrapped.__method = input.__method;
        wrapped.__needCache = input.__needCache;
        return wrapped;
    }
}
