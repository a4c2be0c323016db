package hybrid;

import android.content.Context;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Requests a page action makes to the backend on the page's behalf: a POST of the input through
 * Net, answered on the main thread.
 */
public class HybridPageListener {

    public static <T> void request(Context context, InputBase input, Net.SuccessListener<T> successListener,
                                   Net.ErrorListener errorListener) {
        Net.post(context, input, successListener, errorListener);
    }
}
