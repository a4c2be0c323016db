package player;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import java.util.List;

/**
 * Hears the result of loading a lesson's replay stages: the stages, or why they could not be had.
 */
public abstract class ChatRoomPresenter {

    public abstract void onPlaybackInfos(List<PlaybackInfo> data);

    /** taskId names the download for an offline replay; errorType is e.g. "net", "local", "decrypt". */
    public abstract void onError(String taskId, String errorType, String errorMsg);
}
