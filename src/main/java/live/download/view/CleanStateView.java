/*
 * Builds the shared layout for the cache-clean progress and success screens. The constructor
 * inflates it and immediately hands the animation view and status text to the subclass's
 * showCleanAnimation, so a subclass only picks an animation and a message. getView exposes the
 * inflated root, and release drops the views, callback and activity, so the instance is not meant
 * to be shown again afterwards.
 */
package live.download.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_ui.R;

import live.download.DownloadView;
import live.download.DownloadViewManager;
import live.log.DebugLog;

/**
 *
 * 清理缓存视图
 */
public abstract class CleanStateView implements DownloadView {

    public ViewGroup rootView;
    private LottieAnimationView animationView;
    private TextView statusText;
    protected DownloadViewManager callback;
    private Activity activity;

    public CleanStateView(Activity activity , DownloadViewManager callback) {
        this.callback = callback;
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root stays detached until whoever calls getView adds
        // it to a container.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.deer_live_clean_layout, null);
        animationView = rootView.findViewById(R.id.hx_live_down_clean_img);
        statusText = rootView.findViewById(R.id.hx_live_down_clean_tv);
        // Runs inside the constructor, before any subclass field initializer, so overrides must
        // rely only on these two parameters.
        showCleanAnimation(animationView, statusText);
    }

    public abstract void showCleanAnimation(LottieAnimationView lottieAnimationView, TextView textView);

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void release() {
        DebugLog.e("LiveDown release CLEANING ");
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
        callback = null;
        activity = null;
    }
}
