/*
 * Shows a star and credit reward dialog for the "loadCredit" call. It reads a star description and
 * a score from the page's JSON, turns the score into text, fetches the reward dialog service by
 * route, and has it build and show the dialog on the activity.
 */
package com.syronix.airclass.live.h5.action;

import service.ServiceLocator;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.IRewardDialogService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示星级和学分奖励弹窗
 */
@FeAction(name = "loadCredit")
public class LiveloadCreditAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, returnCallback}, this, changeQuickRedirect, false, 17800, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported || activity == null || jsonObject == null) {
            return;
        }
        // Any exception from the route lookup or the dialog is caught and printed; the page
        // receives no reply either way.
        try {
            int score = jsonObject.optInt("score");
            String startCountDesc = jsonObject.optString("starCountDesc");
            String scoreDesc = "";
            // A score of 0, a negative one or a missing one leaves scoreDesc empty; score 5 gives
            // "5学分".
            if (score > 0) {
                scoreDesc = score + "学分";
            }

            IRewardDialogService service = (IRewardDialogService) ServiceLocator.getRouter()
                    .build("/teachsenior/live/rewarddialog").navigation();

            service.showDialog(activity, service.buildStarAndScoreDiaologOptionForInstance(startCountDesc, scoreDesc));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
