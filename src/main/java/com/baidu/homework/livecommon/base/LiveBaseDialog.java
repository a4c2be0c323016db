package com.baidu.homework.livecommon.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the classroom's dialog fragments: the subclass names its layout (and, if it wants,
 * its theme) and fills the inflated view in initViews / initView. A failure while filling the
 * view closes the dialog instead of leaving it half built.
 */
public abstract class LiveBaseDialog extends DialogFragment {

    private static final String TAG = "LiveBaseDialog";

    public abstract int getLayoutId();

    /** The dialog theme; 0 keeps the DialogFragment default. */
    public int getThemeId() {
        return 0;
    }

    /** Fills the view; the default hands over to initView. */
    public void initViews(View rootView, Bundle savedInstanceState) throws Exception {
        initView(rootView, savedInstanceState);
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = getThemeId();
        if (theme != 0) {
            setStyle(STYLE_NO_TITLE, theme);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            initViews(view, savedInstanceState);
        } catch (Exception e) {
            Log.e(TAG, getClass().getSimpleName() + ".initViews failed", e);
            dismissAllowingStateLoss();
        }
    }

    /** Shows the dialog under its class name, allowing state loss (a paused page drops it). */
    public static void showDialog(FragmentManager manager, LiveBaseDialog dialog) {
        if (manager == null || dialog == null || dialog.isAdded() || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().add(dialog, dialog.getClass().getName()).commitAllowingStateLoss();
    }
}
