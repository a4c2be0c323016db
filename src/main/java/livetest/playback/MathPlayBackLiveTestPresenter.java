/*
 * Plays the H5 test page during lesson playback and reacts to it closing. The constructor
 * registers this presenter as the controller's hide listener and installs a show-status adapter:
 * onShowing attaches a KeyboardBinder to the page's web view, and onShowSuccess forwards to the
 * TestVisibilityListener. onTestConfirm shows the page for the model's test item. onHided skips
 * playback past the test when the hidden page matches that item, then notifies the same listener.
 * That listener comes only from onPlaybackEvent, so show and hide events before that call reach no
 * listener.
 */
package livetest.playback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.belvozo.base.StatOnShowAlriLixCurStatusAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.livetest.playback.LiveTestPlaybackPresenter;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.widget.CacheHybridWebView;

import app.plugin.KeyboardBinder;

import livetest.view.LiveTestController;
import livetest.view.SeekView;
import logging.DebugLogger;

public class MathPlayBackLiveTestPresenter extends LiveTestPlaybackPresenter implements OnHideAlriLixListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlriLixController h5Controller;
    private TestVisibilityListener hideListener;
    private KeyboardBinder keyboardHelper;

    public MathPlayBackLiveTestPresenter(@NonNull LiveTestController model, @NonNull SeekView seekView, AlriLixController h5Controller) {
        super(model, seekView);
        this.h5Controller = h5Controller;
        // h5Controller is dereferenced at once, so the constructor needs it non-null even though
        // onTestConfirm checks it later.
        h5Controller.setHideAlriLixListener(this);
        this.h5Controller.setShowAlriLixCurStatus(new StatOnShowAlriLixCurStatusAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShowing(AlriLixConfig config) {
                if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19799, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                    super.onShowing(config);
                    if (config != null) {
                        CacheHybridWebView webView = config.webView;
                        // A new binder replaces the previous one on every onShowing. The same
                        // object is also stored on the web view under R.id.live_keyboard_tag.
                        MathPlayBackLiveTestPresenter.this.keyboardHelper = new KeyboardBinder(config.activity, config.contentView, webView);
                        webView.setTag(R.id.live_keyboard_tag, MathPlayBackLiveTestPresenter.this.keyboardHelper);
                    }
                }
            }

            @Override
            public void onShowSuccess(AlriLixConfig config) {
                if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19798, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                    super.onShowSuccess(config);
                    // Null until onPlaybackEvent has been called, in which case the show is not
                    // forwarded.
                    if (MathPlayBackLiveTestPresenter.this.hideListener != null) {
                        MathPlayBackLiveTestPresenter.this.hideListener.onShow();
                    }
                }
            }
        });
    }

    @Override
    public void onPlaybackEvent(TestVisibilityListener listener) {
        this.hideListener = listener;
    }

    @Override
    public void onHided(AlriLixConfig config) {
        // Requires config, the model and its test item to be present; otherwise neither the seek
        // nor onHide happens.
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19797, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported && config != null && this.model != null && this.model.getTestItem() != null) {
            String callbackUrl = config.url;
            int callbackPid = config.id;
            String exceptedUrl = this.model.getTestItem().testUrl;
            int exceptedPid = this.model.getTestItem().pid;
            // Url and pid must both match, e.g. "a"/5 against "a"/5 seeks past the test, while
            // "a"/6 does not.
            boolean equals = TextUtils.equals(callbackUrl, exceptedUrl);
            boolean equalId = callbackPid == exceptedPid;
            if (equals && equalId) {
                seekPastTest();
            }
            // Runs whether or not the page matched, so the listener hears about every hide that
            // passes the guard.
            if (this.hideListener != null) {
                this.hideListener.onHide();
            }
        }
    }

    @Override
    public void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19796, new Class[0], Void.TYPE).isSupported) {
            DebugLogger.debug("MathPlayBackLiveTestPresenter.submitSuccess");
            // The only effect is setting the inherited hasCommitted flag; nothing is closed or
            // reported here.
            hasCommitted = true;
        }
    }

    @Override
    public void onTestConfirm() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19795, new Class[0], Void.TYPE).isSupported && this.h5Controller != null) {
            // A missing controller makes the whole method a no-op. An empty url means the model or
            // its item was missing, which also keeps the pid read below from failing on null.
            String url = "";
            if (!(this.model == null || this.model.getTestItem() == null)) {
                url = this.model.getTestItem().testUrl;
            }
            DebugLogger.debug("MathPlayBackLiveTestPresenter.enterTest url=[" + url + "]");
            if (!TextUtils.isEmpty(url)) {
                this.h5Controller.show(url, this.model.getTestItem().pid);
            }
        }
    }

    @Override
    public void bindTestItem(Videomap.ExerciseNewListItem item) {
        if (!PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 19794, new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported && this.model != null) {
            // The model is updated from the playback exercise item only when it exists; with no
            // model the item is ignored.
            this.model.updateFromPrimaryMathItem(item);
        }
    }
}
