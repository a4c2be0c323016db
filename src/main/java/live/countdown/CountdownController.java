/*
 * Renders a seconds value into a TextView as spaced, individually styled digits in an
 * hours:minutes:seconds layout, and keeps it ticking. start() calls render() with the timer flag
 * set. render() stores the view and value, starts a one-second daemon Timer, then builds the text.
 * Each tick moves to the UI thread, adds one second and calls render() again without restarting
 * the timer. The Timer, the current builder, the view and the Activity are shared fields, and
 * release() clears them all.
 */
package live.countdown;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

import fenvilia.TeachingDrawableHelper;
import livetest.view.LiveTestController;
import spantext.SpanTextBuilder;

public class CountdownController {
    /**
     * Used by the Robust patch runtime: when PatchProxy.proxy reports isSupported, a patched body
     * has already run and the original method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private TextView textView;
    private TimerTask task;
    private Timer timer;
    /**
     * Value currently displayed. Each timer tick adds one to it, so the display counts up from the
     * value given to start().
     */
    private long remainingSeconds;
    private LiveTestController host;

    /**
     * spanStart and spanEnd are passed as the last two arguments of applyStyle for every digit and
     * colon. The setters only affect text built by later renders or ticks.
     */
    private int spanStart = 2;
    private int spanEnd = 2;
    /**
     * Builder for the text currently shown. It is emptied and dropped before each rebuild.
     */
    private SpanTextBuilder spanBuilder;

    public CountdownController(LiveTestController host) {
        this.host = host;
        // Captured once here. release() sets it to null and nothing assigns it again, so after
        // release both render() and the tick do nothing.
        this.activity = host.mActivity;
    }

