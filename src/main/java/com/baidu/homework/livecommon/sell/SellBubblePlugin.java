/*
 * Shows a sales entrance icon over a live room and, when it is tapped, swaps it for an embedded
 * web panel; a hide label inside the panel closes it and brings the icon back. The constructor
 * inflates the panel, builds the icon in code and registers with PickUpPluginHelper. show()
 * attaches both views to parents supplied by BubbleParentHost and slides the icon in, while hide()
 * removes both from sight without animation. The buttonShowing flag is the shared state:
 * showButton and hideButton check and set it, and the icon's animation listener reads it to decide
 * the final visibility.
 */
package com.baidu.homework.livecommon.sell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.example.lib_teach_base_plugin.R;
import com.syronix.widget.CacheHybridWebView;

import stat.EventReporter;
import stat.PlaybackEvent;

import pickup.PickUpPluginDefaults;
import pickup.PickUpPluginHelper;

import live.bubble.view.BubbleParentHost;

import webview.WebViewConfig;

import weburl.UrlBuilder;

import logging.Logger;

import app.context.BelvoZoManager;

public class SellBubblePlugin extends PluginPresenterV2 implements PickUpPluginHelper.PickUpPlugin, View.OnClickListener {
    public static final Logger logger = new Logger("SellBubblePlugin", true);
    BubbleParentHost bubbleHost;
    private LiveBaseActivity activity;
    /**
     * Set before any animation starts, so the end callback applies the latest requested state even
     * if the animation was created for an earlier one.
     */
    private boolean buttonShowing;//入口按钮是否正在显示
    private CacheHybridWebView webView;
    private ImageView entranceIcon;
    private TranslateAnimation buttonAnimation;//按钮出现和隐藏的动画
    private LinearLayout webContainer;
    private TextView hideText;
    private String url;
    /**
     * Pixel margins are computed once in the constructor from entranceType and are read by
     * attachEntrance and updateEntranceMargin.
     */
    private int normalBottomMargin;
    private int controlbarBottomMargin;
    private int leftMargin;
    private Animation slideInAnimation, slideOutAnimation;//从右边进入、退出的动画
    private final int entranceType;

    @Override
    public int getPriority() {
        return PickUpPluginDefaults.getPriority(this);
    }

    View rootView;

    /**
     * Type 0 uses 17dp for the left and normal bottom margins and 50dp when the control bar is
     * visible. Any other type uses 10dp for all three. The layout is inflated with a null parent,
     * so its layout params are supplied later by show().
     */
    public SellBubblePlugin(final LiveBaseActivity activity, long lessonId, long courseId, int entraceType, String url,
                            BubbleParentHost bubbleHost) {
        super(activity);
        this.url = url;
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.bubbleHost = bubbleHost;
        this.entranceType = entraceType;
        if (entraceType == 0) {
            normalBottomMargin = DensityUtils.dp2px(17);
            controlbarBottomMargin = DensityUtils.dp2px(50);
            leftMargin = DensityUtils.dp2px(17);
        } else {
            normalBottomMargin = DensityUtils.dp2px(10);
            controlbarBottomMargin = DensityUtils.dp2px(10);
            leftMargin = DensityUtils.dp2px(10);
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.teaching_plugin_sellrecommend_layout, null);
        entranceIcon = new ImageView(activity);
        entranceIcon.setImageResource(R.drawable.live_teaching_sell_entrance);
        entranceIcon.setOnClickListener((v) -> {
            onEntranceClick(v);
        });

        webContainer = rootView.findViewById(R.id.ll_web);
        hideText = rootView.findViewById(R.id.tv_hide);
        webView = rootView.findViewById(R.id.recommend_webview);

        hideText.setOnClickListener(this);
        // Registration comes last, after every view the callbacks touch has been created.
        PickUpPluginHelper.getInstance().register(this);
    }

    /**
     * Taps only act while the icon is logically showing. The icon slides out, the web page loads
     * without the slide-in animation, and a click event is reported with course, lesson, room id
     * and room mode.
     */
    private void onEntranceClick(View view) {
        if (buttonShowing) {
            hideButton(true);
            loadWebview(false);
            logger.e("showwebview", "");
            EventReporter.report(PlaybackEvent.SELL_ENTRANCE_CLICK, "courseID", courseId + "", "lessonID",
                    lessonId + "", "liveRoomId",
                    RoomData.getLiveRoomId(courseId, lessonId) + "", "roomMode",
                    RoomData.getCurrentRoomMode(courseId, lessonId) + "");
        } else {
            logger.e("showwebview", "入口隐藏，无法点击");
        }
    }

