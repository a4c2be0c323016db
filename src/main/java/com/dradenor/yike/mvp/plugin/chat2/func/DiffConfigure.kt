package com.dradenor.yike.mvp.plugin.chat2.func

import com.dradenor.lib_teaching_mix.R

/** The room's chat button bar: its layout and which of its views open the hot words and the input. */
interface DiffConfigure {
    fun configLayout(): Int

    fun hotWordClickView(): Int = R.id.frameHotWordParent

    fun inputClickView(): Int = R.id.btnInput
}
