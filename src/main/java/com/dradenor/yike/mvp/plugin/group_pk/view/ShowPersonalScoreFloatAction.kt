/*
 * Acts as a callback that first runs an optional earlier callback and then its own personal score
 * float, so instances can be chained.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

class ShowPersonalScoreFloatAction(
    private val previous: (() -> Unit)?,
    private val floatAction: () -> Unit
) : () -> Unit {

    override fun invoke() {
        runFloatSequence()
    }

    private fun runFloatSequence() {
        // 先执行上一个回调（如有），再执行本次飘分。
        previous?.invoke()
        floatAction()
    }
}
