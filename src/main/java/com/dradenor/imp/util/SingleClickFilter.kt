/*
 * Wraps a click listener and forwards a click only when more than 1000 ms have passed since the
 * last forwarded one. Dropped clicks do not restart that window.
 */
package com.dradenor.imp.util

import android.view.View

open class SingleClickFilter constructor(private val mOrigin: View.OnClickListener?) :
    View.OnClickListener {

    companion object {
        private const val LIMIT_TIME = 1000
    }

    private var mLastClickTimeMillis: Long = 0

    override fun onClick(v: View) {
        val currentClickTimeMillis = System.currentTimeMillis()
        if (currentClickTimeMillis - mLastClickTimeMillis > LIMIT_TIME) {
            mLastClickTimeMillis = currentClickTimeMillis
            mOrigin?.onClick(v)
        }
    }
}
