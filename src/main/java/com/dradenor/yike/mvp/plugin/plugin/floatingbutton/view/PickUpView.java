/*
 * Draggable floating button that inflates one of several layouts, chosen by static
 * QuestionPickUpInfo style checks, binds that layout's child views and reports taps to a
 * MyOnclickListener. The constructor inflates the layout and reads the corner offsets.
 * onFinishInflate binds the views and registers FirstLayoutListener, which records the button size
 * from mFloatFrame once and, outside the V2 style, moves the button to its lower-left resting
 * place. While touch is enabled, dispatchTouchEvent consumes each touch. It times the press to
 * detect clicks and, when dragging is on, passes moves to dragView, which clamps the position to
 * the screen. initX/initY, lastX/lastY and buttonWidth/buttonHeight are shared state, read back
 * through getInitPoint, getLastPoint, resetLocation, translationInitLocation and the size getters.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.example.lib_teach_base_plugin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.input.QuestionPickUpInfo;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.model.Point;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import pickup.FloatingPickUpManager;

/**
 * @description: 悬浮按钮
 */
public class PickUpView extends FrameLayout {
    /**
     * Hook checked at the top of most methods below through PatchProxy.proxy. When the returned
     * result reports isSupported, the method skips its own body and returns result.result where it
     * has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 浮动条框
     */
    LinearLayout mFloatFrame;
    /**
     * 浮动文字
     */
    private TextView mFloatingTv;
    /**
     * Bound only by initInteractViewV2, so it stays null in the other styles and
     * setContentOpearteStatusTv then does nothing.
     */
    private TextView mFloatingStatusTv;
    /**
     * 浮动按钮
     */
    private RelativeLayout mFloatingButton;
    /**
     * 浮动按钮图标
     */
    private ImageView mFloatingIcon;
    /**
     * 浮动按钮背景
     */
    private ImageView mFloatingIv;
    /**
     * 浮动按钮图标动画背景
     */
    private ImageView mFloatingAnimatorBg;
    /**
     * 浮动按钮背景
     */
    private FrameLayout mFloatingBg;
    /**
     * 根布局
     */
    private FrameLayout mRootView;

    /**
     * 上一次触摸的原始x坐标
     */
    private float lastRawX;
    /**
     * 上一次触摸的原始y坐标
     */
    private float lastRawY;

    /**
     * 上一个button的x坐标
     */
    private float lastX = -1;
    /**
     * 上一个button的y坐标
     */
    private float lastY = -1;

    /**
     * Package-private so FirstLayoutListener can set them from mFloatFrame's size after the first layout.
     * They stay 0 until then, which makes the drag clamp use the full screen.
     */
    int buttonHeight, buttonWidth;
    /**
     * 初始化坐标
     */
    private float initX, initY;
    /**
     * 是否可触摸
     */
    private boolean isCanTouch = true;

    /**
     * 是否可用拖动
     */
    private boolean isCanDrag = false;

    /**
     * May be null, in which case drags and releases run without notifying anyone.
     */
    private MyOnclickListener onclickListener;
    // 按钮位置修正
    float correctX, correctY;

    private QuestionPickUpInfo info;

    public PickUpView(@NonNull Context context) {
        super(context);
        // The layout is chosen once, here in the constructor, so the QuestionPickUpInfo style
        // flags must already hold their final values when the view is created.
        initView();
    }

