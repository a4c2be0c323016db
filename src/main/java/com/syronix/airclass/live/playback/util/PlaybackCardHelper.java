package com.syronix.airclass.live.playback.util;

import android.view.View;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.livecommon.base.EyeProtectOpenUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.preference.LivePreferenceKeys;

import live.playback.config.PlaybackParams;
import storage.CacheStore;

/**
 * The "more" menu of a replay page (PlaybackMoreMenu): eye-care mode on or off, and the
 * definition. Tapping eye care switches the mode and closes the menu; the page hears
 * "EYE_VIEW_CLOSE" then, and "VIEW_COLE" when the menu closes another way.
 */
public class PlaybackCardHelper {
    public static final String EVENT_EYE_VIEW_CLOSE = "EYE_VIEW_CLOSE";
    public static final String EVENT_VIEW_CLOSE = "VIEW_COLE";

    private final LiveBaseActivity activity;
    private final Callback2<String> callback;
    private final PlaybackMoreMenu menu;
    private boolean showing;
    private boolean hidden;

    public PlaybackCardHelper(LiveBaseActivity activity, Callback2<String> callback, PlaybackParams params) {
        this.activity = activity;
        this.callback = callback;
        this.menu = new PlaybackMoreMenu(params, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.syronix.airclass.lib_teaching_ui.R.id.tv_eyeprotect) {
                    boolean open = !EyeProtectOpenUtil.isOpen();
                    CacheStore.putBoolean(LivePreferenceKeys.IS_EYE_PROTECTION_MODE, open);
                    EyeProtectOpenUtil.eyeProtectOpen(PlaybackCardHelper.this.activity);
                    close(EVENT_EYE_VIEW_CLOSE);
                } else {
                    // a tap beside the options closes the menu
                    close(EVENT_VIEW_CLOSE);
                }
            }
        });
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        menu.show(activity);
        menu.addClarityOption(activity);
        menu.updateEyeProtectStyle(EyeProtectOpenUtil.isOpen(), activity);
        showing = true;
        hidden = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Hides the menu with the control bar (hidden) or brings it back. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (menu.menuView != null) {
            menu.menuView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Closes the menu; notify tells the page, which then shows its control bar again. */
    public void dismiss(boolean notify) {
        if (notify) {
            close(EVENT_VIEW_CLOSE);
        } else {
            menu.dismiss();
            showing = false;
        }
    }

    private void close(String event) {
        menu.dismiss();
        showing = false;
        if (callback != null) {
            callback.callback(event);
        }
    }

    public void release() {
        menu.dismiss();
        showing = false;
    }
}
