/*
 * Concrete chat button component that keeps the base layout but sets the hot-word parent and input
 * button ids; MixChat2BtnPlugin compares clicked view ids against these two to decide which action
 * runs.
 */
package com.dradenor.yike.mvp.plugin.chat2.func

import android.view.ViewGroup
import com.dradenor.lib_teaching_mix.R
import com.dradenor.yike.mvp.data.UserStatusManager
import component.ComponentHost

class MixChat2BtnComponentServiceImpl(
    host: ComponentHost?,
    container: ViewGroup,
    chatArea: ViewGroup?,
    manager: UserStatusManager?,
    courseId: Long, lessonId: Long)
    : BaseChatBtnComponentServiceImpl(host, container, chatArea, manager, courseId, lessonId,
        object : DiffConfigure {
            override fun configLayout(): Int {
                return R.layout.mix_chat2_btm_btn
            }

            override fun hotWordClickView(): Int {
                return R.id.frameHotWordParent
            }

            override fun inputClickView(): Int {
                return R.id.btnInput
            }
        })
