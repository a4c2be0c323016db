/*
 * Shows the tutor's avatar card with a chat button that switches between an online look and an
 * offline look. initLayout inflates the layout, binds the child views, forces the offline state
 * and then waits for the first layout pass. changeStatus swaps the icons, the text colour and the
 * button's pill background, and setTutorInfo moves the card online when the tutor reports status
 * 1. The button's rounded background depends on its measured height, so it is drawn again once
 * layout has run. Most methods first hand the call to Robust's PatchProxy and return early if a
 * patch handles it.
 */
package com.dradenor.yike.mvp.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.util.DrawableUtil

/**
 * 描述：老师容器
 */
class TutorAvatarView(context: Context?) : BaseAvatarView(context) {
    /**
     * Holds the result of inflate. Because the layout is attached to this view, that result is
     * this view itself.
     */
    private var mainView: View? = null
    private lateinit var tvChat: TextView
    private lateinit var ivOnlineIcon: ImageView
    private lateinit var ivTutorArrow: ImageView
    private lateinit var tvChatText: TextView
    private lateinit var ivAvatarOnline: ImageView
    private lateinit var tvName: TextView
    /**
     * Null until initLayout forces OFFLINE_VIEW. isShowing and isOnline both compare it with
     * ONLINE_VIEW, and changeStatus skips the work when it already equals the requested type.
     */
    private var currentType: TeacherStateType? = null

