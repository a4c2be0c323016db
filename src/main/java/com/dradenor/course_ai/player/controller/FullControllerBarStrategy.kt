/*
 * Builds the full-screen controller bar and wires its title, progress-menu button, score block and
 * eye-protection toggle. initViews binds every view, so it must run before the other methods;
 * until then they do nothing, because each view field is used through a null-safe call.
 * menuVisible records whether the directory list was non-empty at init time, and unlocking
 * restores the menu button to that state. The eye-protection presenter is created on the first
 * tap, and updateEyeProtectionState does nothing before then. There is no force-visible layout, so
 * inflateLayoutForceVisible returns null.
 */
package com.dradenor.course_ai.player.controller

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.livecommon.util.ToastUtil2
import com.dradenor.course_ai.service.menu.IAiMenuService
import com.dradenor.course_ai.signal.AiDirectoryManager
import com.dradenor.lib_teaching_course_ai.R
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import eyeprotect.EyeProtectPresenter
import eyecare.HybridPageCleaner
import service.ServiceLocator

class FullControllerBarStrategy(private val context: Context) : ControllerBarStrategy {

    private var controllerTitle: TextView? = null
    private var aiIvEye: ImageView? = null
    private var btnMenu: View? = null
    private var linScore: LinearLayout? = null
    private var tvControlScore: TextView? = null
    private var ivControlScoreIcon: ImageView? = null
    private var aiIvEyeContainer: FrameLayout? = null
    private var eyePresenter: EyeProtectPresenter? = null
    /**
     * Set once in initViews from AiDirectoryManager.realDirectoryList being non-empty.
     * showLockView(false) reads it so unlocking does not bring back a menu button for an empty
     * directory.
     */
    private var menuVisible: Boolean = false

    override fun inflateLayout(inflater: LayoutInflater): View? =
        inflater.inflate(R.layout.ai_view_controller, null)

    override fun inflateLayoutForceVisible(inflater: LayoutInflater): View? = null

    override fun initViews(view: View, listener: ControllerBarStrategyListener) {
        controllerTitle = view.findViewById(R.id.controller_title)
        btnMenu = view.findViewById(R.id.btn_menu)
        linScore = view.findViewById(R.id.lin_score)
        tvControlScore = view.findViewById(R.id.tv_control_score)
        ivControlScoreIcon = view.findViewById(R.id.iv_control_score_icon)
        // 判断是否显示进度菜单
        val isShowMenu = AiDirectoryManager.realDirectoryList.isNotEmpty()
        menuVisible = isShowMenu
        btnMenu?.visibility = if (isShowMenu) View.VISIBLE else View.GONE
        // Asks the IAiMenuService found through ServiceLocator to show the menu, then hides the
        // bar. If no service is registered, the tap only hides the bar.
        btnMenu?.setOnClickListener {
            val aiMenuService = ServiceLocator.getInstance().getService(IAiMenuService::class.java)
            aiMenuService?.showMenu(true)
            listener.hideBar()
        }

        // 积分皮肤更换
        try {
            // The score block is made visible only when the skin supplies a non-empty 80 image.
            // Any exception from the skin lookup is swallowed, and linScore then keeps the
            // visibility set in the layout.
            val currencyImg80 =
                ChangeSkinUtil.getInClassByJsonObject().currencyView.commonCurrencyView.normalCurrencyImg80
            if (!TextUtils.isEmpty(currencyImg80)) {
                linScore?.visibility = View.VISIBLE
                ChangeSkinUtil.changeCurrencySkinByViewAndImg(true,
                    ivControlScoreIcon, currencyImg80)
            }
        } catch (ex: Exception) {
        }

        // 护眼
        aiIvEyeContainer = view.findViewById(R.id.ai_iv_eye_container)
        aiIvEye = view.findViewById(R.id.ai_iv_eye)
        // Creates the presenter on the first tap; the cast requires context to be an Activity.
        // Taps are ignored while isBusy is true. Otherwise the tap toggles the mode, and the icon
        // and toast follow the new state.
        aiIvEyeContainer?.setOnClickListener {
            if (eyePresenter == null) {
                eyePresenter = EyeProtectPresenter(context as Activity)
            }
            val eyeProtectPresenter = eyePresenter ?: return@setOnClickListener
            if (eyeProtectPresenter.isBusy) return@setOnClickListener

            if (eyeProtectPresenter.isOpened) {
                eyeProtectPresenter.close()
                aiIvEye?.setImageResource(R.drawable.ai_eye_close)
                ToastUtil2.showToast("护眼模式已关闭")
            } else {
                eyeProtectPresenter.open()
                aiIvEye?.setImageResource(R.drawable.ai_eye_open)
                ToastUtil2.showToast("护眼模式已打开")
            }
        }
    }

    override fun setUpView(hideMenu: Boolean, isHideScore: Boolean) {
        // Sets the menu button's visibility directly without updating menuVisible. A later
        // showLockView(false) therefore restores the value computed in initViews, not this one.
        btnMenu?.visibility = if (hideMenu) View.GONE else View.VISIBLE
        linScore?.visibility = if (isHideScore) View.GONE else View.VISIBLE
    }

    override fun showLockView(lock: Boolean) {
        // Locking hides the title, the eye toggle and the menu button, but leaves the score block
        // untouched.
        if (lock) {
            controllerTitle?.visibility = View.GONE
            aiIvEyeContainer?.visibility = View.GONE
            btnMenu?.visibility = View.GONE
        } else {
            controllerTitle?.visibility = View.VISIBLE
            aiIvEyeContainer?.visibility = View.VISIBLE
            btnMenu?.visibility = if (menuVisible) View.VISIBLE else View.GONE
        }
    }

    override fun updateTitle(title: String) {
        controllerTitle?.text = title
    }

    override fun updateScore(score: Int) {
        tvControlScore?.text = score.toString()
    }

    override fun updateEyeProtectionState() {
        // Requires context to be a ZybBaseActivity. Nothing is applied if the eye toggle has never
        // been tapped.
        eyePresenter?.let {
            HybridPageCleaner.setEyeProtection(context as ZybBaseActivity, it.isOpened)
        }
    }
}
