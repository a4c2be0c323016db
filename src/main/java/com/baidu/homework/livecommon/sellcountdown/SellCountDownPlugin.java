/*
 * Shows a trial-viewing countdown over a lesson player and opens a purchase page when its button
 * is tapped. The constructor merges the locally recorded viewing time with the server's figure,
 * inflates the view and sets up the countdown. A timer from the host then reports remaining
 * seconds, and the view appears once five minutes or less remain. A first-time viewer of a lesson
 * longer than five minutes also gets a ten-second prompt stating the free minutes. After the
 * purchase page has been opened, returning to the screen triggers a purchase check that may notify
 * the host. Each method starts with a PatchProxy.proxy check and returns early when that check
 * reports isSupported.
 */
package com.baidu.homework.livecommon.sellcountdown;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.ShitingShowPopUids;
import com.baidu.homework.common.net.model.v1.Stulessoncheck;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

import app.context.BelvoZoManager;
import live.sellcountdown.model.SellCountDownHost;
import live.sellcountdown.model.SellCountDownInfo;
import router.AdLandingOpener;
import logging.Logger;
import pickup.PickUpPluginHelper;
import adrequest.AdRequester;
import stat.EventReporter;
import stat.PlaybackEvent;

/**
 * Also registers itself as a control-bar listener, so margins can follow the bar while the view is
 * on screen.
 */