    /**
     * 布局完成后按高度设置按钮背景
     */
    private fun initViewSize() {
        // If a Robust patch is installed for this method, PatchProxy runs it and reports
        // isSupported, and the body below is skipped.
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 55645, arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        // Before the first layout pass tvChat's measuredHeight is 0, so the background set by
        // initLayout's changeStatus call has no rounding. This listener draws it again once the
        // real height is known.
        tvChat.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this, changeQuickRedirect, false, 55656, arrayOf<Class<*>>(), Void.TYPE).isSupported
                ) {
                    return
                }
                // Removed first, so the background is redrawn only after the first layout and not
                // on every later pass.
                tvChat.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setBtnBackground()
            }
        })
    }

    private fun setBtnBackground() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 55646, arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        // The radius is half the measured height, which gives a pill shape: a button 40px tall
        // gets radius 20. The colour follows isOnline, so currentType must already be updated
        // before this runs.
        val height = tvChat.measuredHeight
        tvChat.background = DrawableUtil.generateCircleDrawable(
            height.toFloat() / 2,
            Color.parseColor(if (isOnline) "#00a3ff" else "#6757da")
        )
    }

    override fun changeStatus(`object`: Any?) {
        if (PatchProxy.proxy(
                arrayOf(`object`),
                this, changeQuickRedirect, false, 55652, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        // The cast is unchecked. Anything that is not a TeacherStateType, including null, makes it
        // throw.
        changeStatus(`object` as TeacherStateType)
    }

    override fun configLayoutId(): Int {
        return R.layout.record_tutor_avater
    }

    override fun configThemeType(): Int {
        return 1
    }

    override fun isShowing(): Boolean {
        return currentType == TeacherStateType.ONLINE_VIEW
    }

    override fun initLayout() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this, changeQuickRedirect, false, 55644, arrayOf<Class<*>>(), Void.TYPE).isSupported
        ) {
            return
        }
        // The layout is attached to this view, so the findViewById calls below search inside it.
        mainView = LayoutInflater.from(mContext).inflate(configLayoutId(), this, true)
        // These lateinit fields are set only here. Calling changeStatus, setTutorInfo or
        // setOnChatListener before initLayout throws UninitializedPropertyAccessException.
        tvChat = findViewById<View>(R.id.tvChat) as TextView
        ivOnlineIcon = findViewById<View>(R.id.ivOnlineIcon) as ImageView
        ivTutorArrow = findViewById<View>(R.id.ivTutorArrow) as ImageView
        tvChatText = findViewById<View>(R.id.tvChatText) as TextView
        ivAvatarOnline = findViewById<View>(R.id.ivAvatarOnline) as ImageView
        tvName = findViewById<View>(R.id.tvName) as TextView
        // currentType is still null at this point, so this call always gets past the duplicate
        // check and sets the starting look.
        changeStatus(TeacherStateType.OFFLINE_VIEW)
        initViewSize()
    }

    val isOnline: Boolean
        get() = currentType == TeacherStateType.ONLINE_VIEW

    override fun release() {}
    fun setOnChatListener(listener: View.OnClickListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(listener),
                this, changeQuickRedirect, false, 55648, arrayOf<Class<*>>(
                    View.OnClickListener::class.java
                ), Void.TYPE).isSupported
        ) {
            return
        }
        // Wraps the caller's listener instead of setting it directly, and replaces any earlier
        // listener on tvChat.
        tvChat.setOnClickListener { v ->
            if (PatchProxy.proxy(
                    arrayOf<Any>(listener, v),
                    null, changeQuickRedirect, true, 55651, arrayOf<Class<*>>(
                        View.OnClickListener::class.java, View::class.java
                    ), Void.TYPE).isSupported
            ) {
                return@setOnClickListener
            }
            listener.onClick(v)
        }
    }

    fun setTutorInfo(assistantInfo: AssistantInfo?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(assistantInfo),
                this, changeQuickRedirect, false, 55649, arrayOf<Class<*>>(AssistantInfo::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        ivAvatarOnline.setImageResource(R.drawable.record_online_av)
        // This placeholder is shown when the info is null or its short name is empty.
        var assistantName = "暂无"
        if (assistantInfo != null && !TextUtils.isEmpty(assistantInfo.assistantShortName)) {
            assistantName = assistantInfo.assistantShortName
            // Only status 1 changes the state, and only towards ONLINE_VIEW. Any other status, or
            // a missing name, leaves the current state as it is.
            if (assistantInfo.assistantOnlineStatus == 1) {
                changeStatus(TeacherStateType.ONLINE_VIEW)
            }
        }
        setTutorName(assistantName)
    }

    @SuppressLint("SetTextI18n")
    fun setTutorName(showName: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(showName),
                this, changeQuickRedirect, false, 55650, arrayOf<Class<*>>(String::class.java),
                Void.TYPE).isSupported
        ) {
            return
        }
        // The name is shown after a fixed prefix.
        tvName.text = "辅导:$showName"
    }

    /**
     * 设置状态
     */
    fun changeStatus(newType: TeacherStateType) {
        if (PatchProxy.proxy(
                arrayOf<Any>(newType),
                this, changeQuickRedirect, false, 55647,
                arrayOf<Class<*>>(TeacherStateType::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        // Runs before the duplicate check, so even a repeated call stops any animation running on
        // this view.
        clearAnimation()
        if (currentType == newType) {
            return
        }
        currentType = newType
        when (newType) {
            // Offline clears the online badge and dims the chat text. Online shows the badge and
            // makes the text white.
            TeacherStateType.OFFLINE_VIEW -> {
                ivOnlineIcon.setImageDrawable(null)
                ivTutorArrow.setImageResource(R.drawable.record_c_arrow_off)
                tvChatText.setTextColor(ContextCompat.getColor(context, R.color.color_66FFFFFF))
            }
            TeacherStateType.ONLINE_VIEW -> {
                ivOnlineIcon.setImageResource(R.drawable.record_tutor_online_ic_bg)
                ivTutorArrow.setImageResource(R.drawable.record_c_arrow)
                tvChatText.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
        // Recolours the button for the new state. Before the first layout the height is still 0,
        // so the radius is 0 too.
        setBtnBackground()
    }

    /**
     * 老师消息/状态
     */
    enum class TeacherStateType {
        /**
         * 上线消息
         */
        ONLINE_VIEW,

        /**
         * 下线，没有老师
         */
        OFFLINE_VIEW;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
