/*
 * Shows a repair-tools screen with cache clearing, log upload, a network check, optional log
 * sharing and two switches that need a restart. On creation the views are bound and the switch
 * states are read from LivePreferenceUtils. The cache size is computed in one scheduled task and
 * written to the label in a follow-up task, with the cacheSize field carrying the value between
 * them. Clicks on the action rows are routed through onClick by view id. Toggling either switch
 * stores its preference and kills the process after 1.5 seconds.
 */
package com.baidu.homework.livecommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.MessageDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.belvozo.activity.RepairToolsActivity;
import com.baidu.homework.belvozo.activity.net.MainNetFragment;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.TeamConfig;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskScheduler;
import com.baidu.homework.router.service.ShareLogService;
import com.baidu.homework_belvozo.R;
import com.syronix.cache.CacheManager;
import com.syronix.router.RouterManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import app.context.BelvoZoManager;
import app.dialog2.DialogFactory;
import service.ServiceLocator;

@Route(path = "/common/feedback/repairTools")
public class NewRepairToolsActivity extends LiveBaseActivity implements View.OnClickListener {
    private View clearCacheView;
    private View uploadLogView;
    private TextView cacheSizeText;
    private String cacheSize = "";
    private View x5SwitchDivider, x5SwitchView;
    private SwitchButton changeWebkitSwitch, forceFeSwitch;
    private View shareLogView;
    /**
     * Held for the activity's lifetime so that onClick can dismiss a confirmation dialog that is
     * still showing before it opens another.
     */
    private DialogFactory dialogUtil = new DialogFactory();

