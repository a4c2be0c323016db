/*
 * Shows a one-screen log uploader that moves through three states: file ready, uploading and done.
 * onCreate inflates the layout and calls initView, which wires the views and a 2.5-second
 * CountDownTimer. onClick starts the upload through LogTaskManager and starts that timer, and the
 * timer's onFinish switches the screen to the done state. updateViewByState is the one place that
 * maps the state field onto view visibility, text and icon, so every state change goes through it.
 * Each method first asks PatchProxy whether a patch handles the call and returns early if it does.
 */
package com.baidu.homework.belvozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.context.BelvoZoManager;

import logupload.LogTaskManager;

public class RepairToolsActivity extends LiveBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView uploadButton;
    private ProgressBar progressBar;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView tipsText;
    /**
     * Drives the progress bar by elapsed time only; it is cancelled if the upload call throws and
     * again in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private final int stateFile = 1;
    private final int stateUploading = 2;
    private final int stateDone = 3;
    /**
     * Only moves forward: stateFile to stateUploading in onClick, then to stateDone when the timer
     * finishes.
     */
    private int state = stateFile;

    private void updateViewByState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (state == stateFile) {
            statusIcon.setImageResource(R.drawable.icon_repair_tools_file);
            statusText.setText("日志文件");
            tipsText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            uploadButton.setText("上传日志");
        } else if (state == stateUploading) {
            tipsText.setVisibility(View.GONE);
            // While the button is hidden onClick cannot fire, so in practice its else branch runs
            // only in stateDone.
            uploadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == stateDone) {
            tipsText.setVisibility(View.GONE);
            statusText.setText("上传日志完成");
            statusIcon.setImageResource(R.drawable.icon_repair_tools_done);
            progressBar.setVisibility(View.GONE);
            uploadButton.setText("确认");
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 11955, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, RepairToolsActivity.class);
        return intent;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11957, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (BelvoZoManager.isDebugMode()) {
            setTitleText(R.string.live_common_repair_upload_log);
        } else {
            setTitleText("修复工具");
        }
        // Runs for 2500 ms with a tick every 50 ms, which gives about 50 ticks. onTick reads
        // progressBar, which is assigned further down in this method; this works because the timer
        // is started only from onClick.
        countDownTimer = new CountDownTimer(2500, 50) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 11962, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Maps the remaining time to 0–100 percent: with 1250 ms left, (1 - 1250/2500) *
                // 100 = 50.
                progressBar.setProgress((int)((1 - (float)millisUntilFinished / 2500) * 100));
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11963, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The done state comes from the timer running out, not from any result reported by
                // LogTaskManager.
                state = stateDone;
                updateViewByState();
            }
        };

        statusIcon = (ImageView)findViewWithId(R.id.upload_status_iv);
        statusText = (TextView)findViewWithId(R.id.upload_status_tv);
        tipsText = (TextView)findViewWithId(R.id.upload_tips_tv);
        tipsText.setText("以下功能请在" + TeamConfig.getTeamName() + "团队指导下使用，日志中仅包含" + TeamConfig.getTeamName() + "的故障记录，技术数据及其他必要的系统信息");
        progressBar = (ProgressBar)findViewWithId(R.id.upload_progress_bar);
        uploadButton = (TextView)findViewWithId(R.id.upload_btn);
        uploadButton.setOnClickListener(this);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Applies the initial stateFile layout only after every view field is assigned; calling it
        // earlier would dereference null views.
        updateViewByState();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11958, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // When offline it returns without changing state, so the user can tap again.
        if (state == stateFile) {
            StatisticsBase.onNlogStatEvent("YK_N287_7_2");
            if (!NetUtils.isNetworkConnected()) {
                ToastUtil2.showToast("当前无网络，请稍后重试");
                return;
            }
            // The timer starts before the upload call so the bar begins moving at once; the catch
            // below undoes this.
            countDownTimer.start();
            LogTaskManager logTaskManager = LogTaskManager.getInstance();
            try {
                // If starting the upload fails, the timer is cancelled and the state stays stateFile.
                logTaskManager.setUploadState(2);
            } catch (Exception e) {
                countDownTimer.cancel();
                ToastUtil2.showToast("上传日志失败，请稍后重试");
                return;
            }
            state = stateUploading;
            updateViewByState();
        } else {
            // Reached through the confirm button in stateDone, and closes the screen.
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11956, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_tools);
        initView();
        StatisticsBase.onNlogStatEvent("YK_N287_6_1");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11960, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
        // Cancelling stops a pending onFinish from updating the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
