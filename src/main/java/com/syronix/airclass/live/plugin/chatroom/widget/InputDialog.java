/*
 * Shows a full-width chat input dialog pinned to the bottom of the screen: the constructor sets
 * the layout, caps input at the room's word limit and sizes the window, after initViews has wired
 * the views. Typing updates a count label and toggles the send button from the text and the
 * shut-up mode reported by ChatRoomMessageManager, where 0 allows sending and 1 or 2 block it.
 * Sending, by the send area or the IME send/enter key, passes the trimmed text to
 * chatListener.isContentForbidden and may clear the field and ask ChatRoomView to close the edit
 * popup. The keyboard is shown 100 ms after onStart and hidden in onStop.
 */
package com.syronix.airclass.live.plugin.chatroom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.chatroom.chat.ChatRoomMessageManager;
import com.syronix.airclass.live.plugin.chatroom.chat.ChatRoomView;
import com.syronix.common.logger.LogcatHelper;

import java.util.Locale;

import fenvilia.TeachingDrawableHelper;

import app.live.lesson.LessonType;

import app.chat.ChatRoomInfo;

import input.KeyboardUtils;

import input.MaxLengthFilter;

/**
 * Registered only as the click listener of sendLayout; onClick ignores any other view.
 */
public class InputDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;
    private final ChatRoomMessageManager chatListener;
    private final ChatRoomView chatRoomView;
    private EditText inputView;
    /**
     * Read once from ChatRoomInfo; it feeds both the length filter and the count label, so the two
     * always agree.
     */
    public final int maxWordCount;
    private LinearLayout sendLayout;
    private TextView sendButtonText;
    private ImageView sendIcon;
    /**
     * Filled only by getInputText; it is null until that method has run with a non-null inputView.
     */
    private String text;
    private TextView wordCountView;

    /**
     * info.mActivity serves as both the dialog context and its owner activity, and
     * getChatWordCount is read once here.
     */
    public InputDialog(ChatRoomInfo info, @NonNull ChatRoomMessageManager chatListener, @NonNull ChatRoomView chatRoomView) {
        super(info.mActivity, R.style.common_alert_dialog_theme_transparent);
        this.activity = info.mActivity;
        setOwnerActivity(this.activity);
        this.chatListener = chatListener;
        this.chatRoomView = chatRoomView;
        this.maxWordCount = info.getChatWordCount();
        // The content view must be set before initViews, since its findViewById calls search this
        // layout; initViews also reads chatRoomView, so the field assignments above must come
        // first.
        setContentView(R.layout.teaching_plugin_popup_window_send_edit_layout);
        initViews();
        // Set after initViews because inputView is null until then.
        this.inputView.setFilters(new InputFilter[]{new MaxLengthFilter(this.maxWordCount)});
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Width is the display width in pixels and height wraps the content, so the dialog spans
        // the screen along its bottom edge.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = this.activity.getResources().getDisplayMetrics().widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * The enabled background varies with the lesson type of chatRoomView's input, while the
     * disabled state below uses one fixed drawable.
     */
    private void enableSendButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19007, new Class[0], Void.TYPE).isSupported) {
            this.sendLayout.setEnabled(true);
            this.sendLayout.setBackgroundResource(TeachingDrawableHelper.getSendButtonBg(this.chatRoomView.getInput().mType));
            this.sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_enable);
            this.sendButtonText.setTextColor(this.activity.getResources().getColor(17170443));
        }
    }

    /**
     * Restores the same look that initViews applies at start, so the button begins and returns to
     * one disabled style.
     */
    private void disableSendButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19008, new Class[0], Void.TYPE).isSupported) {
            this.sendLayout.setEnabled(false);
            this.sendLayout.setBackgroundResource(R.drawable.teaching_plugin_send_btn_pop_unenable);
            this.sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_unenable);
            this.sendButtonText.setTextColor(this.activity.getResources().getColor(R.color.live_common_gray_2));
        }
    }

    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19001, new Class[0], Void.TYPE).isSupported) {
            this.inputView = (EditText) findViewById(R.id.et_input_view);
            this.sendLayout = (LinearLayout) findViewById(R.id.ll_popup_send);
            this.sendButtonText = (TextView) findViewById(R.id.btn_popup_send);
            this.sendIcon = (ImageView) findViewById(R.id.img_send_btn_icon);
            this.wordCountView = (TextView) findViewById(R.id.tv_input_word_count);
            // An empty field shows 0 against the limit, for example 0/50 when maxWordCount is 50.
            updateWordCount(this.inputView.getText().length());
            this.sendLayout.setBackgroundResource(R.drawable.teaching_plugin_send_btn_pop_unenable);
            this.sendIcon.setImageResource(R.drawable.live_lesson_pop_send_btn_unenable);
            this.sendButtonText.setTextColor(this.activity.getResources().getColor(R.color.live_common_gray_2));
            // The send icon is hidden for live and playback lessons and shown for every other
            // lesson type.
            if (this.chatRoomView.getInput().mType == LessonType.LIVE_LESSON || this.chatRoomView.getInput().mType == LessonType.PLAY_BACK) {
                this.sendIcon.setVisibility(View.GONE);
            } else {
                this.sendIcon.setVisibility(View.VISIBLE);
            }
            this.sendLayout.setOnClickListener(this);
            // afterTextChanged keeps the count label in step with every edit, while onTextChanged
            // toggles the send button.
            this.inputView.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void afterTextChanged(Editable s) {
                    if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19017, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        InputDialog.this.updateWordCount(s.length());
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19016, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || InputDialog.this.chatListener == null) {
                        return;
                    }
                    // Clearing the field disables the button and resets the count.
                    if ("".equals(s.toString())) {
                        InputDialog.this.disableSendButton();
                        InputDialog.this.updateWordCount(0);
                        return;
                    }
                    // Non-empty text enables the button only in mode 0; while muted the button is
                    // left as it was, so refreshSendButton is needed to resync it when the mode
                    // changes.
                    if (InputDialog.this.chatListener.getShutUpMode() == 0) {
                        InputDialog.this.enableSendButton();
                    }
                }
            });
            // Returning false leaves every key event to the EditText's own handling, including the
            // editor action below.
            this.inputView.setOnKeyListener((v, keyCode, event) -> false);
            // Send on the IME send action or the enter key
            this.inputView.setOnEditorActionListener((v, actionId, event) -> {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 19012, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Fires on the IME send action, or on any key event whose code is enter; event is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (this.chatListener != null) {
                        // Modes 1 and 2 show the same toast and consume the action, so nothing is
                        // sent.
                        if (this.chatListener.getShutUpMode() == 1) {
                            this.chatRoomView.showToast("禁言未解除，你还不能发言喔");
                            return true;
                        }
                        if (this.chatListener.getShutUpMode() == 2) {
                            this.chatRoomView.showToast("禁言未解除，你还不能发言喔");
                            return true;
                        }
                        // The field is cleared and the popup closed only when isContentForbidden
                        // returns true; otherwise the text stays in place. In both cases the
                        // action is consumed.
                        if (this.chatListener.isContentForbidden(this.inputView.getText().toString().trim())) {
                            this.inputView.setText("");
                            updateWordCount(0);
                            this.chatRoomView.dismissEditPopupWindow();
                        }
                        return true;
                    }
                }
                // Other actions, or a null chatListener, fall through to the default editor
                // handling.
                return false;
            });
            this.inputView.requestFocus();
        }
    }

    private void updateWordCount(int wordCount) {
        if (!PatchProxy.proxy(new Object[]{new Integer(wordCount)}, this, changeQuickRedirect, false, 19003, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // With a fixed locale the digits always format the same way; for example 7 typed
            // characters with a limit of 30 shows 7/30.
            this.wordCountView.setText(String.format(Locale.CHINA, "%1$d/%2$d", new Object[]{Integer.valueOf(wordCount), Integer.valueOf(this.maxWordCount)}));
        }
    }

    /**
     * Stores the trimmed current text in the text field and returns it; if inputView is null the
     * last stored value, possibly null, is returned.
     */
    public String getInputText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19002, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        EditText editText = this.inputView;
        if (editText != null) {
            this.text = editText.getText().toString().trim();
        }
        return this.text;
    }

    /**
     * Public hook to resync the button after the shut-up mode changes. The emptiness check is on
     * untrimmed text, so whitespace-only input enables the button, but onClick trims it and then
     * does nothing.
     */
    public void refreshSendButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19006, new Class[0], Void.TYPE).isSupported) {
            if (this.chatListener.getShutUpMode() != 0 || TextUtils.isEmpty(this.inputView.getText().toString())) {
                disableSendButton();
            } else {
                enableSendButton();
            }
        }
    }

    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19010, new Class[0], Void.TYPE).isSupported) {
            // Records a statistics event carrying the lesson id before closing; getRoomInfo must
            // return a ChatRoomInfo for the cast to hold.
            StatisticsBase.onNlogStatEvent("LIVE_COLLECT_THE_KEYBOARD_CLICKED", new String[]{"lesson_id", "" + ((ChatRoomInfo) this.chatListener.getRoomInfo()).mLessonId});
            try {
                // Any exception from closing the window is caught and printed, so it does not
                // reach the caller.
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19011, new Class[]{View.class}, Void.TYPE).isSupported && v == this.sendLayout) {
            String content = this.inputView.getText().toString().trim();
            // Text that is empty after trimming is ignored without a toast.
            if (!TextUtils.isEmpty(content)) {
                LogcatHelper.e("onClick", "点击发送按钮： " + content + " , isShowing: " + isShowing());
                // Sends only while the dialog is showing, so a click that arrives after dismissal
                // does nothing.
                if (isShowing()) {
                    // teamID is 0 unless the room has node data with isNode equal to 1, in which
                    // case it is that node's id.
                    long nodeId = 0;
                    if (((ChatRoomInfo) this.chatListener.getRoomInfo()).nodeData != null && ((ChatRoomInfo) this.chatListener.getRoomInfo()).nodeData.isNode == 1) {
                        nodeId = ((ChatRoomInfo) this.chatListener.getRoomInfo()).nodeData.nodeId;
                    }
                    StatisticsBase.onNlogStatEvent("KZ_N51_27_2", new String[]{"lessonID", "" + ((ChatRoomInfo) this.chatListener.getRoomInfo()).mLessonId, "courseID", "" + ((ChatRoomInfo) this.chatListener.getRoomInfo()).mCourseId, "classId", "" + ((ChatRoomInfo) this.chatListener.getRoomInfo()).mClassId, "teamID", "" + nodeId});
                    LogcatHelper.e("onClick", "点击发送按钮 -》提交检测： getShuttingUpStatus(): " + this.chatListener.getShutUpMode());
                    // In mode 0 the text goes to isContentForbidden, and the field is cleared and
                    // the popup closed whatever it returns, unlike the enter-key path.
                    if (this.chatListener.getShutUpMode() == 0) {
                        this.chatListener.isContentForbidden(content);
                        this.inputView.setText("");
                        updateWordCount(0);
                        this.chatRoomView.dismissEditPopupWindow();
                    } else if (this.chatListener.getShutUpMode() == 1) {
                        this.chatRoomView.showToast("全班禁言中");
                    } else if (this.chatListener.getShutUpMode() == 2) {
                        this.chatRoomView.showToast("你被老师禁言了");
                    }
                }
            }
        }
    }

    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19004, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            // The keyboard request is delayed 100 ms after the dialog starts, through
            // TaskScheduler, and targets inputView, which initViews gave focus.
            TaskScheduler.postDelayed(new PriorityTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void work() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19018, new Class[0], Void.TYPE).isSupported) {
                        KeyboardUtils.showKeyboard(InputDialog.this.activity, InputDialog.this.inputView);
                    }
                }
            }, 100);
        }
    }

    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19005, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            // Hides the keyboard whenever the dialog stops, so it does not stay open after the
            // dialog closes.
            KeyboardUtils.hideKeyboard(this.activity, this.inputView);
        }
    }

    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19009, new Class[0], Void.TYPE).isSupported) {
            // Only forwards to Dialog.show; keyboard and button state come from onStart and the
            // text watcher.
            super.show();
        }
    }
}
