package app.request

import android.app.Activity
import app.callback.ResultCallback
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.flow.cache.RoomDownCache
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom

/**
 * The two course-cloud requests of entering a classroom: the lesson's room data
 * (/mcourse/lesson/initroom), kept in InitRoomCache for the room, and its download list, kept in
 * RoomDownCache for the download page; then the room data is handed to the callback.
 */
class CourseDataRequest(
    private val activity: Activity,
    private val courseId: Long,
    private val lessonId: Long,
    private val callback: ResultCallback<Any>
) {
    fun request() {
        Net.post(activity, TeachingInitroom.Input.buildInput(courseId, lessonId),
            object : Net.SuccessListener<TeachingInitroom>() {
                override fun onResponse(response: TeachingInitroom?) {
                    if (response == null) {
                        callback.onError("课程数据为空", null)
                        return
                    }
                    InitRoomCache.getInstance().put(courseId, lessonId, response)
                    requestDownList(response)
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(netError: NetError?) {
                    callback.onError("课程数据请求失败", netError)
                }
            })
    }

    private fun requestDownList(room: TeachingInitroom) {
        Net.post(activity, RoomDownInfoList.Input.buildInput(courseId, lessonId),
            object : Net.SuccessListener<RoomDownInfoList>() {
                override fun onResponse(response: RoomDownInfoList?) {
                    RoomDownCache.getInstance().put(lessonId, courseId, response)
                    callback.onResult(room)
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(netError: NetError?) {
                    callback.onError("课件数据请求失败", netError)
                }
            })
    }
}
