package com.dradenor.yike.mvp.resourcedown.core.slicedown.livedownload;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.plugin.dialog.LiveRoomDialog;

/**
 * The room dialog shown when the phone has too little space for the courseware: besides title,
 * message and buttons it shows the available and the needed space.
 */
public class SpaceInsufficientDialog extends LiveRoomDialog {
    private TextView spaceView;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        spaceView = new TextView(activity);
        spaceView.setTextColor(Color.parseColor("#FF7A2E"));
        spaceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        spaceView.setGravity(Gravity.CENTER);
        spaceView.setPadding(0, 0, 0, dp(12));
        // below the message, above the buttons
        body.addView(spaceView, 2);
        setCancelable(false);
        setOutsideTouchCancel(false);
    }

    public void updateAttrs(String title, String msg, String left, String right, String availableStr,
                            String needSpaceStr) {
        super.updateAttrs(msg, title, left, right);
        setText(spaceView, "可用空间：" + availableStr + "    需要空间：" + needSpaceStr);
    }

    /** The space line as shown. */
    public CharSequence getSpaceText() {
        return spaceView == null ? "" : spaceView.getText();
    }
}