    private void attachEntrance() {//将入口添加进去
        ViewGroup attachParent = bubbleHost.getBubbleParentView();
        // The parent check makes repeated calls harmless. The bottom alignment rule or gravity
        // depends on the parent's layout type.
        if (entranceIcon.getParent() == null) { // 尚未添加
            entranceIcon.setImageResource(R.drawable.live_teaching_sell_entrance);
            if (attachParent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pLayoutParams.leftMargin = leftMargin;
                attachParent.addView(entranceIcon, pLayoutParams);
            } else if (attachParent instanceof FrameLayout) {
                FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pLayoutParams.gravity = Gravity.BOTTOM;
                pLayoutParams.leftMargin = leftMargin;
                attachParent.addView(entranceIcon, pLayoutParams);
            } else {
                attachParent.addView(entranceIcon);
            }
            // The bottom margin depends on whether the control bar is visible at this moment, so
            // it is applied only after the icon has a parent.
            updateEntranceMargin();
        }
    }

    /**
     * Moves the icon horizontally by 72dp, from off its left edge into place when showing or back
     * out when hiding. It lasts 500ms with acceleration, and fillAfter keeps the icon at the end
     * offset.
     */
    private TranslateAnimation createButtonAnimation(boolean show) {
        float fromX, toX;
        if (show) {
            fromX = -DensityUtils.dp2px(72);
            toX = 0;
        } else {
            fromX = 0;
            toX = -DensityUtils.dp2px(72);
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Each animation is loaded once and cached. removing=true gives the slide-out-right animation
     * and false gives the slide-in.
     */
    private Animation getWebviewAnimation(boolean removing) {
        if (removing) {
            if (slideOutAnimation == null) {
                slideOutAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.slide_out_right_alpha);
            }
            return slideOutAnimation;
        } else {
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            }
            return slideInAnimation;
        }
    }

    /**
     * With false the panel becomes GONE at once, with no exit animation.
     */
    private void setWebviewVisible(boolean press) {
        if (press) {//显示出去
            webContainer.setVisibility(View.VISIBLE);
            Animation animation = getWebviewAnimation(press);
            webContainer.startAnimation(animation);
        } else {
            webContainer.setVisibility(View.GONE);
        }
        logger.e("hideWebview", "" + press);
    }