    private void clearSpanBuilder() {
        // Removes the old builder's spans and text before the reference is dropped, so a rebuild
        // starts with no leftover styling.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19805, new Class[0], Void.TYPE).isSupported && this.spanBuilder != null) {
            this.spanBuilder.getBuilder().clearSpans();
            this.spanBuilder.getBuilder().clear();
            this.spanBuilder = null;
        }
    }

    private void appendDigit(SpanTextBuilder sb, String digit) {
        if (PatchProxy.proxy(new Object[]{sb, digit}, this, changeQuickRedirect, false, 19802, new Class[]{SpanTextBuilder.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each digit gets its own styled span, using an accent color looked up from the host's
        // activity and type.
        sb.append(digit).applyStyle(Color.parseColor("#1a4cc760"), TeachingDrawableHelper.getAccentColor(
                this.host.mActivity, this.host.mType
        ), this.spanStart, this.spanEnd);
    }

    private void appendColon(SpanTextBuilder sb) {
        if (PatchProxy.proxy(new Object[]{sb}, this, changeQuickRedirect, false, 19803, new Class[]{SpanTextBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The colon is styled like a digit but passes the fully transparent color #00000000 (alpha
        // zero) as the first color.
        sb.append(":").applyStyle(Color.parseColor("#00000000"), TeachingDrawableHelper.getAccentColor(
                this.host.mActivity, this.host.mType
        ), this.spanStart, this.spanEnd);
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any previous timer and task are cancelled first; otherwise a second start() would leave
        // two timers, each adding a second per tick.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
        // A daemon Timer thread does not keep the process alive. Its tasks run on that background
        // thread, not the main thread.
        this.timer = new Timer(true);
        this.task = new TimerTask() { // from class: live.countdown.CountdownController.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19808, new Class[0], Void.TYPE).isSupported && CountdownController.this.activity != null) {
                    // The TextView may only be touched on the UI thread, so each tick posts its
                    // work through runOnUiThread.
                    CountdownController.this.activity.runOnUiThread(new Runnable() { // from class: live.countdown.CountdownController.1.1
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19809, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            CountdownController.this.remainingSeconds++;
                            // Passing false re-renders without calling startTimer(), which would
                            // otherwise cancel and recreate the timer on every tick.
                            CountdownController.this.render(CountdownController.this.textView, CountdownController.this.remainingSeconds, false);
                        }
                    });
                }
            }
        };
        // The first tick comes after a one-second delay, then one tick every second.
        this.timer.schedule(this.task, 1000L, 1000L);
    }

    private void render(TextView view, long seconds, boolean isNeedTimer) {
        // Nothing happens if the call is patched, the Activity has been released or the view is
        // null; in those cases the stored view and value stay unchanged.
        if (!PatchProxy.proxy(new Object[]{view, new Long(seconds), new Byte(isNeedTimer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19801, new Class[]{TextView.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.activity != null && view != null) {
            this.textView = view;
            this.remainingSeconds = seconds;
            if (isNeedTimer) {
                startTimer();
            }
            clearSpanBuilder();
            // Zero or negative input always shows " 0 0 : 0 0", with no hours part.
            if (seconds <= 0) {
                this.spanBuilder = new SpanTextBuilder();
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
                appendColon(this.spanBuilder);
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.applyTo(this.activity, view);
                return;
            }
            long hoursVal = 0;
            // For example, 3725 gives 62 minutes, which is at least 60, so hours = 1, minutes = 62
            // % 60 = 2 and seconds = 3725 - 3600 - 120 = 5.
            long minutesVal = seconds / 60;
            long secondsVal;
            if (minutesVal < 60) {
                secondsVal = seconds % 60;
            } else {
                long remainder = minutesVal % 60;
                hoursVal = minutesVal / 60;
                secondsVal = (seconds - (3600 * hoursVal)) - (60 * remainder);
                minutesVal = remainder;
            }
            String hoursStr = String.valueOf(hoursVal);
            String minutesStr = String.valueOf(minutesVal);
            String secondsStr = String.valueOf(secondsVal);
            clearSpanBuilder();
            this.spanBuilder = new SpanTextBuilder();
            this.spanBuilder.append(" ");
            // Hours appear only when positive, each digit with no zero padding. So 3725 renders as
            // " 1 : 0 2 : 0 5".
            if (hoursVal > 0) {
                for (int i = 0; i < hoursStr.length(); i++) {
                    appendDigit(this.spanBuilder, String.valueOf(hoursStr.charAt(i)));
                    this.spanBuilder.append(" ");
                }
                appendColon(this.spanBuilder);
                this.spanBuilder.append(" ");
            }
            if (minutesVal > 0) {
                // Minutes from 1 to 9 get a leading "0" and zero minutes show as "0 0". For
                // example, 75 seconds gives 1 minute and 15 seconds, rendered as " 0 1 : 1 5 ".
                if (minutesVal / 10 > 0) {
                    for (int i2 = 0; i2 < minutesStr.length(); i2++) {
                        appendDigit(this.spanBuilder, String.valueOf(minutesStr.charAt(i2)));
                        this.spanBuilder.append(" ");
                    }
                } else {
                    appendDigit(this.spanBuilder, "0");
                    this.spanBuilder.append(" ");
                    appendDigit(this.spanBuilder, minutesStr);
                    this.spanBuilder.append(" ");
                }
            } else {
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
            }
            appendColon(this.spanBuilder);
            this.spanBuilder.append(" ");
            // Seconds use the same padding rules as minutes.
            if (secondsVal > 0) {
                if (secondsVal / 10 > 0) {
                    for (int i3 = 0; i3 < secondsStr.length(); i3++) {
                        appendDigit(this.spanBuilder, String.valueOf(secondsStr.charAt(i3)));
                        this.spanBuilder.append(" ");
                    }
                } else {
                    appendDigit(this.spanBuilder, "0");
                    this.spanBuilder.append(" ");
                    appendDigit(this.spanBuilder, secondsStr);
                }
            } else {
                appendDigit(this.spanBuilder, "0");
                this.spanBuilder.append(" ");
                appendDigit(this.spanBuilder, "0");
            }
            // Pushes the finished styled text into the view, replacing whatever was displayed
            // before.
            this.spanBuilder.applyTo(this.activity, view);
        }
    }

    public void setSpanEnd(int end) {
        this.spanEnd = end;
    }

    /**
     * Stops the ticking and drops the references to the view and Activity. Since the Activity is
     * never set again, later start() calls have no effect on this instance.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19806, new Class[0], Void.TYPE).isSupported) {
            this.remainingSeconds = 0L;
            if (this.textView != null) {
                this.textView = null;
            }
            if (this.timer != null) {
                this.timer.cancel();
            }
            if (this.task != null) {
                this.task.cancel();
            }
            this.timer = null;
            this.task = null;
            clearSpanBuilder();
            if (this.activity != null) {
                this.activity = null;
            }
        }
    }

    public void setSpanStart(int start) {
        this.spanStart = start;
    }

    /**
     * Shows the given value immediately and starts one-second ticks; calling it again resets both
     * the value and the timer.
     */
    public void start(TextView view, long seconds) {
        if (!PatchProxy.proxy(new Object[]{view, new Long(seconds)}, this, changeQuickRedirect, false, 19800, new Class[]{TextView.class, Long.TYPE}, Void.TYPE).isSupported) {
            render(view, seconds, true);
        }
    }
}
