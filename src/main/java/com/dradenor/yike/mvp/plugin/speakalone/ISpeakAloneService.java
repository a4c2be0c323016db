/*
 * Declares the speak-alone operations: starting and updating a camera preview, starting, closing
 * and killing a recording, and reading the volume level. Both the service and its plugin implement
 * it, and it extends ChatRoomPresenter.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter;
import com.dradenor.yike.mvp.plugin.speakalone.net.SpeakAloneRequest;

public interface ISpeakAloneService extends ChatRoomPresenter {

    void startPreviewAndUp(StartPreviewAndUpBean bean);
    void updatePreviewFrame(StartPreviewAndUpBean bean);
    void startRecord(String recordPath, int recordJobType, int PICTURE_NUM);
    void closeRecord(SpeakAloneRequest endRecordRequest, int recordJobType, String tag);
    int checkVolumeLevel();
    void killRecord(long delayTime);
}
