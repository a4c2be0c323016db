package com.dradenor.yike.ai.teaching

import com.baidu.homework.livecommon.util.LivePreferenceUtils

/**
 * The AI tutor's stored flags; each entry's argument is its default.
 */
enum class AITeachingPreference(private val defaultValue: Any) : LivePreferenceUtils.DefaultValueInterface {
    /** Whether the permission page was shown once (the first visit asks for mic and camera). */
    KEY_HAS_SHOW_PERMISSION(false);

    override fun getDefaultValue(): Any = defaultValue

    override fun getNameSpace(): String = "AITeachingPreference"
}
