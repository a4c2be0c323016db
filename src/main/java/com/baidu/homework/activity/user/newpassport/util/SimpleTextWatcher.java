package com.baidu.homework.activity.user.newpassport.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a phone field as "1xx xxxx xxxx" while it is typed (13 characters for a full number);
 * subclasses read the text in afterTextChanged and call super last.
 */
public class SimpleTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean formatting;

    public SimpleTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** "13800000000" → "138 0000 0000"; other characters than digits are dropped. */
    public static String formatPhone(CharSequence text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; text != null && i < text.length() && digits.length() < 11; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Puts the text into the phone format in place; the watchers then hear the formatted text. */
    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || s == null) {
            return;
        }
        String formatted = formatPhone(s);
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
