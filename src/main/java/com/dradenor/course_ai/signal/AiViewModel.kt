/*
 * Holds the AI lesson's video directory list as LiveData, scoped to an activity.
 */
package com.dradenor.course_ai.signal

import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo

import logging.Logger

class AiViewModel(application: Application) : AndroidViewModel(application) {
    //课中log调试
    var log: Logger = Logger("AiViewModel", true)

    val directoryListLiveData = MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem>>()


    companion object {
        /**
         * 从activity创建AiViewModel，这样就能获取到ai的相关数据
         */
        operator fun get(activity: FragmentActivity): AiViewModel {
            // ViewModelProviders returns the same instance for one activity, so
            // AiViewModel[activity] lets every component share this list.
            return ViewModelProviders.of(activity).get(AiViewModel::class.java)
        }
    }
}
