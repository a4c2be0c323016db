/*
 * Web action registered as "correctPrePlay" that asks PlayComponentService to preload video slices
 * listed by the page. Each URL in preloadList becomes one SliceVideoInfo, and all of them go to a
 * single preload call. Without the service it logs, and QA or debug builds also show a toast; the
 * callback is never used.
 */
package com.dradenor.yike.ai.teaching.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.ai.teaching.AITeachingUtil;
import com.dradenor.yike.ai.teaching.service.PlayComponentService;
import com.dradenor.yike.ai.teaching.service.SliceVideoInfo;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.BelvoZoManager;

import service.ServiceLocator;

/**
 * <p>Title: CorrectPreCacheAction</p>
 * Description：提前缓存资源
 */
@FeAction(name = "correctPrePlay")
public final class CorrectPreCacheAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject json, HybridWebView.ReturnCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, json, callback}, this, changeQuickRedirect, false, 38193, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AITeachingUtil.INSTANCE.getL().e("action", "correctPrePlay json = " + json);
        PlayComponentService playComponentService = ServiceLocator.getServiceProvider().getService(PlayComponentService.class);
        if (playComponentService != null) {
            JSONArray preloadList = null;

            if (json != null) {
                 // getJSONArray throws JSONException when preloadList is absent or not an array,
                 // so that error leaves onAction before any preload.
                 preloadList = json.getJSONArray("preloadList");
            }

            // Reached with null only when json itself was null; the empty array then leads to
            // preload with an empty list.
            if (preloadList == null) {
                preloadList = new JSONArray();
            }

            ArrayList<SliceVideoInfo> infos = new ArrayList<>();
            // The length is read once before the loop, and the array is not changed inside it.
            for (int i = 0, size = preloadList.length(); i < size; i++) {
                String url = preloadList.getString(i);
                // Each entry's index becomes its id: the third URL gets "2". Each URL passes
                // through CollectionsKt.listOf first.
                infos.add(new SliceVideoInfo(String.valueOf(i), CollectionsKt.listOf(url)));
            }
            // Sends the whole batch in one call, even when it is empty.
            playComponentService.preload(infos);
        } else {
            AITeachingUtil.INSTANCE.getL().e("action", "correctPlay service is null");
            if (BelvoZoManager.isQaOrDebug()) {
                ToastUtil2.showToast("请检查播放组件是否正常");
            }
        }
    }
}
