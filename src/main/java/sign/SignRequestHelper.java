package sign;

import android.app.Activity;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LessonAlterVideoSign;
import com.baidu.homework.livecommon.util.ToastUtil2;

/** Requests about a replay's marks. */
public class SignRequestHelper {
    /** The source the replay pages' marks are kept under. */
    static final String SOURCE_PLAYBACK = "playback";

    /**
     * Deletes the lesson's mark made at {@code signTime}; {@code callback} hears the server's
     * answer once the mark is gone, a toast tells of a failure.
     */
    public static void deleteSign(Activity activity, long lessonId, long signTime, final Callback2 callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Net.post(activity, LessonAlterVideoSign.Input.buildInput(lessonId, "[" + signTime + "]", SOURCE_PLAYBACK),
                new Net.SuccessListener<LessonAlterVideoSign>() {
                    @Override
                    public void onResponse(LessonAlterVideoSign response) {
                        if (callback != null) {
                            callback.callback(response);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        ToastUtil2.showToast("删除失败，请稍后重试");
                    }
                });
    }
}
