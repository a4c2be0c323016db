/*
 * Contract of the chat-room service that the AI write web actions look up through ServiceLocator.
 * Through it they open the LCS connection, switch request ids by entrance type, start and stop
 * audio and digital human playback, and read the lesson and course ids.
 */
package com.dradenor.yike.mvp.aiwrite;

import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter;

public interface IAiWInteractActionService extends ChatRoomPresenter {
    //添加语音监听
    void aiWStartAudioListener(String listenerId);

    //取消语音监听
    void removeAsrListener(String listenerId);

    //初始化实时数字人
    void initZmsSoundSdk();

    //初始化解码器
    void initZmsDecode();

    //开启lcs通讯连接
    void initLcsSocketConnection();

    //按照不同的情况，变更请求id
    void dealActionService(int entranceType);

    //停止音频的播放
    void dealStopAudioPlay();

    //停止数字人的播放
    void dealStopTxPlay();

    long getAiwLessonId();

    long getAiwCourseId();
}
