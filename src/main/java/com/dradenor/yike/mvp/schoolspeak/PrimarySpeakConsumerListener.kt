package com.dradenor.yike.mvp.schoolspeak

/** Hears the teacher start (36128) and end (36129) a primary-school speaking round. */
interface PrimarySpeakConsumerListener {
    fun startPrimarySpeak(interactId: Int)
    fun endPrimarySpeak()
}
