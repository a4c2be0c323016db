/*
 * Forwards a page's request input and its success and error listeners to Net.post unchanged, and
 * returns the Volley request that call creates.
 */
package netrequest;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/** Sends a page's request to the backend (Net.post). */
public class NetRequester {

    /**
     * T is the response type the success listener receives, and the returned request lets the
     * caller keep hold of the request it sent.
     */
    public static <T> Request<T> request(Context context, InputBase input, Net.SuccessListener<T> success,
                                         Net.ErrorListener error) {
        return Net.post(context, input, success, error);
    }
}