    public PickUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 皮肤替换
     *
     * @param floatingIv
     * @param floatingTv
     */
    private void changeSkin(ImageView floatingIv, TextView floatingTv) {
        if (PatchProxy.proxy(new Object[]{floatingIv, floatingTv}, this, changeQuickRedirect, false, 50571, new Class[]{ImageView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // 已下载皮肤且配置了按钮背景图时使用皮肤背景,否则使用默认背景
        int skinType = ChangeSkinUtil.getSkinsDownloadType();
        String localSkinPath = ChangeSkinUtil.getInclassSkinPath();
        // The skin background is used only when the skin type is 1, the skin path is non-empty,
        // cocosInteract exists and it names a button image. Every other combination falls back to
        // the bundled drawable and the fixed text color.
        if(skinType == 1 && !TextUtils.isEmpty(localSkinPath))
        {
            if(ChangeSkinUtil.getInClassByJsonObject().cocosInteract!=null) {
                String floatingBallBgImage = ChangeSkinUtil.getInClassByJsonObject().cocosInteract.questionButtonBgImage;
                if(!TextUtils.isEmpty(floatingBallBgImage)) {
                    // The image name is joined to the skin folder with a ".png" suffix, so a
                    // folder "skins/a" and a name "btn" give "skins/a/btn.png".
                    String pathName = localSkinPath + "/" + floatingBallBgImage + ".png";
                    Bitmap bitmap = ChangeSkinUtil.loadPic(pathName);
                    floatingIv.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    floatingTv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    floatingIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mvp_live_question_pick_up_btn_bg, null));
                    floatingTv.setTextColor(Color.parseColor("#ff8e360d"));
                }
            }else{
                floatingIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mvp_live_question_pick_up_btn_bg, null));
                floatingTv.setTextColor(Color.parseColor("#ff8e360d"));
            }
        }else{
            floatingIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mvp_live_question_pick_up_btn_bg, null));
            floatingTv.setTextColor(Color.parseColor("#ff8e360d"));
        }
    }
    /**
     * 拖动
     * @param event
     */
    private void dragView(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50582, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The move is relative: the finger's raw-coordinate change since the previous event is
        // added to the view's current position.
        float x = event.getRawX() - lastRawX;
        float y = event.getRawY() - lastRawY;

        float newX = getX() + x;
        float newY = getY() + y;

        if (newX < 0) {
            newX = 0;
        }
        // The right and bottom limits subtract the button size so the button stays fully on
        // screen. For example, a screen width of 1080 and a buttonWidth of 200 turn a newX of 950
        // into 880. Before the first layout the sizes are 0, so the limit is the full screen
        // width.
        if (newX > DensityUtils.getScreenWidth() - buttonWidth) {
            newX = DensityUtils.getScreenWidth() - buttonWidth;
        }

        if (newY < 0) {
            newY = 0;
        }

        if (newY > DensityUtils.getScreenHeight() - buttonHeight) {
            newY = DensityUtils.getScreenHeight() - buttonHeight;
        }


        // Asks the listener to raise the button above its siblings on every drag step, before it
        // moves.
        if(onclickListener!=null){
            onclickListener.bringChildToFront();
        }

        // A duration of 0 makes the button jump to the clamped position instead of animating.
        animate()
                .x(newX)
                .y(newY)
                .setDuration(0)
                .start();

        // Stores this event's raw coordinates so the next ACTION_MOVE computes its delta from
        // here, and records the button position that getLastPoint reports.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        lastX = getX();
        lastY = getY();
        FloatingPickUpManager.log("point lastX [ " + lastX + " ]" + "  " + "lastY [ " + lastY + " ]");

    }

    /**
     * 获取父容器
     */
    final ViewGroup getParentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50573, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // Returns null while the view is detached. FirstLayoutListener then uses the screen height
        // instead.
        return (ViewGroup) getParent();
    }


    /**
     * 初始化View
     */
    private void initInteractView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 根布局
        mRootView = findViewById(R.id.question_pick_up_floating_view);
        // 浮动框
        mFloatFrame = findViewById(R.id.question_pick_up_floating_frame);
        // 浮动文字
        mFloatingTv = findViewById(R.id.question_pick_up_floating_tv);
        // 浮动按钮
        mFloatingButton = findViewById(R.id.question_pick_up_floating_button);
        // 浮动按钮背景
        mFloatingBg = findViewById(R.id.math_live_question_pick_up_view_bg);
        // 浮动按钮图标动画背景
        mFloatingAnimatorBg = findViewById(R.id.question_pick_up_floating_animator_bg);
        // 浮动按钮图标
        mFloatingIcon = findViewById(R.id.question_pick_up_floating_icon);
    }

    /**
     * 初始化View
     */
    private void initInteractViewV2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 浮动框
        mFloatFrame = findViewById(R.id.question_pick_up_floating_view_frame);
        // 浮动文字
        mFloatingTv = findViewById(R.id.question_pick_up_floating_operate_status_tv);
        //内容文字
        mFloatingStatusTv = findViewById(R.id.question_pick_up_floating_status_tv);

        //按钮icon
        mFloatingIv = findViewById(R.id.question_pick_up_floating_iv);

        // The skin is applied right after binding because it needs both mFloatingIv and
        // mFloatingTv. Only the V2 style gets skinning.
        changeSkin(mFloatingIv,mFloatingTv);
    }

    /**
     * 初始化View
     */
    private void initNobookView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50572, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 根布局
        mRootView = findViewById(R.id.question_pick_up_floating_view);
        // 浮动框
        mFloatFrame = findViewById(R.id.question_pick_up_floating_frame);
        // 浮动文字
        mFloatingTv =  findViewById(R.id.question_pick_up_floating_tv);
        // 浮动按钮
        mFloatingButton =  findViewById(R.id.question_pick_up_floating_button);
        // 浮动按钮背景
        mFloatingBg =  findViewById(R.id.math_live_question_pick_up_view_bg);
        // 浮动按钮图标动画背景
        mFloatingAnimatorBg =  findViewById(R.id.question_pick_up_floating_animator_bg);
        // 浮动按钮图标
        mFloatingIcon =  findViewById(R.id.question_pick_up_floating_icon);
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The checks run in a fixed order and the first style that matches wins. onFinishInflate
        // repeats the same order so the bound ids match the inflated layout.
        if(QuestionPickUpInfo.isInteractive()) {
            LayoutInflater.from(getContext()).inflate(R.layout.mvp_teaching_plugin_question_pick_view, this);
        }else if(QuestionPickUpInfo.isNobook()){
            LayoutInflater.from(getContext()).inflate(R.layout.mvp_teaching_plugin_nobook_pick_view, this);
        }else if(QuestionPickUpInfo.isTarget()){
            LayoutInflater.from(getContext()).inflate(R.layout.mvp_teaching_plugin_target_pick_view, this);
        }else if (QuestionPickUpInfo.isInteractiveV2()) {
            LayoutInflater.from(getContext()).inflate(R.layout.mvp_teaching_plugin_question_pick_view_v2, this);
        }else{
            // With no style flag set, the interactive layout is used as the default.
            LayoutInflater.from(getContext()).inflate(R.layout.mvp_teaching_plugin_question_pick_view, this);
        }
        // These are pixel values. translationInitLocation and FirstLayoutListener use them as the left
        // and bottom offsets of the resting position.
        correctX = getContext().getResources().getDimension(R.dimen.live_lesson_question_close_bt_left_margin);
        correctY = getContext().getResources().getDimension(R.dimen.live_lesson_question_close_bt_bottom_margin);
    }

    private boolean isClickTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50580, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (System.currentTimeMillis() - clickTime > 150) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set on each ACTION_DOWN and read by isClickTime on ACTION_UP.
     */
    long clickTime = 0;

    /**
     * 判断点击位置是否有效
     * @param event
     * @return true   有效
     * @return false  无效
     */
    private boolean isEffectiveButton(MotionEvent event){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50581, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }else{
            // Returns true only when the touch's raw offset from the view's position exceeds the
            // scaled button height and the scaled button width, on both axes at once.
            if(event.getRawY() - getY() > DensityUtils.scaleValue(buttonHeight)
                    && event.getRawX() - getX() > DensityUtils.scaleValue(buttonWidth)){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * 在     onInterceptTouchEvent  之前
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 50574, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (isCanTouch == false){
            return super.dispatchTouchEvent(ev);
        }
        // 0 marks the start position as not yet captured. If the view really sits at x = 0, the
        // position is captured again on each touch.
        if (initX == 0) {
            initX = getX();
            initY = getY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                // Starts the click window and sets the reference point for the first drag delta.
                clickTime = System.currentTimeMillis();
                //记住坐标
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless isCanDrag is true; it starts false.
                if (isCanDrag) {
                    dragView(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.setPressed(false);
                // A click is judged only by elapsed time, not by how far the finger moved, so a
                // quick drag also counts as a click.
                if (isClickTime() && onclickListener != null) {
                    onclickListener.onClick(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.setPressed(false);
                break;
        }
        // Returning true without calling super keeps the whole gesture here, so child views never
        // receive these events.
        return true;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public LinearLayout getFloatFrame() {
        return mFloatFrame;
    }

    /**
     * Returns the icon animator background image, not mFloatingBg.
     */
    public ImageView getFloatingBg() {
        return mFloatingAnimatorBg;
    }

    /**
     * 获取初始点
     *
     * @return
     */
    public Point getInitPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50576, new Class[0], Point.class);
        if (result.isSupported) {
            return (Point) result.result;
        }
        // Returns (0, 0) until the first touch captures the start position.
        return new Point(initX, initY);
    }

    /**
     * 获取最后一个坐标点
     *
     * @return
     */
    public Point getLastPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50575, new Class[0], Point.class);
        if (result.isSupported) {
            return (Point) result.result;
        }
        // Returns (-1, -1) until the first drag step updates lastX/lastY.
        return new Point(lastX, lastY);
    }

    /**
     * 隐藏圆点
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // The target style is bound with initNobookView, so it relies on the same view ids as the
        // nobook layout.
        if(QuestionPickUpInfo.isInteractive()) {
            initInteractView();
        }else if(QuestionPickUpInfo.isNobook()){
            initNobookView();
        }else if(QuestionPickUpInfo.isTarget()){
            initNobookView();
        }else if(QuestionPickUpInfo.isInteractiveV2()){
            initInteractViewV2();
        }else{
            initInteractView();
        }
        // Registered once here. The listener removes itself on its first callback, so the size is
        // measured a single time.
        getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener(this));
    }

    public void release() {
        // Hides the view first, then detaches it from its parent if it has one. Later show() calls
        // need the view to be added to a parent again.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50587, new Class[0], Void.TYPE).isSupported) {
            setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    /**
     * 重置坐标
     */
    public void resetLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Jumps back to the position captured on the first touch, or to (0, 0) if no touch has
        // been seen yet.
        animate()
                .x(initX)
                .y(initY)
                .setDuration(0)
                .start();
    }

    /**
     * 设置是否可触摸
     *
     * @param isDrag
     */
    public void setCanTouch(boolean isDrag) {
        // Despite the parameter name, this switches touch handling on or off, not dragging. show()
        // turns it back on.
        isCanTouch = isDrag;
    }

    public void setContentOpearteStatusTv(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 50579, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mFloatingStatusTv != null) {
            // Null or empty text is ignored, so the previous text stays visible.
            if (!TextUtil.isEmpty(text)) {
                mFloatingStatusTv.setText(text);
            }
        }
    }

    public void setContentTv(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 50578, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mFloatingTv != null) {
            if (!TextUtil.isEmpty(text)) {
                mFloatingTv.setText(text);
            }
        }
    }

    public void setFloatingBgVisble(int visble) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visble)}, this, changeQuickRedirect, false, 50577, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mFloatingBg is bound only by the interactive and nobook init paths. In the V2 style it
        // is null and the call does nothing.
        if(mFloatingBg != null){
            mFloatingBg.setVisibility(visble);
        }
    }

    public void setOnclickListener(MyOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    /**
     * 展示圆点
     */
    public void show(QuestionPickUpInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 50586, new Class[]{QuestionPickUpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.info = info;
        // Showing the button always re-enables touch, overriding an earlier setCanTouch(false).
        isCanTouch = true;
        setVisibility(View.VISIBLE);
        // Only the interactive and default styles swap the icon, based on the lesson type in info.
        // Other types, and the other styles, keep the layout's icon.
        if(QuestionPickUpInfo.isInteractive()) {
            if(info.mType == PluginType.LIVE_LESSON){
                mFloatingIcon.setImageResource(R.drawable.live_question_pick_up_bg);
            }else if(info.mType == PluginType.MATH_LIVE){
                mFloatingIcon.setImageResource(R.drawable.math_live_question_pick_up_bg);
            }
        }else if(QuestionPickUpInfo.isNobook()){

        }else if(QuestionPickUpInfo.isTarget()){

        }else if(QuestionPickUpInfo.isInteractiveV2()){

        }else{
            if(info.mType == PluginType.LIVE_LESSON){
                mFloatingIcon.setImageResource(R.drawable.live_question_pick_up_bg);
            }else if(info.mType == PluginType.MATH_LIVE){
                mFloatingIcon.setImageResource(R.drawable.math_live_question_pick_up_bg);
            }
        }
    }

    /**
     * 修正坐标
     */
    public void translationInitLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Places the button correctcorrectX from the left and correctY above the screen bottom.
        // For example, with a screen height of 1920, correctY 40 and buttonHeight 120, y is 1760.
        animate()
                .x(correctX)
                .y(DensityUtils.getScreenHeight() - (correctY + buttonHeight))
                .setDuration(10)
                .start();
    }

    public interface MyOnclickListener{
        /**
         * Called on every drag step, before the button moves.
         */
        void bringChildToFront();
        /**
         * Receives the ACTION_UP event of a press that passed the 150 ms click check.
         */
        void onClick(MotionEvent event);
    }

    /**
     * Takes the button size after the first layout and, outside the V2 style, moves the button to
     * its corrected place.
     */
    static class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final PickUpView owner;

        FirstLayoutListener(PickUpView pickUpView) {
            this.owner = pickUpView;
        }

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50589, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Removed before anything else so later layout passes do not measure or move the
            // button again.
            this.owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The drag clamp and the resting-position formula both use the frame's laid-out size.
            // If mFloatFrame was not bound, the size stays 0.
            if (this.owner.mFloatFrame != null) {
                this.owner.buttonWidth = this.owner.mFloatFrame.getWidth();
                this.owner.buttonHeight = this.owner.mFloatFrame.getHeight();
            }
            // 非V2样式延迟移动到父容器左下角的修正位置
            if(!QuestionPickUpInfo.isInteractiveV2()) {
                // The move waits 50 ms after the first layout before it runs.
                this.owner.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50590, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ViewGroup parentView = this.owner.getParentView();
                    // Uses the parent's height, so the button rests at the parent's lower-left
                    // corner. For example, a parent height of 1000, correctY 40 and buttonHeight
                    // 120 give y = 840. When detached, the screen height is used instead.
                    int height = parentView != null ? parentView.getHeight() : DensityUtils.getScreenHeight();
                    this.owner.animate().x(this.owner.correctX).y(height - (this.owner.correctY + this.owner.buttonHeight)).setDuration(10).start();
                }, 50);
            }
        }
    }
}
