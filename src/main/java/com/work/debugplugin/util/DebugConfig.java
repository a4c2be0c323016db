package com.work.debugplugin.util;

/**
 * Which page of the debug panel is showing. The panel records the type of the selected tab
 * (setCurrentType) and of the selected inner tab (recordPage); the latest one is the mode the
 * stores and the filter view read.
 */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    private int mode = 1;

    private OnChangeListener changeListener;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    private DebugConfig() {
    }

    public void setCurrentType(int type) {
        mode = type;
        OnChangeListener listener = changeListener;
        if (listener != null) {
            listener.change(type);
        }
    }

    public void recordPage(int pageKey) {
        setCurrentType(pageKey);
    }

    public int getMode() {
        return mode;
    }

    public int getFilterLevel() {
        return mode;
    }

    public void setChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnChangeListener {
        void change(int type);
    }
}
