package com.syronix.common.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's log writer. Lines go to logcat under "Log" plus the tag and any sub-tags added (a
 * sub-tag marks the lines written until it is removed, e.g. "Error" around an error report); a
 * writer created disabled writes nothing. Calls chain.
 */
public class Log {

    private static final String ROOT = "Log";

    private final String tag;
    private final boolean enabled;
    private final List<String> subTags = new ArrayList<>();

    public Log(String tag, boolean enabled) {
        this.tag = tag == null ? "" : tag;
        this.enabled = enabled;
    }

    public Log addSubTag(String subTag) {
        if (subTag != null) {
            subTags.add(subTag);
        }
        return this;
    }

    public Log removeSubTag(String subTag) {
        subTags.remove(subTag);
        return this;
    }

    String fullTag() {
        StringBuilder sb = new StringBuilder(ROOT);
        if (!tag.isEmpty()) {
            sb.append('.').append(tag);
        }
        for (String sub : subTags) {
            sb.append('.').append(sub);
        }
        return sb.toString();
    }

    public Log e(String message) {
        if (enabled) {
            android.util.Log.e(fullTag(), String.valueOf(message));
        }
        return this;
    }

    public Log e(String message, Throwable error) {
        if (enabled) {
            android.util.Log.e(fullTag(), String.valueOf(message), error);
        }
        return this;
    }
}
