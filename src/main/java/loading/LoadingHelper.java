package loading;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.login.LoginUtils;

/**
 * Before a page closes, makes sure the user is signed in (the replay's progress is kept for the
 * signed-in user). When nobody is signed in, the login page opens and the page is told once the
 * user is back, with whether the sign-in happened.
 */
public class LoadingHelper {
    private final Activity activity;
    private Application.ActivityLifecycleCallbacks waiting;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false when the user is signed in (nothing to wait for); otherwise opens the login
     * page, returns true and later calls {@code callback} with the sign-in result.
     */
    public boolean checkLogin(final Activity host, long lessonId, final Callback2 callback) {
        if (host == null || LoginUtils.getInstance().isLogin()) {
            return false;
        }
        release();
        waiting = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == host) {
                    release();
                    if (callback != null) {
                        callback.callback(LoginUtils.getInstance().isLogin());
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == host) {
                    release();
                }
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(waiting);
        LoginUtils.getInstance().login(host);
        return true;
    }

    public void release() {
        if (waiting != null && activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(waiting);
        }
        waiting = null;
    }
}
