/*
 * A popup dialog step backed by an ad request. start requests an ad for the configured position,
 * stores the response and hands it, or null, to the callback. show then lets the fragment try its
 * upgrade dialog first, and otherwise starts the popup image download. Because the ad is stored
 * only by start, show returns false until a response has arrived. Handling a response also writes
 * preferences for the discovery bubble and the jump switch, reports third-party URLs, and clears
 * the stored register-state flag.
 */
package com.baidu.homework.activity.live.main.coursepage.dialog;

import com.baidu.homework.base.Callback2;
import android.text.TextUtils;

import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.IndexAd;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import adreport.ThirdPartyUrlReporter;
import adrequest.AdRequester;
import eventbus.EventBusHelper;

public class AdPopupStep extends DialogStep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by the success handler in start, and read by show. It can be set to null when
     * the response itself is null.
     */
    private IndexAd ad;

    private final int adPosition;
    /**
     * Sent as 2 when true and 0 when false in the request input.
     */
    private boolean useAlternate;

    public AdPopupStep(LiveCourseFragment fragment, int adPosition, boolean useAlternate) {
        super(fragment);
        this.adPosition = adPosition;
        this.useAlternate = useAlternate;
    }

    @Override
    public boolean show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1849, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.ad == null || this.fragmentRef.get() == null || this.fragmentRef.get().getActivity() == null) {
            return false;
        } else {
            // Event 21 is posted before any branching, so it fires even when show then returns
            // false. dismiss posts the same event.
            EventBusHelper.postEvent(21);
            // The upgrade dialog takes precedence; when the fragment shows it, the popup image is
            // not downloaded.
            if (this.fragmentRef.get().showUpGradeDialog(this.ad)) {
                return true;
            }
            // Without popup info or an image URL there is nothing to download, so the step reports
            // that it showed nothing.
            if (this.ad.popUpAdInfo == null || TextUtils.isEmpty(this.ad.popUpAdInfo.adImg)) {
                return false;
            }
            // true is returned right after the download call, whatever that call goes on to do.
            this.fragmentRef.get().downloadPopUpAd(this.ad);
            return true;
        }
    }

    @Override
    public void dismiss() {
        // dismiss only posts event 21; it closes no dialog itself.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE).isSupported) {
            EventBusHelper.postEvent(21);
        }
    }

    @Override
    public void start(Callback2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1848, new Class[]{Callback2.class}, Void.TYPE).isSupported) {
            // With the fragment gone, the callback gets null at once and no request is sent.
            if (this.fragmentRef.get() == null) {
                callback.callback(null);
            } else {
                // Input fields in order: position, register flag as 1 or 0, stored login state, 2
                // or 0 from useAlternate, and the stored OAID string. For example, registered with
                // useAlternate false gives (adPosition, 1, loginState, 0, oaid).
                AdRequester.requestAd(this.fragmentRef.get().getActivity(), IndexAd.Input.buildInput(this.adPosition, LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE) ? 1 : 0, LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE), this.useAlternate ? 2 : 0, LivePreferenceUtils.getString(LiveCommonPreference.KEY_MSA_OAID_VALUE)), new Net.SuccessListener(){
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object o) {
                        if(PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1852, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleAd((IndexAd) o);
                    }

                    public void handleAd(IndexAd ad) {
                        if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 1851, new Class[]{IndexAd.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Stored even when null, so a later show returns false.
                        AdPopupStep.this.ad = ad;
                        // without a popup image, the discovery bubble ad is kept instead
                        if (ad != null && (ad.popUpAdInfo == null || TextUtils.isEmpty(ad.popUpAdInfo.adImg))) {
                            LivePreferenceUtils.putObject(LiveCommonPreference.KEY_FIND_BUBBLE, ad.discoveryBubbleAdInfo);
                        }
                        // The bubble's third-party URL is reported whenever bubble info exists,
                        // whether or not a popup image was returned.
                        if (!(ad == null || ad.discoveryBubbleAdInfo == null)) {
                            ThirdPartyUrlReporter.report(ad.discoveryBubbleAdInfo.thirdadurl);
                        }
                        if (!(ad == null || ad.popUpAdInfo == null)) {
                            LiveCourseFragment fragment = AdPopupStep.this.fragmentRef.get();
                            if (fragment != null) {
                                // Each popup third-party URL is reported through the fragment, and
                                // skipped if the fragment is gone. The list must be non-null here.
                                for (String url : ad.popUpAdInfo.thirdadurl) {
                                    fragment.reportAdUrl(url);
                                }
                            }
                            // handlescheme is saved even when the fragment has been collected.
                            LivePreferenceUtils.putString(LiveCommonPreference.KEY_IMP_JUMP_OTHER_APP_SWITCH, ad.popUpAdInfo.handlescheme);
                        }
                        // The register flag is cleared after every response, success or error, so
                        // the next request sends 0 for it.
                        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, false);
                        callback.callback(ad);
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError volleyError) {
                        if (PatchProxy.proxy(new Object[]{volleyError}, this, changeQuickRedirect, false, 1853, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The error path clears the same flag and passes null, so callers cannot
                        // tell a failed request from a missing fragment.
                        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, false);
                        callback.callback(null);
                    }
                });
            }
        }
    }
}
