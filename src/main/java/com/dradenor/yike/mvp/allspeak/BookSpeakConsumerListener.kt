package com.dradenor.yike.mvp.allspeak

/** Hears the teacher start (36123) and end (36124) reading a book aloud with the class. */
interface BookSpeakConsumerListener {
    fun startBookSpeak(interactId: Int)
    fun endBookSpeak()
}
