/*
 * Builds a speaking-area bar that holds a send-danmu button and an "only me" toggle, inflated from
 * a layout into this FrameLayout. The constructor inflates the layout and then wires both click
 * listeners, so every other method relies on that inflation having succeeded. Clicks are forwarded
 * to a single DanmuButtonListener given through the setter. The toggle's state lives in one
 * boolean that each click flips and that also picks the icon. barrageYes and barrageNo switch the
 * bar between an enabled style and a disallowed style.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

/**
 * 互动课堂    发言区Layout
 * <p>
 * (1)只看我、弹幕
 */
public class DanmuButtonAreaView extends FrameLayout {
    /**
     * Static redirect read by every PatchProxy guard in this class. Each guard passes its own
     * method number with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup mRootView;
    private DanmuButtonListener danmuButtonListener;

    private TextView sendBarrage;
    private ImageView onlyMe;
    /**
     * Starts false, so the first click on the toggle turns it on.
     */
    private boolean isOnlyShowMyMsg = false;

    public DanmuButtonAreaView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Returns without running the body when PatchProxy reports the call as handled. The other
        // methods here begin with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // With attachToRoot set to true, inflate returns the root passed in, so mRootView ends
            // up being this view.
            mRootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.teaching_plugin_barrage_buttonarea_layout, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            // After this early return no listeners are set and sendBarrage and onlyMe stay null.
            // The public methods that use them then have no view to work on.
            logging.DebugLogger.error(e.getMessage(), e);
            return;
        }
        // Both steps look up views through mRootView, so they must run after the inflate.
        initSendBarrageEvent();
        initOnlyMeEvent();
    }

    private void initSendBarrageEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrage = (TextView) mRootView.findViewById(R.id.img_barrage_buttonarea_send);
        sendBarrage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19048, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // If no listener is set, the click does nothing.
                if (null != danmuButtonListener) {
                    danmuButtonListener.onSendBarrageClick(v);
                }
            }
        });
    }

    private void initOnlyMeEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onlyMe = (ImageView) mRootView.findViewById(R.id.img_barrage_buttonarea_onlyme);
        onlyMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19049, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Flips the flag and picks the icon for the new state. From false, a click sets
                // true and shows the "onlyme_no" drawable. A second click sets false and shows
                // "onlyme_yes".
                if (!isOnlyShowMyMsg) {
                    isOnlyShowMyMsg = true;
                    onlyMe.setImageResource(R.drawable.icon_teaching_plugin_barragebuttonarea_onlyme_no);

                } else {
                    isOnlyShowMyMsg = false;
                    onlyMe.setImageResource(R.drawable.icon_teaching_plugin_barragebuttonarea_onlyme_yes);
                }

                // The listener gets the state after the flag and the icon have both changed.
                if (null != danmuButtonListener) {
                    danmuButtonListener.onOnlyMeToggled(isOnlyShowMyMsg, v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setDanmuButtonListener(DanmuButtonListener danmuButtonListener) {
        this.danmuButtonListener = danmuButtonListener;
    }

    public void setSendBarrageText(String display) {
        if (PatchProxy.proxy(new Object[]{display}, this, changeQuickRedirect, false, 19041, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A later call to sendBarrageButtonNoAllow or sendBarrageButtonYes overwrites this text
        // with its fixed label.
        sendBarrage.setText(display);
    }

    public void release() {
        // The null check skips the work when inflation never produced a root.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19039, new Class[0], Void.TYPE).isSupported || mRootView == null) {
            return;
        }
        // Because mRootView is this view, this removes the inflated children. The fields still
        // point to the detached views.
        mRootView.removeAllViews();
    }

    /**
     * Reflects only the clicks so far. barrageNo hides the toggle but does not reset this flag.
     */
    public boolean isOnlyShowMyMsg() {
        return isOnlyShowMyMsg;
    }

    public void barrageYes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrageButtonYes();
        onlyMe.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the toggle's layout space. The isOnlyShowMyMsg flag keeps its value.
     */
    public void barrageNo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrageButtonNoAllow();
        onlyMe.setVisibility(View.GONE);
    }

    /**
     * Unlike sendBarrageButtonNoAllow, this keeps the current text and padding and only restyles
     * the button and removes its icons.
     */
    public void sendBarrageButtonNo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrage.setBackgroundResource(R.drawable.icon_teaching_plugin_barragebuttonarea_barrage_no);
        sendBarrage.setTextColor(getResources().getColor(R.color.white));
        sendBarrage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void sendBarrageButtonNoAllow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrage.setBackgroundResource(R.drawable.icon_teaching_plugin_barragebuttonarea_barrage_no);
        sendBarrage.setText("弹幕");
        sendBarrage.setTextColor(getResources().getColor(R.color.white));
        // Leaves a 5 dp gap between the left icon and the text, converted to pixels by
        // DensityUtils.dpToPx.
        sendBarrage.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0F));
        Drawable left = getResources().getDrawable(R.drawable.icon_teaching_plugin_danmu_no_allow);
        sendBarrage.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        // Uses 11 dp side padding, against 27 dp in sendBarrageButtonYes, and zero vertical
        // padding.
        sendBarrage.setPadding(DensityUtils.dpToPx(11.0F), 0, DensityUtils.dpToPx(11.0F), 0);
    }

    public void sendBarrageButtonYes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendBarrage.setBackgroundResource(R.drawable.icon_teaching_plugin_barragebuttonarea_barrage_yes);
        sendBarrage.setTextColor(getResources().getColor(R.color.live_common_gray_3));
        // Fixed label that replaces any text set earlier through setSendBarrageText.
        sendBarrage.setText("弹幕走一波...");
        sendBarrage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        sendBarrage.setPadding(DensityUtils.dpToPx(27.0F), 0, DensityUtils.dpToPx(27.0F), 0);
    }

    // 发言区的按钮回调接口
    public static interface DanmuButtonListener {
        void onSendBarrageClick(View v);

        void onOnlyMeToggled(boolean onlyMe, View v);

    }
}
