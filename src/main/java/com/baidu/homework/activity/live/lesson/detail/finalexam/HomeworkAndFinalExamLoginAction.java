/*
 * Bridges a web page's "homeworkAndFinalExamLogin" call to the user service's re-login dialog. It
 * passes the activity, the page's JSON parameters and the return callback through unchanged, so
 * the service can answer the page itself. The PatchProxy check at the start lets an installed
 * patch take over the call; when that check reports isSupported, the method returns without
 * opening the dialog.
 */
package com.baidu.homework.activity.live.lesson.detail.finalexam;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "homeworkAndFinalExamLogin")
@Deprecated
public class HomeworkAndFinalExamLoginAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 1195, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceProvider.get(UserService.class).reLoginDialog(activity, jsonObject, returnCallback);
    }
}
