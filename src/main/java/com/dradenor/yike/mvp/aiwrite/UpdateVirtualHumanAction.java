/*
 * Handles updateVirtualHuman by turning the params x, y, width and height into FrameLayout layout
 * parameters. These are handed to the digital human service to move its root container. Nothing
 * happens when params is null or the service is not registered.
 */
package com.dradenor.yike.mvp.aiwrite;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.people.ITxPeopleSpeakService;

import org.json.JSONObject;

import service.ServiceLocator;

import logging.Logger;

@FeAction(name = "updateVirtualHuman")
public final class UpdateVirtualHumanAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger L = new Logger("tag5", true);

    public final Logger getL() {
        return L;
    }

    /**
     * Width and height round up, while x and y truncate toward zero: width 120.3 becomes 121 and x
     * 10.9 becomes 10. optDouble returns NaN for a missing key, and casting NaN to int gives 0, so
     * an absent field becomes a size or margin of 0.
     */
    private final FrameLayout.LayoutParams createLayoutParams(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 40794, new Class[]{JSONObject.class}, FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        // The MATCH_PARENT sizes are replaced right away by the width and height below.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) Math.ceil(object.optDouble("width"));
        layoutParams.height = (int) Math.ceil(object.optDouble("height"));
        layoutParams.leftMargin = (int) object.optDouble("x");
        layoutParams.topMargin = (int) object.optDouble("y");
        return layoutParams;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 40793, new Class[]{Activity.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.i("tag5", "更新数字人位置");
        if (params != null) {

            ITxPeopleSpeakService txPeopleSpeakService = ServiceLocator.getInstance().getService(ITxPeopleSpeakService.class);
            if (txPeopleSpeakService != null) {
                //更新数字人容器的位置
                txPeopleSpeakService.updateRootContainerViewPosition(createLayoutParams(params));
            }
        }
    }
}
