/*
 * Builds and drives a full-width popup with a text box for sending danmu messages above the soft
 * keyboard. showAtLocation focuses the box, then after 50 ms opens the keyboard and fills the
 * hot-word row. Keyboard resize callbacks animate a spacer view to the keyboard height, and a
 * close animation that reaches zero ends in dismiss. The editor action, the send area and the
 * hot-word chips all send through sendDanmu, which clears the shared canSend flag and starts a
 * five-second CountDownTimer whose finish sets it again. SendInputWatcher switches the clear and
 * send controls as text changes and caps input at 50 characters.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.KeyboardHelper;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.chat.ChatRoomInfo;
import fenvilia.TeachingDrawableHelper;

/**
 * 弹幕弹窗输入法
 */

public class DanmuSendPopup extends PopupWindow implements View.OnClickListener, KeyboardHelper.KeyboardListener {

    /**
     * Passed to each PatchProxy.proxy call in this class; a method returns early, with the proxied
     * result where it has one, only when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;

    private EditText editText;
    private LinearLayout sendLayout;
    private TextView sendButton;
    private ImageView clearAllButton;
    private ImageView sendIcon;

    private Activity activity;
    private ActivityNavigator presenter;
    private DanmuView danmuView;
    private TextView animTargetView;
    private LinearLayout hotWordLayout, hotWordWholeLayout;
    private ChatRoomInfo lessonParams;
    /**
     * Runs the delayed keyboard and hot-word step in showAtLocation; it is bound to the looper of
     * the thread that builds the popup.
     */
    private Handler handler = new Handler();
    /**
     * Zero means no keyboard height has been recorded yet; resize fills it from the first open and
     * then leaves it.
     */
    private int keyboardHeight = 0;
    private InputMethodManager inputMethodManager;

    private SendInputWatcher inputWatcher;
    private SendCountdownListener countdownListener;
    /**
     * Cleared by sendDanmu and set again only in the timer's onFinish; the editor action and the
     * text watcher read it before allowing a send.
     */
    private boolean canSend = true;//是否可发送
    /**
     * Five-second cooldown with one-second ticks, started by sendDanmu.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long l) {
            if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 19095, new Class[]{long.class}, Void.TYPE).isSupported) {
                return;
            }
            // Applied on every tick so the button keeps its disabled look for the whole cooldown.
            disableSendButton();
            // Integer division truncates the remaining time, so 4,980 ms shows as 4 and 1,020 ms
            // shows as 1.
            sendButton.setText(l / 1000 + "s后再来");
            sendIcon.setVisibility(View.GONE);
            if (countdownListener != null) {
                countdownListener.onTick3(l);
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19096, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            canSend = true;
            // The button is re-enabled only when trimmed text is present; otherwise it stays
            // disabled until the next text change reaches the watcher.
            if (!TextUtil.isEmpty(editText.getText().toString().trim())) {//输入框内有文字，至少有文字才可点
                enableSendButton();
            }
            sendButton.setText("发送");
            sendIcon.setVisibility(View.VISIBLE);
            if (countdownListener != null) {
                countdownListener.onFinish();
            }
        }
    };

    /**
     * Order matters: activity must be stored before initViews, which reads its resources, and
     * initViews must run before inputWatcher.setPresenter because initViews creates the watcher.
     * Focusable lets the text box take keyboard input.
     */
    public DanmuSendPopup(LiveBaseActivity activity, @NonNull ActivityNavigator presenter, @NonNull DanmuView danmuView, ChatRoomInfo params) {
        this.activity = activity;
        this.presenter = presenter;
        this.danmuView = danmuView;
        this.lessonParams = params;
        initViews(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set so that the outside-touchable setting takes effect on
        // platform versions that need one for outside touches to close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(contentView);
        inputWatcher.setPresenter(presenter);
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        clearAllButton.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    private void initInputListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inputWatcher = new SendInputWatcher(sendLayout, editText, clearAllButton, sendIcon, sendButton, this);
        editText.addTextChangedListener(inputWatcher);

        // Returning false leaves every key event to the text box's default handling.
        editText.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An input-method send action arrives with a null event, hence the null check; a
                // hardware Enter key matches through its key code.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 19097, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                } else if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // With a presenter and canSend true, the action is consumed by returning true
                    // whatever the ban state or send outcome; otherwise it returns false and
                    // default handling runs.
                    if ((presenter != null) && canSend) {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            // The statistics event counts the attempt before the ban check, using
                            // the untrimmed text.
                            StatisticsBase.onNlogStatEvent("KZ_N35_8_2", "course_id", ((ChatRoomInfo) presenter.getLessonData()).mCourseId + "", "lesson_id", ((ChatRoomInfo) presenter.getLessonData()).mLessonId + "");
                        }
                        // Ban state 1 swallows the action silently. Any state other than 1 and 2
                        // sends non-blank text.
                        if (presenter.getBanState() == 1) {
                            // 不做任何操作
                        } else if (presenter.getBanState() == 2) {
                            danmuView.showToast("禁止未解除，您还不能发言哦");
                        } else if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            // When presenter.sendDanmu returns false the text is kept and the
                            // popup stays open, though the cooldown has already started.
                            if (sendDanmu(editText.getText().toString().trim())) {
                                editText.setText("");
                                danmuView.dismissEditPopupWindow();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Inflates the layout with no parent, looks up the views and gives the send area its disabled
     * look, since the box starts empty. Listeners are wired last because SendInputWatcher keeps
     * the view references it is handed, which must already be found.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19077, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.teaching_danmu_plugin_popup_window_send_edit_layout, null);
        editText = contentView.findViewById(R.id.et_input_view);
        sendLayout = contentView.findViewById(R.id.ll_popup_send);
        sendButton = contentView.findViewById(R.id.btn_popup_send);
        clearAllButton = contentView.findViewById(R.id.img_clear_all_message);
        sendIcon = contentView.findViewById(R.id.img_send_btn_icon);
        animTargetView = contentView.findViewById(R.id.anim_target_view);
        hotWordLayout = contentView.findViewById(R.id.hot_word_ll);
        hotWordWholeLayout = contentView.findViewById(R.id.hot_word_whole_ll);
        sendLayout.setBackgroundResource(R.drawable.teaching_plugin_send_btn_pop_unenable);
        sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_unenable);
        sendButton.setTextColor(activity.getResources().getColor(R.color.live_common_gray_2));
        initInputListeners();
        bindClickListeners();
    }

