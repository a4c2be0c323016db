package com.dradenor.yike.mvp.plugin.tutor

import logging.Logger

/** Log of the tutor's (assistant teacher's) private chat. */
object TutorLog {
    val L: Logger = Logger("TutorChat", true)
}
