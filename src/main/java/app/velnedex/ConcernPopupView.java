/*
 * Shows a dismissible card that slides in inside a given container. showTip attaches the card
 * hidden, fills it from a PopupRecord and queues a show message after the record's delay. The
 * main-thread handler turns that message into the slide-in and queues a hide. The hide message or
 * the close button starts the slide-out, and the end of the slide-out hides and detaches the card.
 * release cancels the animations and pending messages and drops the container, after which showTip
 * does nothing.
 */
package app.velnedex;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

import lesson.state.PopupRecord;

public class ConcernPopupView implements View.OnClickListener, Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View popupView;
    private ViewGroup container;
    private ImageView photoView;
    private TextView messageView;

    /**
     * Set by the caller and used only as the lessonID statistics parameter.
     */
    public long lessonId;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Message codes for the handler: msgShow starts the slide-in and msgHide starts the slide-out.
     */
    private final int msgShow = 1;
    private final int msgHide = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19326, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Messages that arrive once the card is detached are dropped instead of animating a
            // view that is off screen.
            if (popupView != null && popupView.getParent() != null) {
                switch (msg.what) {
                    case msgShow:
                        popupView.startAnimation(slideInAnimation);
                        // hide after the record's duration in seconds, 5 seconds by default
                        int time = msg.obj != null ? ((PopupRecord) msg.obj).popupTime * 1000 : 5000;
                        // With a popupTime of 10, the hide fires 10000 ms after the slide-in
                        // starts, so the animation time counts toward the visible time.
                        handler.sendEmptyMessageDelayed(msgHide, time);
                        break;
                    case msgHide:
                        popupView.startAnimation(slideOutAnimation);
                        break;
                }
            }
        }
    };

    /**
     * A null container leaves every view and animation null; showTip then returns early, so the
     * instance stays inert.
     */
    public ConcernPopupView(ViewGroup view) {
        if (view == null) {
            return;
        }
        this.container = view;
        slideInAnimation = AnimationUtils.loadAnimation(container.getContext(), R.anim.slide_in_left);
        slideOutAnimation = AnimationUtils.loadAnimation(container.getContext(), R.anim.slide_out_left);
        // Both animations report back to this object, which is how visibility follows them: the
        // start of the slide-in shows the card, and the end of the slide-out hides and removes it.
        slideOutAnimation.setAnimationListener(this);
        slideInAnimation.setAnimationListener(this);
        initView();

    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19318, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (container == null || container.getContext() == null) {
            return;
        }
        // Inflated without a parent; it is attached to the container only in showTip, using
        // layoutParams, which wrap the content's width and fill the height.
        popupView = LayoutInflater.from(container.getContext()).inflate(R.layout.teaching_plugin_classroom_velnedex_layout, null);
        photoView = (ImageView) popupView.findViewById(R.id.photo_iv);
        messageView = (TextView) popupView.findViewById(R.id.message_tv);
        View closeView = popupView.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);

        layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19323, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both animations are cancelled and nulled, and both message kinds are removed, so no
        // queued show or hide touches the views after release.
        if (slideInAnimation != null) {
            slideInAnimation.cancel();
            slideInAnimation = null;
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
            slideOutAnimation = null;
        }
        handler.removeMessages(msgShow);
        handler.removeMessages(msgHide);
        // With the container null, showTip returns and the posted runnables skip their work.
        container = null;
    }

    public void showTip(PopupRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 19319, new Class[]{PopupRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        if (container == null) {
            return;
        }
        // Posted to the container so the view changes run on the UI thread. The record and
        // container are checked again when it runs, because release may have happened in between.
        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19325, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                if (record != null && container != null) {
                    if (popupView == null) {
                        initView();
                    }
                    // The card is added only once and kept INVISIBLE until the slide-in begins.
                    if (popupView.getParent() == null) {
                        container.addView(popupView, layoutParams);
                        popupView.setVisibility(View.INVISIBLE);
                    }
                    messageView.setText(record.url);
                    photoView.setImageResource(record.pluginId);
                    Message msg = new Message();
                    msg.what = msgShow;
                    msg.obj = record;
                    // Each call queues its own show message, and earlier pending ones stay queued;
                    // for example, a delayTime of 3 shows the card after 3000 ms.
                    handler.sendMessageDelayed(msg, record.delayTime * 1000);
                    String[] statParam = {
                            "sceneType", record.pluginType + "",
                            "lessonID", lessonId + ""
                    };
                    StatisticsBase.onNlogStatEvent("KZ_N51_47_1", statParam);
                }
            }
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19320, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animation == slideInAnimation) {
            if (popupView != null) {
                popupView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19321, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animation == slideOutAnimation) {
            if (popupView != null) {
                popupView.setVisibility(View.GONE);
                // Removal is posted rather than done here, so the view is not detached from inside
                // the callback of an animation running on it; the next showTip adds the card
                // again.
                container.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19327, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (container != null) {
                            container.removeView(popupView);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19322, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The close button acts only while the card is attached; removing msgHide stops the
        // auto-hide from running the slide-out a second time.
        if (popupView != null && popupView.getParent() != null) {
            popupView.startAnimation(slideOutAnimation);
            handler.removeMessages(msgHide);
            StatisticsBase.onNlogStatEvent("KZ_N51_48_2", new String[]{"lessonID", lessonId + ""});
        }
    }
}
