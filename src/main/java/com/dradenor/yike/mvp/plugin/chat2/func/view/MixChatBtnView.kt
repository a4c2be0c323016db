package com.dradenor.yike.mvp.plugin.chat2.func.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.plugin.chat2.func.DiffConfigure

/**
 * The chat's button bar under the list: hot words, input ("说点什么吧~", "禁言中" while the
 * student may not talk) and the only-teacher switch, whose state it keeps. Clicks go to [listener].
 */
class MixChatBtnView(
    private val container: ViewGroup,
    diffConfigure: DiffConfigure,
    private val listener: View.OnClickListener
) {
    private val root: View = LayoutInflater.from(container.context).inflate(diffConfigure.configLayout(), container, false)
    private val onlyTeacher: View? = root.findViewById(R.id.imgOnlyTeacher)
    private val input: View? = root.findViewById(diffConfigure.inputClickView())
    private val hotWord: View? = root.findViewById(diffConfigure.hotWordClickView())
    private var onlyTeacherTag = false

    init {
        container.addView(root)
        onlyTeacher?.setOnClickListener {
            onlyTeacherTag = !onlyTeacherTag
            it.isSelected = onlyTeacherTag
            listener.onClick(it)
        }
        input?.setOnClickListener(listener)
        hotWord?.setOnClickListener(listener)
    }

    /** Whether the only-teacher switch is on. */
    fun getOnlyTeacherTag(): Boolean = onlyTeacherTag

    /** [canTalk]: the student may talk; otherwise the input shows "禁言中" and the buttons are off. */
    fun updateShutUpStatus(canTalk: Boolean) {
        input?.isEnabled = canTalk
        hotWord?.isEnabled = canTalk
        (input as? TextView)?.text = if (canTalk) "说点什么吧~" else "禁言中"
    }

    fun updateOnlySeeTeacherCtlStatus(on: Boolean) {
        onlyTeacherTag = on
        onlyTeacher?.isSelected = on
    }

    fun release() {
        container.removeView(root)
    }
}
