/*
 * Shows a full-screen login splash with an agreement checkbox and a login button, and on a fresh
 * creation immediately opens the verify-code screen for a result. The FROM_FE, TO_INDEX and
 * isShowedUnion flags arrive in the launching intent, are read in onCreate and passed on to the
 * verify-code screen. If that screen is cancelled, the back-press path runs, which may open the
 * grade picker or the live index when this is the last open activity. Each method of the activity
 * class first asks PatchProxy whether a patched version handles the call, and if so returns that
 * outcome without running its own body.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.AppLog;
import app.stat.NlogStat;
import stats.StatsConstants;

import com.baidu.homework.activity.user.livecommon.imp.IActivityLifecycleListener;
import com.baidu.homework.activity.user.newpassport.util.AgreementUtils;
import com.baidu.homework.activity.user.newpassport.util.LoginRequestHelper;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.usercenter.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.imp.ImpService;
import com.syronix.spi.service.index.IndexService;
import com.syronix.spi.service.user.UserService;

import java.util.List;

public class LoginSplashNewActivity extends LoginNewBaseActivity implements
    View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page id for the page-show stats recorded when this screen is created and when the
     * verify-code screen is opened.
     */
    public static String statPageId = "YK_N383";
    private RecyclingImageView splashImage;
    private Button loginButton;
    private RelativeLayout agreementLayout;
    private TextView agreeTitle;
    private CheckBox agreementCheckBox;
    private View loadingView;
    /**
     * Read from the incoming intent and passed on unchanged to the verify-code screen.
     */
    private boolean isShowedUnion = false;
    private boolean toIndex = false;//为true时登录后跳转到直播首页

    /**
     * Hides the loading overlay and re-enables the login button. It runs at the end of onCreate
     * and in every onPause, so the button is usable again when the user returns to this screen.
     */
    private void resetLoadingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3669, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.loadingView.setVisibility(View.INVISIBLE);
        this.loginButton.setEnabled(true);
    }

    /**
     * Gate for the login button: when the checkbox is unchecked it shows a toast asking the user
     * to accept the agreement and returns false, so no screen is opened.
     */
    private boolean isAgreementChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3656, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }else if (!this.agreementCheckBox.isChecked()) {
            AppLog.showToast("同意下方协议才可继续登录哦~");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts the activities tracked by the lifecycle listener and ignores those already finishing.
     * For example, three tracked activities with two finishing leave one, so the result is true.
     * An empty list gives false.
     */
    private boolean isSingleActivityRemaining() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3659, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        List<Activity> activityList = ServiceProvider.get(IActivityLifecycleListener.class).getActivityList();
        if (activityList.size() == 1) {
            return true;
        }else if (activityList.size() <= 1) {
            return false;
        } else {
            // Starts from the full count and subtracts each activity that is finishing.
            int size = activityList.size();
            for (Activity activity : activityList) {
                if (activity.isFinishing()) {
                    size--;
                }
            }
            return size == 1;
        }
    }

    /**
     * True means the automatic launch from onCreate, which waits for a result under request code
     * 1212, the code onActivityResult matches. False is the login-button path, which starts the
     * screen without expecting a result.
     */
    private void jumpToVerifyCode(boolean showArrowOrX) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(showArrowOrX ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3661, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NlogStat.recordStat(StatsConstants.PageEvents.PAGE_SHOW, statPageId);
        Intent intent = LoginVerifyCodeNewActivity.createBackIntent(this);
        intent.putExtra("FROM_FE", this.fromFe);
        intent.putExtra("TO_INDEX", this.toIndex);
        intent.putExtra("SHOW_ARROW_OR_X", showArrowOrX);
        intent.putExtra("isShowedUnion", isShowedUnion);
        if (showArrowOrX) {
            startActivityForResult(intent, 1212);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Only keys present in the intent overwrite the fields. An absent key keeps the current value
     * instead of resetting it to false, and a null intent leaves all three unchanged.
     */
    private void readIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 3657, new Class[]{Intent.class}, Void.TYPE).isSupported
                || intent == null) {
            return;
        }
        if (intent.hasExtra("FROM_FE")) {
            this.fromFe = intent.getBooleanExtra("FROM_FE", false);
        }
        if (intent.hasExtra("isShowedUnion")) {
            isShowedUnion = intent.getBooleanExtra("isShowedUnion", false);
        }
        if (intent.hasExtra("TO_INDEX")) {
            toIndex = intent.getBooleanExtra("TO_INDEX", false);
        }
    }

    /**
     * With z false, the activity reports RESULT_OK to its caller and shows a success toast only if
     * the user service now reports a login. With z true, it finishes without setting a result. In
     * either case, TO_INDEX opens the live index first.
     */
    private void finishLogin(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3663, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLogin = ServiceProvider.get(UserService.class).isLogin();
        if (this.toIndex) {
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activityContext));
        }
        if (!z) {
            if (isLogin) {
                AppLog.showToast("登录成功");
            }
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Builds the launch intent. isShowedUnion is not set here, so readIntentExtras leaves it false
     * for intents made by this method.
     */
    public static Intent createIntent(Context context, boolean fromFe, boolean toIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Byte.valueOf(fromFe ? (byte) 1 : (byte) 0), Byte.valueOf(toIndex ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3652, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, LoginSplashNewActivity.class);
        intent.putExtra("FROM_FE", fromFe);
        intent.putExtra("TO_INDEX", toIndex);
        return intent;
    }
    private void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.ib_title_left_image).setOnClickListener(this);
        loginButton = (Button)findViewById(R.id.btn_login_splash);
        loginButton.setOnClickListener(this);
        splashImage = (RecyclingImageView)findViewById(R.id.iv_login_splash_img);
        splashImage.setImageResource(
                isNewStyle ?  R.drawable.live_linkface_login_head_new :  R.drawable.live_linkface_login_head
        );
        View headerView = findViewById(R.id.title_bg);
        if (headerView != null)
            headerView.setBackgroundResource(DensityUtils.isPad(this) ? R.drawable.login_header_bg_pad : R.drawable.login_header_bg);
        // In the new style the config fetch starts early. onBackPressed later calls
        // fetchConfig(null) again and needs a non-null result before it opens the grade picker.
        if(isNewStyle) {
            LoginRequestHelper.getInstance().fetchConfig(null);
        }
        agreementLayout = (RelativeLayout)findViewById(R.id.act_login_aggrement_ll);
        agreeTitle = (TextView)findViewById(R.id.act_login_agree_title);
        agreementCheckBox = (CheckBox)findViewById(R.id.act_login_agreement_tg);
        // The checkbox always starts unchecked, so the user must tick it before the login button
        // does anything.
        agreementCheckBox.setChecked(false);
        agreementLayout.setVisibility(View.VISIBLE);
        agreeTitle.setText(AgreementUtils.createAgreementText(activityContext));
        agreeTitle.setMovementMethod(AgreementUtils.AgreementLinkHelper.createMovementMethod());
        loadingView = findViewById(R.id.section_loading);
    }
    @Override
    public void onLoginComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finishLogin(false);
        //登录成功后请求广告
        ServiceProvider.get(ImpService.class).requestCubeAd(new ImpService.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void open(String msg) {
            }

            public void close(String msg) {
            }

            public void onError(String msg) {
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, 3662, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // This only applies to the screen opened by jumpToVerifyCode(true).
        if (requestCode == 1212 && resultCode == RESULT_CANCELED) {
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3658, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back only opens a new screen when TO_INDEX is set and no other activity is left open.
        // Otherwise it is a plain back.
        if (this.toIndex && isSingleActivityRemaining()) {
            // The grade picker is chosen when its preference flag is unset, the new style is on
            // and the config is available. Returning here skips super.onBackPressed, so this call
            // does not finish the screen.
            if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LOGIN_PAGE_SELECT_GRADE) && isNewStyle && LoginRequestHelper.getInstance().fetchConfig(null) != null) {
                jumpToSelectGrade();
                return;
            }
            // Otherwise the live index is started before the default back handling finishes this
            // screen.
            startActivity(ServiceProvider.get(IndexService.class).createLiveIntent(activityContext));
        }
        super.onBackPressed();
    }
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3660, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id =view.getId();
        // The title's left image follows the same path as the system back key, including the index
        // and grade-picker logic.
        if (id == R.id.ib_title_left_image){
            onBackPressed();
        }else if (id == R.id.btn_login_splash){
            if (isAgreementChecked()) {
                jumpToVerifyCode(false);
            }
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3653, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_login_splash);
        setContentView(DensityUtils.isPad(this) ? R.layout.activity_new_login_splash_pad : R.layout.activity_new_login_splash);
        // Extras must be read before initView and before jumpToVerifyCode, which forwards them.
        readIntentExtras(getIntent());
        initView();
        NlogStat.recordStat(StatsConstants.ActivityEvents.PAGE_SHOW, statPageId);
        resetLoadingState();
        // A null bundle means a fresh start rather than a recreation, so the verify-code screen is
        // opened once and a recreated instance does not open a second one.
        if (bundle == null) {
            jumpToVerifyCode(true);
        }
    }
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3665, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        resetLoadingState();
    }
}
