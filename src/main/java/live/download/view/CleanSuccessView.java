/*
 * Success screen for cache cleaning: it plays the success Lottie animation with a fixed completion
 * message and reports CLEAN_SUCCESS as its state.
 */
package live.download.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_ui.R;

import live.download.DownloadState;
import live.download.DownloadViewManager;

/**
 *
 * 缓存清理成功视图
 */
public class CleanSuccessView extends CleanStateView {

    public CleanSuccessView(Activity activity , DownloadViewManager callback) {
        super(activity , callback);
    }

    @Override
    public void showCleanAnimation(LottieAnimationView lottieAnimationView, TextView textView) {
        // Called from the superclass constructor, so the animation starts as soon as the view is
        // created, before it is attached anywhere.
        lottieAnimationView.setAnimation(R.raw.mvp_ppt_clean_success_loading);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        textView.setText("缓存清理成功");
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.CLEAN_SUCCESS;
    }
}