public class SellCountDownPlugin extends PluginPresenterV2 implements PickUpPluginHelper.ControlbarListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger logger = new Logger("PTCountD", true);
    /**
     * Supplied by callback.initTimer() in startTimer; stays null when the host callback is
     * missing.
     */
    private SellCountDown timer;
    private SellCountDownInfo lessonInfo;
    private SellCountDownHost callback;
    /**
     * Created lazily on the main looper only to hide the trial prompt; the first tick at or below
     * 300 discards it.
     */
    private Handler handler;
    /**
     * Remaining trial seconds, duration minus used time; 300 is the threshold at which the
     * countdown becomes visible.
     */
    private int lastTime;
    private ViewGroup countdownView;
    private TextView countdownText;
    private TextView clickText;
    /**
     * Tracks whether showView or hideView ran last; onTick can make the view visible without
     * setting it.
     */
    private boolean viewShowing = false;
    /**
     * True during the ten seconds the trial prompt is on screen, so canShow reports true even when
     * more than 300 seconds remain.
     */
    private boolean popupShowing = false;
    /**
     * Set when hide() removes a visible countdown; onTick then stops forcing it back to visible
     * until show() clears it.
     */
    private boolean hiddenByUser = false;
    /**
     * Set after the purchase page is opened so the next onResume checks whether the lesson was
     * bought.
     */
    private boolean pagePending = false;
    /**
     * How far the local record exceeds the server's used time; stays 0 when the server value is
     * equal or larger.
     */
    private int elapsedOffset;

    public SellCountDownPlugin(SellCountDownInfo lessonInfo, SellCountDownHost callback) {
        super(lessonInfo.activity);

        this.lessonInfo = lessonInfo;
        int local = SellCountDown.computeDelay(lessonInfo.courseId,
                lessonInfo.lessonId);
        logger.e("constructor", "本地记录使用时长为：" + local + ", 接口传过来的数据：" + lessonInfo.toString());
        // Example: local 120 and server 100 give an offset of 20 and a merged used time of 120;
        // local 80 and server 100 leave the offset at 0 and used time at 100.
        if (local > lessonInfo.usedTime) {
            elapsedOffset = (int) (local - lessonInfo.usedTime);
        }
        // 取本地记录与接口数据中较大的已使用时长
        lessonInfo.usedTime = Math.max(local, lessonInfo.usedTime);
        this.callback = callback;

        // initView must run before initData, because initData writes into countdownText.
        initView();
        initData();

        // Registration comes last, so control-bar callbacks only reach a fully built view.
        PickUpPluginHelper.getInstance().register(this);

    }

    // 将倒计时视图添加到父布局中
    private void addViewToParent() {
        // Returning when the view already has a parent makes this safe to call from both showView
        // and updateCountdownText.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14139, new Class[0], Void.TYPE).isSupported || countdownView.getParent() != null) {
            return;
        }

        ViewGroup parent = callback.getParentView();
        // 如果是相对布局的时候
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(countdownView, params);
            // 如果是帧布局的时候
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            parent.addView(countdownView, params);
            // 其他的情况下
        } else {
            parent.addView(countdownView);
        }
        // Margins can only be set once the view is attached, since updateLayoutMargins reads the
        // parent's layout params.
        updateLayoutMargins();
    }

    // 下面是重置的倒计时的状态
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Zero remaining time is rendered immediately, and pending prompt hides and timer ticks
        // are then stopped so nothing overwrites it.
        lastTime = 0;
        updateCountdownText();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean canShow() {
        // Example: with 400 seconds left, the plugin can show only while the trial prompt is up;
        // at 300 or fewer it always can.
        return popupShowing || lastTime <= 300;
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14146, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only an actually visible countdown counts as hidden by the user; hiding when nothing is
        // shown leaves the flag alone.
        if (viewShowing) {
            hideView();
            hiddenByUser = true;
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Above 300 seconds nothing appears, but hiddenByUser is still cleared, so the next tick
        // at or below 300 shows the view.
        if (lastTime <= 300) {
            showView();
        }
        hiddenByUser = false;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 14127, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onResume(owner);
        // The purchase check runs only if the course page was opened and trial time remains. The
        // flag is cleared when the request is sent rather than when it answers, so each page visit
        // triggers one check.
        if (pagePending && lastTime > 0) {
            AdRequester.request(activity, Stulessoncheck.Input.buildInput(lessonInfo.lessonId + "", lessonInfo.courseId + ""), new Net.SuccessListener<Stulessoncheck>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Stulessoncheck response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14152, new Class[]{Stulessoncheck.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Only an isHaveStuLesson value of 1 counts as purchased; a null response or
                    // any other value changes nothing.
                    if (response != null && response.isHaveStuLesson == 1) {
                        notifyLessonPayed();
                    }
                }
            }, null);
            pagePending = false;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 14140, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy(owner);

        // Used time is uploaded before the timer is cancelled; when no timer was ever created
        // nothing is sent.
        if (lastTime >= 0 && timer != null) {
            timer.uploadUsedTime();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onControlbarShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only room type 0 has margins that depend on the control bar, so other room types ignore
        // these callbacks.
        if (lessonInfo.roomType == 0) {
            updateLayoutMargins();
        }
    }

    public void onControlbarHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lessonInfo.roomType == 0) {
            updateLayoutMargins();
        }
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14130, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        long totalWatch = lessonInfo.duration;
        long usedTime = lessonInfo.usedTime;
        // Example: duration 600 and merged used time 200 give 400 seconds left, so neither branch
        // below runs and the view waits for the timer to reach 300.
        lastTime = (int) (totalWatch - usedTime);
        if (isCountingDown(totalWatch, usedTime)) {
            // Trial-prompt branch: nothing has been watched yet and the trial is longer than five
            // minutes. Example: duration 600 with used 0 shows the 10-minute prompt.
            if (lessonInfo.usedTime == 0 && lessonInfo.duration > 300) {
                // 读取已弹过窗的记录
                ShitingShowPopUids uids = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_HASSHOW_SHITING_COUNTDOWN_POP, ShitingShowPopUids.class);
                showTrialPrompt();
                postShowView();
            } else if (lessonInfo.duration - lessonInfo.usedTime <= 300) {
                countdownText.setText(String.format(BelvoZoManager.getApplication().getString(R.string.shiting_coutdown_text), SellCountDown.formatDuration(lastTime)));
                postShowView();
            }
            // The timer is set up in every counting-down case, including the one where no view is
            // shown yet.
            startTimer();
        }
    }

    private void postShowView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs showView from a later message on the activity instead of inline during
        // construction.
        lessonInfo.activity.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14155, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showView();
            }
        });
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The host supplies the timer; this method only attaches the listener and does not start
        // it here.
        timer = callback.initTimer();
        timer.setTickListener(new SellCountDown.TickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(int elapsed) {
                if (PatchProxy.proxy(new Object[]{elapsed}, this, changeQuickRedirect, false, 14154, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                logger.e("onTick", "lastTime: " + elapsed);
                // The tick value is the remaining time, stored as lastTime and used by canShow,
                // show and handleClick.
                lastTime = elapsed;
                if (elapsed <= 300) {
                    // Reaching the final five minutes cancels any pending prompt hide, so the view
                    // is not hidden ten seconds later. The handler is nulled so a later prompt
                    // would create a new one.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                    updateCountdownText();
                    if (!hiddenByUser) {
                        countdownView.setVisibility(View.VISIBLE);
                    }
                    // At zero the final used time is uploaded before the host is told the trial
                    // has ended.
                    if (elapsed == 0) {
                        if (timer != null) {
                            timer.uploadUsedTime();
                        }
                        if (callback != null) {
                            callback.onCountEnd();
                        }
                    }
                }
            }
        });
    }

    private void showTrialPrompt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Integer division drops seconds: a duration of 650 is shown as 10 minutes.
        long durationMinutes = lessonInfo.duration / 60;
        countdownText.setText("你可以免费试看" + durationMinutes + "分钟，购买观看完整课程");
        saveShowPopUid();
        popupShowing = true;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // After 10000 ms the prompt is hidden and popupShowing is cleared, unless a tick at or
        // below 300 has removed this callback first.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14156, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideView();
                popupShowing = false;
            }
        }, 10 * 1000L);
    }

    private void updateLayoutMargins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14144, new Class[0], Void.TYPE).isSupported || countdownView == null || countdownView.getParent() == null) {
            return;
        }
        // Room type 0 lifts the view to 73dp while the control bar shows and drops it to 27dp when
        // hidden, with a 20dp left margin. Other room types use a fixed 8dp on both sides. Parents
        // other than the two layout types are left unchanged.
        boolean isShowing = callback.isControlbarShowing();
        if (countdownView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countdownView.getLayoutParams();
            if (lessonInfo.roomType == 0) {
                if (isShowing) {
                    params.bottomMargin = DensityUtils.dp2px(73);
                } else {
                    params.bottomMargin = DensityUtils.dp2px(27);
                }
                params.leftMargin = DensityUtils.dp2px(20);
            } else {
                params.bottomMargin = DensityUtils.dp2px(8);
                params.leftMargin = DensityUtils.dp2px(8);
            }
            countdownView.setLayoutParams(params);
        } else if (countdownView.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) countdownView.getLayoutParams();
            if (lessonInfo.roomType == 0) {
                if (isShowing) {
                    params.bottomMargin = DensityUtils.dp2px(73);
                } else {
                    params.bottomMargin = DensityUtils.dp2px(27);
                }
                params.leftMargin = DensityUtils.dp2px(20);
            } else {
                params.bottomMargin = DensityUtils.dp2px(8);
                params.leftMargin = DensityUtils.dp2px(8);
            }
            countdownView.setLayoutParams(params);
        }
    }

    /**
     * 将当前课节加入当前用户已弹过窗的记录中
     */
    private void saveShowPopUid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14137, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 读取已弹过窗的记录
        ShitingShowPopUids uids = LivePreferenceUtils.getObject(
                LiveCommonPreference.KEY_HASSHOW_SHITING_COUNTDOWN_POP, ShitingShowPopUids.class);
        if (uids == null) {
            uids = new ShitingShowPopUids();
        }
        if (uids.uids == null) {
            uids.uids = new HashMap<>();
        }
        // The record maps each user id to a set of lesson ids. The current user's set is created
        // on first use and receives this lessonId; adding a duplicate leaves the set unchanged.
        HashSet<Long> hashSet = uids.uids.get(BelvoZoManager.getInstance().getUid2());
        if (hashSet == null) {
            hashSet = new HashSet<>();
        }
        hashSet.add(lessonInfo.lessonId);
        // 以当前用户为键放回记录中
        uids.uids.put(BelvoZoManager.getInstance().getUid2(), hashSet);
    }

    private void handleClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14141, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        String lastfrom;
        // The final five minutes and earlier taps report different events and build different
        // lastfrom values. Example: a release build with course 12 and lesson 34 in the final five
        // minutes gives "zyb_kzyx_ptzb4_12_34".
        if (lastTime <= 300) {
            lastfrom = (BelvoZoManager.isDebugMode() ? "yk_" : "zyb_") + "kzyx_ptzb4_" + lessonInfo.courseId + "_" + lessonInfo.lessonId;
            EventReporter.report(PlaybackEvent.eventShort,
                    "courseID", lessonInfo.courseId + "",
                    "lessonID", lessonInfo.lessonId + "",
                    "liveRoomId", lessonInfo.liveRoomId + "",
                    "roomMode", RoomData.getCurrentRoomMode(lessonInfo.courseId, lessonInfo.lessonId) + "",
                    "lastfrom", lastfrom);
        } else {
            lastfrom = (BelvoZoManager.isDebugMode() ? "yk_" : "zyb_") + "kzyx_ptzb3_" + lessonInfo.courseId + "_" + lessonInfo.lessonId;
            EventReporter.report(PlaybackEvent.eventLong,
                    "courseID", lessonInfo.courseId + "",
                    "lessonID", lessonInfo.lessonId + "",
                    "liveRoomId", lessonInfo.liveRoomId + "",
                    "roomMode", RoomData.getCurrentRoomMode(lessonInfo.courseId, lessonInfo.lessonId) + "",
                    "lastfrom", lastfrom);
        }
        // The event is reported even when no host callback exists, but the page is only opened
        // when one does.
        if (callback != null) {
            openCoursePage(lastfrom);
        }
    }

    private void openCoursePage(String lastfrom) {
        if (PatchProxy.proxy(new Object[]{lastfrom}, this, changeQuickRedirect, false, 14132, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        String url = lessonInfo.url;
        if (!TextUtils.isEmpty(url)) {
            // The parameter is joined with & when a query already exists, so "page?a=1" becomes
            // "page?a=1&lastfrom=…". An empty url is passed to the opener unchanged.
            if (url.contains("?")) {
                url += "&lastfrom=" + lastfrom;
            } else {
                url += "?lastfrom=" + lastfrom;
            }
        }
        AdLandingOpener.open(lessonInfo.activity, url);
        // Setting this makes the next onResume check whether the purchase went through.
        pagePending = true;
    }

    private void notifyLessonPayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14128, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (callback != null) {
            callback.onLessonPayed();
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14129, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Inflated without a root, so real layout params are only given when addViewToParent
        // attaches it.
        countdownView = (ViewGroup) LayoutInflater.from(lessonInfo.activity)
                .inflate(R.layout.live_teaching_pangting_countdown_layout, null);
        countdownText = countdownView.findViewById(R.id.tv_countdown);
        clickText = countdownView.findViewById(R.id.tv_click);

        clickText.setOnClickListener(((view) -> handleClick(view)));
    }

    private void showView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14134, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        addViewToParent();

        // Makes the view visible even if it was previously hidden with GONE, and records that it
        // is showing.
        countdownView.setVisibility(View.VISIBLE);
        viewShowing = true;
    }

    private void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        // The view stays attached to its parent; only its visibility changes, so a later showView
        // reuses the same instance.
        viewShowing = false;
    }

    private void updateCountdownText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14135, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Attaching first lets ticks show the countdown even when initData never called showView.
        addViewToParent();

        countdownText.setText(String.format(BelvoZoManager.getApplication().getString(R.string.shiting_coutdown_text), SellCountDown.formatDuration(lastTime)));
    }

    public static final boolean isCountingDown(long duration, long usedTime) {
        // Example: (600, 200) counts down; (600, 600) and (0, 0) do not.
        return duration > 0L && duration > usedTime;
    }
}
