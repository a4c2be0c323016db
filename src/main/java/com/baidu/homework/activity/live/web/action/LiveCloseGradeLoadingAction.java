/*
 * Forwards a web-page request to the hosting activity, asking it to close its primary switch view.
 * The JSON data and return callback are never read, and nothing is sent back to the page.
 */
package com.baidu.homework.activity.live.web.action;

import android.app.Activity;

import com.baidu.homework.activity.live.web.PrimarySwitchHost;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCloseGradeLoadingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ReturnCallback returnCallBack) throws JSONException {
        // Returns early in two cases: PatchProxy reports a redirected implementation, or the
        // activity does not implement PrimarySwitchHost. In the second case the request is
        // silently ignored.
        if (PatchProxy.proxy(new Object[]{activity, data, returnCallBack}, this, changeQuickRedirect, false, 3371, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported || !(activity instanceof PrimarySwitchHost)) {
            return;
        }
        ((PrimarySwitchHost) activity).closePrimarySwitchView();
    }
}
