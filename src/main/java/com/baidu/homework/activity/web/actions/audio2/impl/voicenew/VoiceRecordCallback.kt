package com.baidu.homework.activity.web.actions.audio2.impl.voicenew

/**
 * Events of the recorder. Error codes: 19 the recorder could not start, 105 it failed while
 * recording, 5 it could not stop cleanly.
 */
abstract class VoiceRecordCallback {
    open fun onStart() {}
    open fun onStop() {}
    open fun onCancel() {}

    /** Input level 0..100, about ten times a second. */
    open fun onVolume(volume: Int) {}

    open fun onError(errCode: Int, errMsg: String) {}
}
