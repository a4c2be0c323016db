package com.baidu.homework.activity.web.actions.audio2

/** Told when the page a recording runs on leaves the screen. */
interface LifeCycleListener {
    fun onActivityStop()
}