    /**
     * 显示或隐藏软键盘
     */
    private void setKeyboardVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19090, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Showing sets the activity window's soft-input state to always visible with
        // adjust-resize, then asks the input method to show for editText. Hiding first checks
        // isActive, so nothing changes when the input method isn't serving editText.
        if ((inputMethodManager!= null) && (editText != null)) {
            if (visible) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputMethodManager.showSoftInput(editText, 0);
            } else {
                if (inputMethodManager.isActive(editText)) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 发送弹幕，并开始倒计时
     */
    private boolean sendDanmu(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 19081, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The listener is notified, the timer started and canSend cleared before the send itself,
        // so the cooldown runs even when presenter.sendDanmu returns false; the method returns
        // that call's result.
        if (countdownListener != null) {
            countdownListener.onStart();
        }
        countDownTimer.start();
        canSend = false;
        return presenter.sendDanmu(content);
    }

    public void showHotWords(List<String> hotWords) {
        if (PatchProxy.proxy(new Object[]{hotWords}, this, changeQuickRedirect, false, 19083, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Expects a non-null list: an empty one hides the whole hot-word row. Otherwise the old
        // chips are removed before rebuilding, so repeated shows don't duplicate them.
        if (hotWords.isEmpty()) {
            hotWordWholeLayout.setVisibility(View.GONE);
            return;
        }
        hotWordWholeLayout.setVisibility(View.VISIBLE);
        hotWordLayout.removeAllViews();
        for (String value : hotWords) {
            // Each chip is a 14sp blue label with 10 dp side padding, filling the row height less
            // 8 dp top and bottom margins, with 5 dp to its right.
            TextView tv = new TextView(activity);
            tv.setText(value);
            tv.setTextColor(Color.parseColor("#1895FF"));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(5), DensityUtils.dp2px(8));
            tv.setLayoutParams(layoutParams);
            tv.setBackground(activity.getResources().getDrawable(R.drawable.teaching_plugin_danmu_hotword_bg));
            tv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // Clicks act only while the popup is showing: state 0 sends the word, state 2
                    // shows the ban toast, and any other state does nothing. canSend is not read
                    // here.
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19098, new Class[]{View.class}, Void.TYPE).isSupported && isShowing()) {
                        if (presenter.getBanState() == 0) {
                            sendDanmu(value);
                            // The box is cleared and the popup closed whatever sendDanmu returns.
                            editText.setText("");
                            danmuView.dismissEditPopupWindow();
                        } else if (presenter.getBanState() == 2) {
                            danmuView.showToast("禁止未解除，您还不能发言哦");
                        }
                    }
                }
            });
            hotWordLayout.addView(tv);
        }
    }

    void disableSendButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Gives the send area the same disabled look initViews sets and stops it from taking
        // clicks.
        sendLayout.setEnabled(false);
        sendLayout.setBackgroundResource(R.drawable.teaching_plugin_send_btn_pop_unenable);
        sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_unenable);
        sendButton.setTextColor(activity.getResources().getColor(R.color.live_common_gray_2));
    }

    void enableSendButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendLayout.setEnabled(true);
        // The enabled background comes from TeachingDrawableHelper, chosen by danmuView's input
        // mType.
        sendLayout.setBackgroundResource(TeachingDrawableHelper.getSendButtonBg(danmuView.getInput().mType));
        sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_enable);
        sendButton.setTextColor(activity.getResources().getColor(android.R.color.white));
    }

    public void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling doesn't run onFinish, so canSend stays false and the label keeps its last
        // tick text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns the notifications off.
     */
    public void setCountdownListener(SendCountdownListener listener) {
        countdownListener = listener;
    }

    /**
     * Each frame sets the size to the animated value between `from` and `to`. Opening to 600 px
     * reaches 300 at half time. Closing (to == 0) shrinks to 0, then dismisses the popup.
     */
    public void animateHeight(final TextView view, int from, final int to) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 19091, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The update listener writes layout params on every frame, so the view must already have
        // params; a null from getLayoutParams would fail there.
        ObjectAnimator viewAnimator = ObjectAnimator.ofInt(view, "height", from, to);
        viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 19100, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int height = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });

        // Only a run toward zero is built to dismiss; the listener holds the popup weakly.
        viewAnimator.addListener(new DismissAnimatorListener(this, to == 0));
        // At 30 ms the size change is close to instant.
        viewAnimator.setDuration(30);
        viewAnimator.start();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs for every dismissal, including the one started at the end of a closing height
        // animation. The spacer is reset to zero height, with new params made if it has none.
        StatisticsBase.onNlogStatEvent("LIVE_COLLECT_THE_KEYBOARD_CLICKED", "lesson_id", "" + ((ChatRoomInfo) presenter.getLessonData()).mLessonId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) animTargetView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            layoutParams.height = 0;
        }
        animTargetView.setLayoutParams(layoutParams);

        // The keyboard is hidden before super.dismiss; a close callback that arrives afterwards
        // finds isShowing false in resize and is dropped, so it can't start another dismiss.
        setKeyboardVisible(false);
        super.dismiss();
        if (activity != null) {
            // After closing, the no-limits layout flag is added to the activity window.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19088, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        // For the send area only non-blank trimmed text counts. The statistics event fires before
        // the showing and ban checks; then state 0 sends, clears and closes, and state 2 shows the
        // ban toast. canSend isn't read, but the area is disabled during the cooldown, so it takes
        // no clicks then.
        String input = editText.getText().toString().trim();
        if (id == R.id.ll_popup_send && (!TextUtils.isEmpty(input))) {
            StatisticsBase.onNlogStatEvent("KZ_N35_8_2", "course_id", ((ChatRoomInfo) presenter.getLessonData()).mCourseId + "", "lesson_id", ((ChatRoomInfo) presenter.getLessonData()).mLessonId + "");
            if (isShowing()) {
                if (presenter.getBanState() == 0) {
                    sendDanmu(input);
                    editText.setText("");
                    danmuView.dismissEditPopupWindow();
                } else if (presenter.getBanState() == 2) {
                    danmuView.showToast("禁止未解除，您还不能发言哦");
                }
            }
        } else if (id == R.id.img_clear_all_message) {
            // Clearing the text fires SendInputWatcher, which hides this button and disables
            // sending.
            editText.setText("");
            StatisticsBase.onNlogStatEvent("LIVE_WORD_ALL_CLEAR_CLICKED", "lesson_id", ((ChatRoomInfo) presenter.getLessonData()).mLessonId + "");
        }
    }

    @Override
    public void resize(boolean open, int height, int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0), new Integer(height), new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 19089, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowing()) {
            return;
        } else {
            if (open) {
                // Only the first open records the height, taken from height rather than the third
                // parameter, so danmuView receives it once per popup.
                if (this.keyboardHeight == 0) {
                    this.keyboardHeight = height;//软键盘高度
                    danmuView.setSoftHeight(height);
                }
                animateHeight(animTargetView, 0, height);
            } else {
                animateHeight(animTargetView, height, 0);
            }
        }
    }


    /**
     * Shows the window and focuses the text box first, so the keyboard request made 50 ms later
     * targets a focused editText; the hot-word row is then built from lessonParams.danmuhotword.
     */
    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 19087, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAtLocation(anchor, gravity, x, y);
        if (!editText.isFocused()) {
            editText.requestFocus();
        }
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19099, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setKeyboardVisible(true);
                showHotWords(lessonParams.danmuhotword);
            }
        }, 50);
    }

    /**
     * Mirrors the cooldown: onStart before the timer starts, onTick3 with the milliseconds left on
     * each tick, and onFinish when it runs out. cancelCountdown produces no onFinish.
     */
    public interface SendCountdownListener {
        void onStart();

        void onTick3(long tick);

        void onFinish();
    }

    /**
     * Holds the popup weakly, so a running animation doesn't keep it alive. At animation end it
     * dismisses only when built with dismissOnEnd and the popup still exists; start, cancel and
     * repeat do nothing.
     */
    public static class DismissAnimatorListener implements Animator.AnimatorListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean dismissOnEnd;
        private WeakReference<DanmuSendPopup> popupRef;

        public DismissAnimatorListener(DanmuSendPopup popup, boolean dismissOnEnd) {
            this.popupRef = new WeakReference<>(popup);
            this.dismissOnEnd = dismissOnEnd;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 19101, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dismissOnEnd && popupRef.get() != null) {
                popupRef.get().dismiss();
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Watches the text box: it shows or hides the clear button, enables or disables the send area
     * by ban state and canSend, and cuts input back to 50 characters. It holds the popup and
     * presenter weakly and the views strongly.
     */
    public static class SendInputWatcher implements TextWatcher {

        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout sendLayout;
        private EditText editText;
        private ImageView clearButton;
        private ImageView sendIcon;
        private WeakReference<DanmuSendPopup> popupRef;
        private TextView sendButton;
        private WeakReference<ActivityNavigator> presenterRef;

        public SendInputWatcher(LinearLayout sendLayout, EditText edit, ImageView clearButton, ImageView sendIcon, TextView textBtn, DanmuSendPopup popup) {
            this.sendLayout = sendLayout;
            this.editText = edit;
            this.clearButton = clearButton;
            this.sendIcon = sendIcon;
            this.sendButton = textBtn;
            this.popupRef = new WeakReference<>(popup);
        }

        /**
         * Must be called before the first text change, since onTextChanged reads presenterRef
         * without a null check; the constructor calls it right after initViews.
         */
        public void setPresenter(ActivityNavigator presenter) {
            if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 19102, new Class[]{ActivityNavigator.class}, Void.TYPE).isSupported) {
                return;
            }
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19103, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // If either weak target is gone the change is ignored. Emptiness is tested on the raw
            // text, so spaces alone show the clear button and can enable sending.
            if ((presenterRef.get() != null) && (popupRef.get() != null)) {
                if ("".equals(s.toString())) {

                    clearButton.setVisibility(View.GONE);
                    popupRef.get().disableSendButton();
                } else {

                    clearButton.setVisibility(View.VISIBLE);
                    // With any other ban state, or during the cooldown, the current look is kept;
                    // after the cooldown, onFinish does the re-enabling.
                    if (presenterRef.get().getBanState() == 0) {//未全体禁言
                        if (popupRef.get().canSend) {
                            //可发送
                            popupRef.get().enableSendButton();
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19104, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(s)) {
                // Trimming happens only at exactly 51 characters: typing the 51st keeps the first
                // 50 and puts the caret at 50. setText re-enters this watcher with 50 characters,
                // which pass through unchanged.
                if (s.length() == 51) {
                    ToastUtil2.showToast("不要一次说太多哦～");
                    String str = s.toString();
                    editText.setText(str.substring(0, 50));
                    editText.requestFocus();
                    editText.setSelection(50);
                }
            }
        }
    }
}