    /**
     * Detaching the previous animation's listener stops its late end callback from overriding the
     * visibility set by this call.
     */
    private synchronized void setButtonVisible(final boolean show, boolean withAnimate) {
        if (buttonAnimation != null) {
            buttonAnimation.setAnimationListener(null);
        }
        if (withAnimate) {
            buttonAnimation = createButtonAnimation(show);
            buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Checks the flag rather than show, so a quick show followed by hide ends with
                    // the icon GONE.
                    if (buttonShowing) {
                        entranceIcon.setVisibility(View.VISIBLE);
                    } else {
                        entranceIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            entranceIcon.startAnimation(buttonAnimation);
            // The icon must be visible while animating, even when sliding out; onAnimationEnd
            // applies the final state.
            entranceIcon.setVisibility(View.VISIBLE);
        } else {
            // Clearing the animation also drops any fillAfter offset, so the icon is not left
            // shifted 72dp off screen.
            entranceIcon.clearAnimation();
            if (show) {
                entranceIcon.setVisibility(View.VISIBLE);
            } else {
                entranceIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean canShow() {
        return PickUpPluginDefaults.canShow(this);
    }

    @Override
    public void show() {
        // The panel is added only once, filling the host's recommend container.
        if (rootView.getParent() == null) {
            ViewGroup parent = bubbleHost.getRecommendParentView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(rootView, layoutParams);
        }
        attachEntrance();
        // attachEntrance updates the margin only when it first attaches the icon, so this call
        // refreshes it when the icon is already attached.
        updateEntranceMargin();
        showButton();
        // The panel always starts closed; it opens only through an icon tap.
        webContainer.setVisibility(View.GONE);
    }

    public void onControlbarShow() {
        updateEntranceMargin();
    }

    public void onControlbarHide() {
        updateEntranceMargin();
    }

    /**
     * Chooses the bottom margin from the control bar state. For example, with type 0 and the
     * control bar showing, the margin is 50dp; after the bar hides it drops to 17dp. For other
     * types it stays at 10dp either way.
     */
    private void updateEntranceMargin() {
        if (entranceIcon == null) {
            return;
        }
        if (entranceIcon.getParent() instanceof RelativeLayout) {
            boolean controlbarShow = bubbleHost.isControlbarShowing();
            // Missing params are created here so that a margin can still be set.
            RelativeLayout.LayoutParams papams = (RelativeLayout.LayoutParams) entranceIcon.getLayoutParams();
            if (papams == null) {
                papams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (controlbarShow && entranceType == 0) {
                papams.bottomMargin = controlbarBottomMargin;
            } else {
                papams.bottomMargin = normalBottomMargin;
            }
            entranceIcon.setLayoutParams(papams);
        } else {
            boolean controlbarShow = bubbleHost.isControlbarShowing();
            FrameLayout.LayoutParams papams = (FrameLayout.LayoutParams) entranceIcon.getLayoutParams();
            if (papams == null) {
                papams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (controlbarShow && entranceType == 0) {
                papams.bottomMargin = controlbarBottomMargin;
            } else {
                papams.bottomMargin = normalBottomMargin;
            }
            entranceIcon.setLayoutParams(papams);
        }
    }

    /**
     * Configures the web view and loads the built URL on every call, so each tap reloads the page.
     * Windows the page opens use LiveCacheHybridActivity.
     */
    private void loadWebview(boolean withAnimate) {
        WebViewConfig.configure(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        webView.loadUrl(UrlBuilder.build(url));
        if (withAnimate) {
            webContainer.setVisibility(View.VISIBLE);
            Animation animation = getWebviewAnimation(false);
            webContainer.startAnimation(animation);
        } else {
            webContainer.setVisibility(View.VISIBLE);
        }
        // The lastfrom value is a fixed prefix in debug mode. Otherwise it joins course and lesson
        // ids, e.g. course 12 and lesson 34 give zyb_kzyx_ptzb_12_34.
        EventReporter.report(PlaybackEvent.SELL_WEBVIEW_LOAD, "courseID", courseId + "", "lessonID",
                lessonId + "", "lastfrom",
                BelvoZoManager.isDebugMode() ? "yk_" : ("zyb_kzyx_ptzb_" + courseId + "_" + lessonId), "liveRoomId",
                RoomData.getLiveRoomId(courseId, lessonId) + "", "roomMode",
                RoomData.getCurrentRoomMode(courseId, lessonId) + "");
    }

    /**
     * Does nothing if the icon is already logically showing, so repeated show() calls never
     * restart the slide-in.
     */
    private void showButton() {
        if (buttonShowing) {
            logger.e("showButton", "按钮正在显示了，返回");
            return;
        }
        buttonShowing = true;
        setButtonVisible(true, true);
        logger.e("showButton", "显示入口按钮");
    }

    /**
     * Does nothing if the icon is already hidden. withAnimate=false hides it immediately.
     */
    private void hideButton(boolean withAnimate) {
        if (!buttonShowing) {
            logger.e("hideButton", "按钮已经隐藏");
            return;
        }
        buttonShowing = false;
        setButtonVisible(false, withAnimate);
        logger.e("hideButton", "隐藏入口按钮");
    }

    @Override
    public void hide() {
        // Passing an exception logs the stack trace of whoever requested the hide.
        logger.e("hide", new RuntimeException("sellbubble"));
        // No animation here, so the icon disappears at once instead of finishing a slide.
        hideButton(false);
        setWebviewVisible(false);
    }

    @Override
    public void onClick(View view) {
        // The hide label is the only view using this listener; it closes the panel and slides the
        // icon back in.
        if (view.getId() == R.id.tv_hide) {
            showButton();
            setWebviewVisible(false);
        }
    }

    private long lessonId;
    private long courseId;

    /**
     * The listener is cleared before cancelling so that an end callback cannot touch the icon
     * after destruction.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (buttonAnimation != null) {
            buttonAnimation.setAnimationListener(null);
            buttonAnimation.cancel();
        }
    }
}
