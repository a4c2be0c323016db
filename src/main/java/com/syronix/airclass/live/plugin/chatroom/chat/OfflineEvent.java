package com.syronix.airclass.live.plugin.chatroom.chat;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.KeyEvent;

import com.baidu.homework.livecommon.util.KeyboardHelper;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.Locale;

import app.chat.ChatRoomInfo;
import input.MaxLengthFilter;

/**
 * The live chat's input bar, shown over the bottom of the room: the student types, sees the word
 * count, and sends with the send button or the keyboard's send key. Sending is off while shut up.
 * Closing the keyboard closes the bar.
 */
public class OfflineEvent extends PopupWindow implements KeyboardHelper.KeyboardListener {
    private final ChatRoomInfo info;
    private final ChatRoomMessageManager presenter;
    private final ChatRoomView chatRoomView;
    private final EditText inputView;
    private final TextView wordCount;
    private final View sendLayout;
    private final int maxWords;
    private String text = "";

    public OfflineEvent(ChatRoomInfo info, ChatRoomMessageManager presenter, ChatRoomView chatRoomView) {
        super(LayoutInflater.from(info.mActivity).inflate(R.layout.teaching_plugin_popup_window_send_edit_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.info = info;
        this.presenter = presenter;
        this.chatRoomView = chatRoomView;
        this.maxWords = info.getChatWordCount();
        View root = getContentView();
        inputView = root.findViewById(R.id.et_input_view);
        wordCount = root.findViewById(R.id.tv_input_word_count);
        sendLayout = root.findViewById(R.id.ll_popup_send);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputView.setFilters(new InputFilter[]{new MaxLengthFilter(maxWords)});
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                send();
                return true;
            }
            return false;
        });
        sendLayout.setOnClickListener(v -> send());
        refresh();
    }

    /** Sends the text; on success the input is cleared and the bar closes. */
    public boolean send() {
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int mode = presenter.getShutUpMode();
        if (mode == 1) {
            chatRoomView.showToast("全班禁言中");
            return false;
        }
        if (mode == 2) {
            chatRoomView.showToast("你被老师禁言了");
            return false;
        }
        if (!presenter.isContentForbidden(content)) {
            return false;
        }
        inputView.setText("");
        text = "";
        dismiss();
        return true;
    }

    /** Updates the word count and whether sending is on (text there and not shut up). */
    public void refresh() {
        int length = inputView.getText().length();
        if (wordCount != null) {
            wordCount.setText(String.format(Locale.CHINA, "%1$d/%2$d", length, maxWords));
        }
        boolean enabled = length > 0 && presenter.getShutUpMode() == 0;
        sendLayout.setEnabled(enabled);
        sendLayout.setAlpha(enabled ? 1f : 0.4f);
    }

    /** The keyboard moved: toasts go above it; when it closes the bar closes with it. */
    @Override
    public void resize(boolean open, int height, int keyboardHeight) {
        chatRoomView.setSoftHeight(open ? height : 0);
        if (!open && isShowing()) {
            dismiss();
        }
    }

    public String getInputText() {
        if (inputView != null) {
            text = inputView.getText().toString().trim();
        }
        return text;
    }

    /** Types text into the bar, as the student would. */
    public void setInputText(String value) {
        inputView.setText(value == null ? "" : value);
        inputView.setSelection(inputView.getText().length());
    }
}
