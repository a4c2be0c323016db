/*
 * Plays a one-shot overlay: a full-size Lottie animation on the given container plus a voice clip,
 * then removes itself. The constructor inflates, attaches and prepares everything at once, so
 * start() only triggers playback. When the animation ends, views and player are released and the
 * optional end listener is notified; afterwards every view and player field is null.
 */
package start.answer.ui;

import android.animation.Animator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.syronix.airclass.lib_teaching_ui.R;

public class StartAnswerView {
    private Activity activity;
    private ViewGroup container;
    private int type;

    private View rootView;
    private LottieAnimationView lottieView;
    private MediaPlayer voicePlayer;

    private OnEndListener endListener;

    public StartAnswerView(Activity activity, ViewGroup container, int type) {
        this.activity = activity;
        this.container = container;
        this.type = type;

        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.live_start_answer_layout, null);
        lottieView = rootView.findViewById(R.id.lottie_start_answer);

        // Type 1 selects the middle assets, 3 the deer animation, anything else the primary ones;
        // e.g. type 3 plays the deer animation with the primary voice.
        int animRes = type == 1 ? R.raw.start_answer_middle : (type == 3 ? R.raw.start_answer_deer : R.raw.start_answer_primary);
        int voiceRes = type == 1 ? R.raw.voice_start_answer_middle : R.raw.voice_start_answer_primary;

        lottieView.setAnimation(animRes);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Release runs before onEnd, so the overlay is gone and a still-playing voice
                // stopped when the listener reacts.
                release();
                if (null != endListener) {
                    endListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Attached here with MATCH_PARENT, so the overlay covers the container even before
        // start().
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        voicePlayer = MediaPlayer.create(activity, voiceRes);
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    /**
     * Each resource is null-checked and nulled after freeing, so a repeated call does nothing.
     */
    private void release() {
        if (null != lottieView) {
            lottieView.clearAnimation();
            lottieView = null;
        }

        if (null != rootView) {
            rootView.setVisibility(View.GONE);
            container.removeView(rootView);
            rootView = null;
        }

        if (null != voicePlayer) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * Needs the fields set by the constructor; after the animation end has run release(), both are
     * null.
     */
    public void start() {
        lottieView.playAnimation();
        voicePlayer.start();
    }

    /**
     * A null listener simply skips the end notification.
     */
    public void setOnEndListener(OnEndListener listener) {
        endListener = listener;
    }

    public interface OnEndListener {
        void onEnd();
    }
}