    /**
     * Scales the byte count to the largest fitting unit and formats it with at most two decimals.
     * For example, 1536 bytes gives 1.5K, 1023 gives 1023B and 5242880 gives 5M, while zero
     * returns "0K" rather than "0B".
     */
    private String formatCacheSize() {
        long size = CacheManager.getInstance().getCacheSize();
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_DOWN);
        if (size == 0) {
            return "0K";
        } else if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size * 1.0 / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size * 1.0 / (1024 * 1024)) + "M";
        } else {
            double v = size * 1.0 / (1024 * 1024 * 1024);
            return format.format(v) + "G";
        }
    }

    /**
     * The second task reads cacheSize after the first has set it, so the label shows the formatted
     * size once it has been computed.
     */
    private void loadCacheSize() {
        TaskScheduler.executeThen(new PriorityTask() {
                                      @Override
                                      public void work() {
                                          cacheSize = formatCacheSize();
                                      }
                                  }, new PriorityTask() {
                                      @Override
                                      public void work() {
                                          cacheSizeText.setText(cacheSize);
                                      }
                                  }
        );
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, NewRepairToolsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views by id.
        setContentView(R.layout.live_common_activity_new_repair);
        setTitleText(R.string.live_common_repair_tools);
        initView();
        StatisticsBase.onNlogStatEvent("YK_N287_2_1");
    }


    private void initView() {
        clearCacheView = findViewById(R.id.repair_clear_cache);
        uploadLogView = findViewById(R.id.repair_upload_log);
        cacheSizeText = (TextView) findViewById(R.id.repair_cache_size);

        x5SwitchDivider = findViewWithId(R.id.repair_x5_switch_divider);
        x5SwitchView = findViewWithId(R.id.repair_x5_switch);

        changeWebkitSwitch = (SwitchButton) findViewWithId(R.id.repair_change_webkit);
        forceFeSwitch = (SwitchButton) findViewWithId(R.id.btn_repair_force_fe);
        shareLogView = findViewWithId(R.id.repair_share_rlog);
        ((TextView) findViewWithId(R.id.tv_tips)).setText("以下功能请在" + TeamConfig.getTeamName() + "团队指导下使用");
        // The X5 switch row and its divider are always hidden here, whatever the layout declares.
        x5SwitchDivider.setVisibility(View.GONE);
        x5SwitchView.setVisibility(View.GONE);

        // The webkit switch shows the inverse of the X5 preference, so checked means X5 is not
        // used. Its listener stores !isChecked to keep that mapping.
        changeWebkitSwitch.setChecked(!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_USE_X5_CORE_WEB));
        forceFeSwitch.setChecked(LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE));

        clearCacheView.setOnClickListener(this);
        uploadLogView.setOnClickListener(this);
        shareLogView.setOnClickListener(this);
        findViewWithId(R.id.net_check).setOnClickListener(this);
        // The share-log row is made visible only in the homework app, and only when the service
        // exists and asks for the button. A failing lookup is printed and the row keeps its layout
        // visibility.
        if (BelvoZoManager.isHomeworkApp()) {
            try {
                ShareLogService service = ServiceLocator.getInstance().getService(ShareLogService.class);
                if (service != null && service.isShowShareLogBtn()) {
                    shareLogView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        changeWebkitSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_USE_X5_CORE_WEB, !isChecked);
                ToastUtil2.showToast("重启应用中...");
                // The 1.5 s delay lets the toast appear before the process is killed, so the new
                // setting only takes effect once the process starts again.
                changeWebkitSwitch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 1500);
            }
        });

        forceFeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_GTC_FORCE_ONE, isChecked);
                ToastUtil2.showToast("重启应用中...");
                // Follows the same restart flow as the webkit switch, but the force preference is
                // stored as checked, without inversion.
                forceFeSwitch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 1500);
            }
        });

        loadCacheSize();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repair_clear_cache) {
            StatisticsBase.onNlogStatEvent("YK_N287_3_2");
            // Dismisses any dialog still showing, so that a second confirmation does not open over
            // the first.
            if (dialogUtil != null && dialogUtil.isShowDialog()) {
                dialogUtil.dismissDialog();
            }
            BaseDialogModifier baseDialogModifier = new BaseDialogModifier();
            // Restyles the dialog's second button, the confirm button on the right, with the
            // positive background.
            baseDialogModifier.addModify(new BaseDialogModifier.IDialogModify() {
                @Override
                public void modify(AlertController alertController, View dialogView) {
                    CustomDialogButton button2 = dialogView.findViewById(R.id.iknow_alert_dialog_button2);
                    button2.setBackgroundResource(R.drawable.live_common_dialog_positive_bg);
                }
            });
            MessageDialogBuilder builder = dialogUtil.messageDialog(this).modifier(baseDialogModifier).title("确定清除缓存吗?").message("离线课程不会被清除").leftButton("取消").rightButton("确认");
            // Touches outside the dialog do not close it. The cancel button has no action of its
            // own, and only the right button clears the cache.
            builder.canceledOnTouchOutside(false).clickListener(new DialogUtil.ButtonClickListener() {
                @Override
                public void OnLeftButtonClick() {

                }

                @Override
                public void OnRightButtonClick() {
                    // Clearing runs in the scheduler while the label is set to 0K right away,
                    // without waiting for the clear to finish.
                    TaskScheduler.execute(new PriorityTask() {
                        @Override
                        public void work() {
                            RouterManager.instance().clearAllCaches();
                        }
                    });
                    cacheSizeText.setText("0K");
                    StatisticsBase.onNlogStatEvent("YK_N287_4_2");
                    ToastUtil2.showToast("缓存已清除");
                }
            }).show();

        } else if (id == R.id.repair_upload_log) {
            StatisticsBase.onNlogStatEvent("YK_N287_5_2");
            startActivity(RepairToolsActivity.createIntent(this));

        } else if (id == R.id.net_check) {
            Bundle bundle = new Bundle();
            // The page title is passed in the bundle under key_page_title to the container that
            // hosts MainNetFragment.
            bundle.putString("key_page_title", getString(R.string.live_common_net_check));
            SingleFragmentContainerActivity.launch(v.getContext(), MainNetFragment.class, bundle);

        } else if (id == R.id.repair_share_rlog) {
            // Uses the same homework-app guard and exception handling as the visibility check in
            // initView, and does nothing if the service is absent.
            if (BelvoZoManager.isHomeworkApp()) {
                try {
                    ShareLogService service = ServiceLocator.getInstance().getService(ShareLogService.class);
                    if (service != null) {
                        service.shareLogToOthers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
