package com.baidu.homework.activity.live.web;

import com.baidu.homework.common.ui.widget.HybridWebView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.web.provider.LiveCloseConfirmProvider;
import com.baidu.homework.activity.live.web.provider.LiveLoadingProvider;
import com.baidu.homework.belvozo.base.LiveBaseCacheHybridFragment;
import com.syronix.page.activity.CompatTitleActivity;
import com.syronix.page.provider.BackPressedProvider;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderManager;
import com.syronix.page.provider.ShareController;

import app.web.uri.HybridParamsInfo;
import hybridcontroller.DownloadCallback;

/**
 * The web screen of the app: shows one hybrid page (an address or HTML) in a cached web view,
 * with the live loading view, the close-confirm back handling and the JS bridge. Opened with
 * {@link #createIntent(Context, String)} or the {@link Builder}; pages that open a new window
 * open another one of these.
 */
public class LiveCacheHybridActivity extends CompatTitleActivity {

    public static final String INPUT_URL = HybridParamsInfo.INPUT_URL;
    public static final String INPUT_HTML = HybridParamsInfo.INPUT_HTML;
    public static final String INPUT_TITLE = HybridParamsInfo.INPUT_TITLE;
    public static final String INPUT_LOADING_TYPE = "loadingType";

    private static final int CONTAINER_ID = View.generateViewId();

    protected LiveWebParams liveWebParams;
    protected LiveBaseCacheHybridFragment hybridFragment;

    public static Intent createIntent(Context context, String url) {
        return new Builder(context).url(url).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);

        liveWebParams = createParams();
        liveWebParams.parseIntentData(getIntent());

        Fragment existing = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (existing instanceof LiveBaseCacheHybridFragment) {
            hybridFragment = (LiveBaseCacheHybridFragment) existing;
        } else {
            hybridFragment = createFragment();
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            args.putSerializable(LiveBaseCacheHybridFragment.HYBRID_INFO, liveWebParams);
            hybridFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, hybridFragment).commitNow();
        }
    }

    /** The params this screen's pages use. */
    protected LiveWebParams createParams() {
        return new LiveWebParams();
    }

    /** The page fragment: live loading view, close confirm, cached loader. */
    protected LiveBaseCacheHybridFragment createFragment() {
        return new LivePageFragment();
    }

    public LiveBaseCacheHybridFragment getHybridFragment() {
        return hybridFragment;
    }

    /** The page's web view; null before the page is made. */
    public HybridWebView getWebView() {
        return hybridFragment == null ? null : hybridFragment.getHybridWebView();
    }

    @Override
    public void onBackPressed() {
        if (hybridFragment != null && hybridFragment.getHybridWebView() != null) {
            hybridFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hybridFragment != null) {
            hybridFragment.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Results of activities an action started from this screen go to the page's actions. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hybridFragment != null && hybridFragment.getHybridWebView() != null) {
            hybridFragment.getHybridWebView().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** The page fragment of this screen. */
    public static class LivePageFragment extends LiveBaseCacheHybridFragment {

        @Override
        public HybridParamsInfo createHybridParamsInfo() {
            return new LiveWebParams();
        }

        @Override
        public ProviderManager createProviderFactory() {
            return new ShareController() {
                @Override
                public LoadingProvider createLoadingProvider() {
                    return new LiveLoadingProvider();
                }

                @Override
                public BackPressedProvider createBackPressedProvider() {
                    return new LiveCloseConfirmProvider();
                }
            };
        }

        @Override
        public DownloadCallback createUrlLoader() {
            return new CacheWebLoader();
        }
    }

    /** Builds the intent that opens a page in this screen. */
    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LiveCacheHybridActivity.class);
        }

        public Builder url(String url) {
            intent.putExtra(INPUT_URL, url);
            return this;
        }

        public Builder html(String html) {
            intent.putExtra(INPUT_HTML, html);
            return this;
        }

        public Builder staticTitle(String title) {
            intent.putExtra(INPUT_TITLE, title);
            return this;
        }

        /** 0 plain loading view; 1-3 animated loading views. */
        public Builder loadingType(int loadingType) {
            intent.putExtra(INPUT_LOADING_TYPE, loadingType);
            return this;
        }

        /** Opens the page in another screen class (a subclass of this one). */
        public Builder target(Class<? extends LiveCacheHybridActivity> activityClass) {
            intent.setClass(context, activityClass);
            return this;
        }

        public Intent build() {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }
}
