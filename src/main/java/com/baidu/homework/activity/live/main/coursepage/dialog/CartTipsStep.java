/*
 * A dialog step for the cart tip. start posts a cart-tips request, stores the response and passes
 * it, or null on error, to the callback. show opens the fragment's cart dialog only when the
 * stored tip has a positive cart count and a non-empty URL. dismiss closes it through the
 * fragment.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.base.Callback2;
import android.text.TextUtils;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.DiscoveryLecCarttips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CartTipsStep extends DialogStep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a response arrives; a null response is stored as well.
     */
    private DiscoveryLecCarttips cartTips;

    public CartTipsStep(LiveCourseFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.cartTips != null && this.fragmentRef.get() != null && this.fragmentRef.get().getActivity() != null && this.cartTips.leccartnum > 0 && !TextUtils.isEmpty(this.cartTips.carturl)) {
            this.fragmentRef.get().showCartDialog(this.cartTips.carturl);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], Void.TYPE).isSupported && this.fragmentRef.get() != null) {
            // Closing goes through the fragment's dismissDialogs rather than a dialog held by this
            // step, and is skipped once the fragment is gone.
            this.fragmentRef.get().dismissDialogs();
        }
    }

    @Override
    public void start(Callback2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1854, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
            // With the fragment gone, the callback gets null without any request.
            if (this.fragmentRef.get() == null) {
                callback.callback(null);
            } else {
                Net.post(this.fragmentRef.get().getActivity(), DiscoveryLecCarttips.Input.buildInput(), new Net.SuccessListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1858, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleCartTips((DiscoveryLecCarttips) o);
                    }

                    public void handleCartTips(DiscoveryLecCarttips cartTips) {
                        if (PatchProxy.proxy(new Object[]{cartTips}, this, changeQuickRedirect, false, 1857, new Class[]{DiscoveryLecCarttips.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The tip is stored before the callback runs, so a show triggered from
                        // inside the callback already sees it.
                        CartTipsStep.this.cartTips = cartTips;
                        callback.callback(cartTips);
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError volleyError) {
                        if (PatchProxy.proxy(new Object[]{volleyError}, this, changeQuickRedirect, false, 1859, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors leave any earlier cartTips in place and pass null to the
                        // callback.
                        callback.callback(null);
                    }
                });
            }
        }
    }

}
