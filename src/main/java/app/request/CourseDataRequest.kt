package app.request

import android.app.Activity
import app.callback.ResultCallback
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom

/**
 * The lesson's room data from the course cloud (/mcourse/lesson/initroom), the first request of
 * entering a classroom: kept in InitRoomCache for the room, then handed to the callback.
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
                    callback.onResult(response)
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(netError: NetError?) {
                    callback.onError("课程数据请求失败", netError)
                }
            })
    }
}
