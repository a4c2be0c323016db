/*
 * Builds the AI-speech permission page in code. It has a centred vertical panel with a title, a
 * microphone button and an enter button, plus a close mark in the top start corner. The three
 * clicks go to the IPermissionListener, when one is set, as onClickOpenMic, onClickJump and
 * onClickClose; the view itself requests nothing. updateMic switches the microphone button between
 * its granted and not-granted look, and the page starts in the not-granted look.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib_teach_base_plugin.R;

/**
 * Permission page of the AI speech lesson: only the microphone is needed. Open asks for it, the
 * enter button goes on (the checker refuses while the microphone is off), the close mark leaves.
 */
public class AISpeechPermissionCheckView extends FrameLayout {

    /**
     * Each method runs when its control is clicked; none runs while no listener is set.
     */
    public interface IPermissionListener {
        void onClickOpenMic();

        void onClickClose();

        void onClickJump();
    }

    private IPermissionListener permissionListener;
    private Button micButton;
    private Button jumpButton;
    private TextView closeView;

    public AISpeechPermissionCheckView(Context context) {
        this(context, null);
    }

    public AISpeechPermissionCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Converts dp to whole pixels, truncated: 24dp at density 2.75 is 66px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void initView() {
        setBackgroundResource(R.drawable.live_download_page_bg);
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundResource(R.drawable.mvp_permission_panel_bg);
        panel.setPadding(dp(24), dp(24), dp(24), dp(24));
        TextView title = new TextView(getContext());
        title.setText("上课需要开启麦克风，才能和AI老师对话哦");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        panel.addView(title);
        micButton = new Button(getContext());
        micButton.setBackgroundResource(R.drawable.mvp_permission_positive_btn);
        // 200 by 44dp. The enter button gets a copy of these params, top margin included, so both
        // buttons share size and spacing.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(200), dp(44));
        lp.topMargin = dp(16);
        panel.addView(micButton, lp);
        jumpButton = new Button(getContext());
        jumpButton.setText("进入课堂");
        jumpButton.setTextColor(Color.WHITE);
        jumpButton.setBackgroundResource(R.drawable.live_download_btn_bg);
        panel.addView(jumpButton, new LinearLayout.LayoutParams(lp));
        // The panel wraps its content and sits in the centre of the page.
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new TextView(getContext());
        closeView.setText("×");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        closeView.setTextColor(Color.parseColor("#666666"));
        closeView.setPadding(dp(16), dp(8), dp(16), dp(8));
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        // Runs after micButton exists because it sets that button's text and background; the
        // button has no text until this call.
        updateMic(false);
        micButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickOpenMic();
            }
        });
        jumpButton.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickJump();
            }
        });
        closeView.setOnClickListener(v -> {
            if (permissionListener != null) {
                permissionListener.onClickClose();
            }
        });
    }

    public void setPermissionListener(IPermissionListener listener) {
        this.permissionListener = listener;
    }

    /**
     * Only the look changes; the button stays clickable, so a tap while granted still reaches
     * onClickOpenMic.
     */
    public void updateMic(boolean isCanUse) {
        if (isCanUse) {
            micButton.setText("已开启麦克风权限");
            micButton.setTextColor(0xffaeaeae);
            micButton.setBackgroundResource(R.drawable.mvp_permission_bt_close);
        } else {
            micButton.setText("开启麦克风权限");
            micButton.setTextColor(0xffc15000);
            micButton.setBackgroundResource(R.drawable.mvp_permission_positive_btn);
        }
    }
}
