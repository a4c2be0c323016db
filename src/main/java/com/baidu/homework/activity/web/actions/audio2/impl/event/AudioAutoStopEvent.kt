/*
 * Carries the outcome of an automatically stopped recording, with zero defaults.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.event

class AudioAutoStopEvent(val event: String, val localId: String?, val path: String?, val duration: Int = 0, val size: Long = 0)
