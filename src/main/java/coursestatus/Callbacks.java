/*
 * Refreshes the logged-in user's info from the server and stores it in UserService. checkStatus
 * posts the request and reports the outcome to an optional callback, and refreshStatus makes the
 * same call with no callback.
 */
package coursestatus;

import android.app.Activity;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

/**
 * 上课页的状态检查：登录时向服务端取最新的用户信息（年级、权益等）存进 UserService。
 * scene 标明来源（"2" 为首页上课页）。
 */
public final class Callbacks {

    public interface RequestCallback {
        void onSuccess();

        void onError(NetError error);
    }

    private Callbacks() {
    }

    /** 刷新用户状态，不关心结果 */
    public static void refreshStatus(Activity activity, String scene) {
        checkStatus(activity, scene, null);
    }

    /** 刷新用户状态；未登录时不请求，直接算成功 */
    public static void checkStatus(Activity activity, String scene, final RequestCallback callback) {
        final UserService userService = ServiceProvider.get(UserService.class);
        // A missing activity, a missing user service or a logged-out user skips the request and
        // counts as success.
        if (activity == null || userService == null || !userService.isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        Net.post(activity, LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
            @Override
            public void onResponse(LiveUserInfo response) {
                // A null response stores nothing but still reports success.
                if (response != null) {
                    userService.setUser(response);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError e) {
                // Errors reach only the callback, and the stored user stays as it was.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
