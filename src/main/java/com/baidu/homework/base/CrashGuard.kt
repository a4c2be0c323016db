/*
 * Installs a crash handler through CrashHandlerHelper whose callback logs bandage exceptions,
 * safe-mode entry and uncaught exceptions. In the possible black-screen case it passes the error
 * on instead. The uncaught-exception handler seen before installation is captured so that this
 * case can be forwarded to it.
 */
package com.baidu.homework.base

import android.content.Context
import android.os.Looper
import crashhandler.CrashHandlerCallback
import crashhandler.CrashHandlerHelper
import logging.Logger

class CrashGuard {
    companion object {
        private val logger = Logger("CrashHoldUp", true)

        @JvmStatic
        fun install(context: Context) {
            logger.d("install", "start working")

            // Read before CrashHandlerHelper.install, so it holds the handler that was in place
            // beforehand.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            CrashHandlerHelper.install(context, object : CrashHandlerCallback() {

                override fun onBandageExceptionHappened(throwable: Throwable) {
                    logger.e("CockroachService", "--->onBandageExceptionHappened<--- : " + throwable.message)
                    throwable.printStackTrace()
                }

                override fun onEnterSafeMode() {

                    logger.w("CockroachService", "--->onEnterSafeMode<---")
                }

                override fun onUncaughtExceptionHappened(thread: Thread, throwable: Throwable) {

                    logger.e("CockroachService", "--->onUncaughtExceptionHappened : " + thread + " <---", throwable)
                }

                override fun onMayBeBlackScreen(throwable: Throwable) {
                    // Hand the error to the previous default handler on the main thread.
                    val thread: Thread = Looper.getMainLooper().thread

                    logger.e("CockroachService", "--->onMayBeBlackScreen : " + thread + "<--- e = " + throwable)
                    // Reports the error against the main thread, not the thread that threw.
                    defaultHandler.uncaughtException(thread, throwable)
                }
            })
        }
    }
}
