package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;

/**
 * The commit button of the login pages: one button that shows its text, turns into its loading
 * text while the request runs ({@link #settingState}), and reports to its callback. A tap first
 * asks the callback; when that answers true (input refused, or the page does the work itself) no
 * request is made, otherwise {@link #onRequest()} runs the subclass's request.
 */
public abstract class AbsCommitButton<C extends AbsCommitButton.CommitButtonConfig> extends FrameLayout {
    /** States for {@link #settingState}. */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NORMAL = 3;

    protected Button btnCommit;
    protected CommitButtonCallback callback;
    private C config;
    private int state = STATE_NORMAL;

    public AbsCommitButton(@NonNull Context context) {
        this(context, null);
    }

    public AbsCommitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCommitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        btnCommit = new Button(context);
        btnCommit.setAllCaps(false);
        addView(btnCommit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        btnCommit.setOnClickListener(v -> commit());
        setupView();
    }

    /** Sets the texts; subclasses call super and then {@link #config} their texts. */
    public void setupView() {
    }

    /** Shows the config's text (or its loading text while loading). */
    public AbsCommitButton<C> config(C config) {
        this.config = config;
        refreshText();
        return this;
    }

    public C getConfig() {
        return config;
    }

    public AbsCommitButton<C> setCallback(CommitButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    /** A tap, as the button runs it. */
    public void commit() {
        if (state == STATE_LOADING) {
            return;
        }
        if (callback != null && callback.onBeforeCommit()) {
            return;
        }
        onRequest();
    }

    /** The request; subclasses call super (loading state) and then post. */
    public void onRequest() {
        settingState(STATE_LOADING);
    }

    /** {@link #STATE_SUCCESS}, {@link #STATE_LOADING} (disabled, loading text) or {@link #STATE_NORMAL}. */
    public void settingState(int state) {
        this.state = state;
        btnCommit.setClickable(state != STATE_LOADING);
        refreshText();
    }

    public int getState() {
        return state;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnCommit.setEnabled(enabled);
    }

    public boolean isCommitEnabled() {
        return btnCommit.isEnabled();
    }

    public CharSequence getText() {
        return btnCommit.getText();
    }

    private void refreshText() {
        if (config == null) {
            return;
        }
        if (state == STATE_LOADING && config.loadingText != null) {
            btnCommit.setText(config.loadingText + (config.loadingSuffix == null ? "" : config.loadingSuffix));
        } else {
            btnCommit.setText(config.text);
        }
    }

    /** The button's texts. */
    public static class CommitButtonConfig {
        public String text = "";
        public String loadingText;
        public String loadingSuffix;

        public CommitButtonConfig setText(String text) {
            this.text = text;
            return this;
        }

        public CommitButtonConfig setLoadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public CommitButtonConfig setLoadingSuffix(String loadingSuffix) {
            this.loadingSuffix = loadingSuffix;
            return this;
        }
    }

    /**
     * Told before a request (true: make none) and of its outcome. The pages name these hooks in
     * two ways; each pair below is one hook: onBeforeCommit/onCommit/beforeCommit,
     * onSuccess/onCommitSuccess, onError/onFailed/onCommitError.
     */
    public abstract static class CommitButtonCallback {
        public boolean onBeforeCommit() {
            return onCommit();
        }

        public boolean onCommit() {
            return beforeCommit();
        }

        public boolean beforeCommit() {
            return false;
        }

        public void onSuccess(LiveUserInfo data) {
            onCommitSuccess(data);
        }

        public void onCommitSuccess(LiveUserInfo data) {
        }

        public void onError(NetError error) {
            onFailed(error);
        }

        public void onFailed(NetError error) {
            onCommitError(error);
        }

        public void onCommitError(NetError error) {
        }
    }

    /** The callback under the name the find-password page uses. */
    public abstract static class CommitCallback extends CommitButtonCallback {
    }
}
