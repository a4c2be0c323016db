/*
 * Builds, once in init, a full-width bar of two white text buttons on translucent black and adds
 * it to the given container. With a null container nothing is built and every bar call does
 * nothing. The definition button opens definitionExt's picker with the fixed SD/HD list and its
 * current title. The picker's choice goes to the shared MvpPlayBackVideo instance and relabels the
 * button. Visibility is switched between VISIBLE and GONE, and release detaches the bar.
 */
package com.dradenor.yike.mvp.mix.service.controlbar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.mix.service.half.entity.DefinitionInfo
import com.dradenor.yike.mvp.playback.plugin.video.MvpPlayBackVideo
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import component.ComponentHost

/**
 * The mixed-class room's control bar over the video: the definition button ("高清", its picker
 * from [MixControlBarBtnDefinitionExt]) and the play-speed button ("1.0X", its picker from
 * [MixControlBarBtnExt]) in the room's control-bar area. A tap on the video shows or hides
 * the bar; pickers and gestures over the video hide it.
 *
 * [coursewareDisaster]: the lesson's courseware runs on its fallback (the user switch is on and
 * the disaster flag is not set).
 */
@ActivityNavigator(name = "融合控制栏")
class MixControlBarComponentServiceImpl(
    host: ComponentHost?,
    private val videoPlayerPresenter: MvpVideoPlayerPresenter?,
    private val container: ViewGroup?,
    private val userStatusManager: UserStatusManager?,
    private val courseId: Long,
    private val lessonId: Long,
    val coursewareDisaster: Boolean
) : AbsComponentService(host), IControlBarComponentService {

    /**
     * Null when no container was given or after release; each visibility call goes through a safe
     * call, so then it does nothing.
     */
    private var bar: LinearLayout? = null
    private val speedExt = MixControlBarBtnExt()
    private val definitionExt = MixControlBarBtnDefinitionExt()

    /** The definitions the picker offers: 标清 (SD) and 高清 (HD). */
    private val definitions = arrayListOf(
        DefinitionInfo.DefinitionListItem().apply { definitionType = "SD"; title = "标清" },
        DefinitionInfo.DefinitionListItem().apply { definitionType = "HD"; title = "高清" })

    /**
     * Maps a type to its title: "HD" gives "高清", and an unknown type such as "UHD" gives an empty
     * label.
     */
    private fun titleOf(type: String) = definitions.firstOrNull { it.definitionType == type }?.title ?: ""

    /** The play speed chosen last. */
    var currentSpeed: Float = MvpPlayBackVideo.getInstance().playSpeed
        private set

    init {
        container?.let { parent ->
            val definition = TextView(parent.context).apply {
                text = titleOf(MvpPlayBackVideo.getInstance().definition)
                setTextColor(0xFFFFFFFF.toInt())
                gravity = Gravity.CENTER
                // These 24 pixels on the right keep the definition label apart from the speed
                // label.
                setPadding(0, 0, 24, 0)
                // The label's current text is passed so the picker can mark the current
                // definition.
                setOnClickListener { definitionExt.addDefinitionList(parent.context, parent, definitions, text.toString()) }
            }
            val speed = TextView(parent.context).apply {
                // Holds an id so other code can find the speed label in the bar.
                id = R.id.tv_control_bar_speed
                text = "${currentSpeed}X"
                setTextColor(0xFFFFFFFF.toInt())
                gravity = Gravity.CENTER
            }
            bar = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // END gravity pushes both labels to the right edge of the full-width bar.
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                // An alpha of 0x99 is 153/255, about 60% opaque black.
                setBackgroundColor(0x99000000.toInt())
                addView(definition, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                addView(speed, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            // Added last, so it draws over the container's earlier children.
            parent.addView(bar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The speed picker's choice is only stored in currentSpeed, whose setter stays private
            // to this class.
            speedExt.request = object : MixControlBarBtnExt.Companion.Request {
                override fun setSpeed(speed: Float) {
                    currentSpeed = speed
                }
            }
            speedExt.rootView = parent
            definitionExt.definitionCallBack = object : MixControlBarBtnDefinitionExt.Companion.DefinitionCallBack {
                override fun selectedDefinition(definitionType: String) {
                    // The shared player's definition is written first, then the label takes the
                    // matching title.
                    MvpPlayBackVideo.getInstance().definition = definitionType
                    definition.text = titleOf(definitionType)
                }
            }
        }
    }

    override fun forceControllerBarVisibility(visible: Boolean) {
        bar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Anything not VISIBLE, including INVISIBLE, becomes VISIBLE, and VISIBLE becomes GONE.
     */
    override fun switchControllerBarVisibility() {
        val b = bar ?: return
        forceControllerBarVisibility(b.visibility != View.VISIBLE)
    }

    override fun release() {
        // The bar is removed from whatever parent it has now; a bar with no ViewGroup parent is
        // skipped by the safe cast.
        bar?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bar = null
        super.release()
    }
}
