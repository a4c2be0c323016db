/*
 * Shows the signed-in user's name and avatar, and when the entry button is tapped, sends the user
 * either to a new-user web page or to the index screen. initView reads the FROM_FE extra into
 * fromFe and captures the user, so checkNewUser sees that flag when the click later runs
 * onUserInfoLoaded. A user judged new gets an ad-exchange request, and the first item's URL is
 * opened with its tracking URLs reported. An empty reply, a blank URL, a network error, a null
 * user or a user not judged new all fall back to goToIndex.
 */
package com.baidu.homework.activity.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.ai.R;

import adtrack.AdTracker;
import logging.Logger;
import stat.StatLogger;

@Route(path = "/app/live/intro")
public class IntroActivity extends YKBaseActivity {
    public Logger logger = new Logger("IntroActivity", true);

    /**
     * Stays false unless the FROM_FE extra is present; when true, checkNewUser returns false, so
     * the new-user page is skipped.
     */
    private boolean fromFe;

    DialogUtil dialogUtil = new DialogUtil();

    /**
     * Every path ends this activity: either the web page opens and finish runs, or goToIndex is
     * called. The waiting dialog is dismissed in both listeners before any navigation.
     */
    private void onUserInfoLoaded(final LiveUserInfo user) {
        if (user != null) {
            if (checkNewUser(user)) {
                // 新用户，跳转礼包页
                dialogUtil.showWaitingDialog(IntroActivity.this, "正在加载...");
                Net.post(IntroActivity.this, AdTracker.buildExchangeInput("0"), new Net.SuccessListener<AdxAdExchange>() {
                    @Override
                    public void onResponse(AdxAdExchange response) {
                        dialogUtil.dismissWaitingDialog();
                        if (response != null && response.list != null && response.list.size() > 0) {
                            // Only the first item is used, and thirdadurl is reported before adurl
                            // is checked, so it is reported even when the flow falls back to the
                            // index.
                            AdxAdExchange.ListItem adItem = response.list.get(0);
                            AdTracker.reportUrl(adItem.thirdadurl);
                            if (!TextUtils.isEmpty(adItem.adurl)) {
                                logger.e("requestNewUserGift", "加载新手礼包, url:" + adItem.adurl);
                                LiveHelper.openWebPage(IntroActivity.this, adItem.adurl);
                                // rdposturl is reported only when a non-empty adurl was handed to
                                // the web page.
                                AdTracker.reportUrl(adItem.rdposturl);
                                finish();
                            } else {
                                logger.e("requestNewUserGift", "AdxAdExchange,adurl 为空");
                                goToIndex();
                            }
                        } else {
                            logger.e("requestNewUserGift", "AdxAdExchange,response 为空");
                            goToIndex();
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        dialogUtil.dismissWaitingDialog();
                        goToIndex();
                    }
                });
            } else {
                goToIndex();
            }
        } else {
            goToIndex();
        }
    }

    /**
     * Stores the register state and user id on every call, even when it returns false. Example:
     * gradeId 0, stored login state 2 and fromFe false give true; gradeId 3, login state 1 and
     * fromFe true give false.
     */
    private boolean checkNewUser(LiveUserInfo user) {
        boolean isNew = user.gradeId == 255 || user.gradeId == 0;
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, isNew);
        LiveHelper.saveUserId(user.uid + "");
        int firstUser = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE);
        logger.e("checkNewUserGift",
                "isNewUser:" + isNew + ", firstUser:" + (firstUser == 1) + ", fromFE:" + fromFe);
        return (isNew || firstUser == 1) && !fromFe;
    }

    /**
     * Finishing after starting the index keeps back navigation from returning here.
     */
    private void goToIndex() {
        startActivity(IndexActivity.createIntent(this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the task, and onCreate finishes this new instance as soon as
     * it sees extra_exit, so the whole task closes.
     */
    public static Intent createExitIntent(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("extra_exit", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * CLEAR_TOP removes activities above an existing IntroActivity in the task; fromFeLanding is
     * read back in initView.
     */
    public static Intent createIntent(Context context, boolean fromFeLanding) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("FROM_FE", fromFeLanding);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void initView() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("FROM_FE")) {
                fromFe = getIntent().getBooleanExtra("FROM_FE", false);
            }
        }
        // The click handler uses the user read here, so a null user sends the tap straight to
        // goToIndex.
        final LiveUserInfo user = LoginUtils.getInstance().getUser();
        if (user != null) {
            TextView nickname = findViewById(R.id.name);
            nickname.setText(user.uname);
            RecyclingImageView iconView =  findViewById(com.zhilinzhixue.R.id.avatar);
            iconView.bind(TextUtil.getSmallPic(user.avatar),
                    R.drawable.user_default_portrait_male_65, R.drawable.user_default_portrait_male_65, new CircleTransformer());
        }
        findViewById(com.zhilinzhixue.R.id.btn_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLogger.logEvent("N90_1_2", "", "", "", "");
                onUserInfoLoaded(user);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an exit intent logs no stat event and builds no
        // layout.
        if (getIntent().getBooleanExtra("extra_exit", false)) {
            finish();
            return;
        }
        StatLogger.logEvent("N90_0_1", "", "", "", "");
        setContentView(com.zhilinzhixue.R.layout.activity_intro);
        initView();
    }
}
