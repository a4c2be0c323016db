/*
 * Shows the in-progress cache cleaning screen: it starts the cleaning Lottie animation with a
 * "cleaning cache..." message and reports CLEANING as its state.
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
 * 清理缓存中视图
 */
public class CleaningView extends CleanStateView {

    public CleaningView(Activity activity , DownloadViewManager callback) {
        super(activity , callback);
    }

    @Override
    public void showCleanAnimation(LottieAnimationView lottieAnimationView, TextView textView) {
        // Only the animation resource and the text differ from CleanSuccessView; inflation and
        // release come from CleanStateView.
        lottieAnimationView.setAnimation(R.raw.mvp_ppt_cleaning_loading);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
        textView.setText("清理缓存中...");
    }

    @Override
    public DownloadState getDownType() {
        return DownloadState.CLEANING;
    }
}
