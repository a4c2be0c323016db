package com.baidu.homework.activity.web.actions.audio2.step

/**
 * One step of a check chain: [process] passes or denies (then [onDeny] has run); [handle] runs
 * this step, then the next one while they pass.
 */
abstract class AbsHandle(next: AbsHandle?) {

    private val successor: AbsHandle? = next

    /** True when this step passes. */
    abstract fun process(): Boolean

    /** Runs when this step denies. */
    abstract fun onDeny()

    /** This step and every following one pass. */
    fun handle(): Boolean = process() && (successor?.handle() ?: true)
}
