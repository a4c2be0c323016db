/*
 * Defines the commit button for quick login, which only sets its idle and loading labels during
 * setup. Click and request handling come from AbsCommitButton, since this class overrides neither
 * setData nor onRequest.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;

public class QuickLoginButton extends AbsCommitButton<QuickLoginButton.QuickLoginConfig> {
    /**
     * Patch hook: when PatchProxy reports a call as supported, its result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickLoginButton(@NonNull Context context) {
        super(context);
    }

    public QuickLoginButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLoginButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base setup must run first so that config has a built button to label.
        super.setupView();
        String text = getResources().getString(R.string.quick_approve_login_content);
        String loadingText = getResources().getString(R.string.user_new_login_btn_content_ing);
        // Only the idle label differs from the password login button; the loading text resource
        // and the "..." suffix are the same.
        config((QuickLoginConfig) QuickLoginConfig.create().setText(text).setLoadingText(loadingText).setLoadingSuffix("..."));
    }

    public static class QuickLoginConfig extends CommitButtonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Factory used by setupView; this config adds no fields beyond CommitButtonConfig.
         */
        public static QuickLoginConfig create() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3991, new Class[0], QuickLoginConfig.class);
            if (proxyResult.isSupported) {
                return (QuickLoginConfig) proxyResult.result;
            }
            return new QuickLoginConfig();
        }
    }
}
