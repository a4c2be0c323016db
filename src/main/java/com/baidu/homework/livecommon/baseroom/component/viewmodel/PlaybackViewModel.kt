/*
 * Keeps playback view state in an AndroidViewModel; getInstance scopes it to the FragmentActivity,
 * so callers passing the same activity share one instance and observe the same stateLiveData.
 */
package com.baidu.homework.livecommon.baseroom.component.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        @JvmStatic
        fun getInstance(activity: FragmentActivity): PlaybackViewModel {
            return ViewModelProviders.of(activity).get(PlaybackViewModel::class.java)
        }
    }

    val stateLiveData = MutableLiveData<ViewState>()

    class ViewState(
        val enabled: Boolean,
        val status: Int
    ) {

        // Status-only form leaves the state disabled, e.g. ViewState(3) gives enabled = false and
        // status = 3.
        constructor(status: Int) : this(false, status)
    }
}
