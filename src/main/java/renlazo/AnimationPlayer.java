package renlazo;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.homework.common.utils.FrameByFrameAnimationDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of steps on the main thread, each at its own delay from the start of the play: a
 * frame animation shown in an image view, a property animator, or a plain action.
 */
public class AnimationPlayer {

    /** One step, started delayMs after {@link #play}. */
    public abstract static class AnimationStep {
        public final long delayMs;

        protected AnimationStep(long delayMs) {
            this.delayMs = delayMs;
        }

        abstract void start();

        void stop() {
        }
    }

    /** Shows a frame animation in a view and starts it. */
    public static class FrameStep extends AnimationStep {
        private final ImageView view;
        private final FrameByFrameAnimationDrawable drawable;

        public FrameStep(ImageView view, FrameByFrameAnimationDrawable drawable, long delayMs) {
            super(delayMs);
            this.view = view;
            this.drawable = drawable;
        }

        @Override
        void start() {
            if (view == null || drawable == null) {
                return;
            }
            view.setImageDrawable(drawable);
            drawable.stop();
            drawable.start();
        }

        @Override
        void stop() {
            if (drawable != null && drawable.isRunning()) {
                drawable.stop();
            }
        }
    }

    /** Starts a property animator. */
    public static class AnimatorStep extends AnimationStep {
        private final Animator animator;

        public AnimatorStep(Animator animator, long delayMs) {
            super(delayMs);
            this.animator = animator;
        }

        @Override
        void start() {
            if (animator != null) {
                animator.start();
            }
        }

        @Override
        void stop() {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /** Runs an action. */
    public static class RunnableStep extends AnimationStep {
        private final Runnable action;

        public RunnableStep(Runnable action, long delayMs) {
            super(delayMs);
            this.action = action;
        }

        @Override
        void start() {
            if (action != null) {
                action.run();
            }
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationStep> playing = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();

    /** Stops what is playing and starts the steps; a step with no delay starts at once. */
    public void play(List<? extends AnimationStep> steps) {
        stop();
        if (steps == null) {
            return;
        }
        for (final AnimationStep step : steps) {
            playing.add(step);
            if (step.delayMs <= 0) {
                step.start();
                continue;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    pending.remove(this);
                    step.start();
                }
            };
            pending.add(r);
            handler.postDelayed(r, step.delayMs);
        }
    }

    /** True while some step has yet to start. */
    public boolean isPlaying() {
        return !pending.isEmpty();
    }

    /** Cancels the steps not started yet and stops the running animations. */
    public void stop() {
        for (Runnable r : pending) {
            handler.removeCallbacks(r);
        }
        pending.clear();
        for (AnimationStep step : playing) {
            step.stop();
        }
        playing.clear();
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }
}
