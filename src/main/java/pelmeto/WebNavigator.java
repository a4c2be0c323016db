/*
 * Opens a URL on the main thread. It first asks the IntentService for a WEBURL intent that carries
 * the URL under the key gotourl, and starts that intent from the given context. If no intent is
 * produced, it falls back to the router path /app/sale/openwindow, but only for a logged-in user.
 * Callers reach it through a lazily created singleton returned by getInstance.
 */
package pelmeto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.adsdk.constant.AdSdkTag;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import service.ServiceLocator;
import com.baidu.homework.common.login.LoginUtils;

public class WebNavigator {

    /**
     * The double-checked locking in getInstance needs volatile, so that another thread never sees
     * a partly constructed instance.
     */
    private static volatile WebNavigator instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebNavigator() {

    }

    public static WebNavigator getInstance(){
        // If PatchProxy reports the call as supported, its result replaces the singleton lookup
        // entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16948, new Class[0], WebNavigator.class);
        if (result.isSupported) {
            return (WebNavigator) result.result;
        }
        // The outer check skips the class lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (WebNavigator.class) {
                if (instance == null) {
                    instance = new WebNavigator();
                }
            }
        }

        return instance;
    }

    public void openUrl(final Context context, final String url) {

        // An empty or null URL returns here, before any work is posted.
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 16949, new Class[]{Context.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(url)) {
            return;
        }

        // The intent lookup and startActivity are deferred to a Worker handed to
        // TaskUtils.postOnMain. The worker captures context and url as final values.
        TaskUtils.postOnMain(new Worker() {
            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16950, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gotourl", url);
                Intent intent = null;
                // Any exception from the service lookup or from createIntent is only logged.
                // intent then stays null, and the router fallback below is taken.
                try {
                    intent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.WEBURL, bundle);
                } catch (Exception e) {
                    AdSdkTag.Companion.getL().i("[AdSdkTag]", "openWebView" + " error " + e.getMessage());
                }
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    // When no intent could be built and the user is not logged in, the URL is
                    // dropped without any report.
                    if (LoginUtils.getInstance().isLogin()) {
                        ServiceLocator.getRouter().build("/app/sale/openwindow").withString("INPUT_URL", url).navigation();
                    }
                }
            }
        });

    }

}
