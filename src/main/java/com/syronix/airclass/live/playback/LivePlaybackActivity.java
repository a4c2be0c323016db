package com.syronix.airclass.live.playback;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.util.PlaybackVideoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cache.CacheChecker;
import fenvilia.BizTypeHelper;
import liveplay.HybridPageListener;

/**
 * The replay screen of a lesson. Opened (by name) by the replay launcher with the lesson, the
 * stage's room, where to start and whether it plays online. Online, it loads the lesson's replay
 * stages and video map from the server; offline, it plays the downloaded file of the lesson.
 * A web page's playLiveVideo (liveplay.HybridPageListener) opens it with the one video to play.
 */
public class LivePlaybackActivity extends PlaybackBaseActivity {
    /** The lesson belongs to business line 3 ("deer"): answer results show its own way. */
    public boolean deer;
    private String videoId = "";

    @Override
    public void parseIntent(Intent intent) {
        lessonId = readLong(intent, "INPUT_LESSON_ID");
        courseId = readLong(intent, "INPUT_COURSE_ID");
        currentLiveRoomId = intent.getStringExtra("INPUT_LIVE_ROOM_ID");
        playStage = intent.getIntExtra("INPUT_CUR_POS", 0);
        playMode = intent.getIntExtra("INPUT_PLAY_TYPE", 0);
        lessonType = intent.getIntExtra("INPUT_LESSON_TYPE", 0);
        videoId = intent.getStringExtra("INPUT_VIDEO_ID");
        deer = BizTypeHelper.isBizTypeThree(courseId, lessonId);
        isTablet = com.baidu.homework.livecommon.util.DensityUtils.isPad(getApplication());
    }

    /** The launcher passes the lesson as text; a number is read as well. */
    private static long readLong(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        playerController = new player.CacheChecker();
        load();
    }

    @Override
    public void onRetry() {
        load();
    }

    private void load() {
        // A video a web page asked for plays from its own address.
        Object asked = getIntent().getSerializableExtra(HybridPageListener.INPUT_PLAY_INFO);
        if (asked instanceof PlayInfo) {
            new PlaybackVideoLoader(this, (PlayInfo) asked).start(playLoadListener);
            return;
        }
        if (!isOnline) {
            loadCached();
            return;
        }
        if (videoMaps == null) {
            Net.post(this, Videomap.Input.buildInput(courseId, lessonId), new Net.SuccessListener<Videomap>() {
                @Override
                public void onResponse(Videomap response) {
                    if (response != null) {
                        videoMaps = new ArrayList<>();
                        videoMaps.add(response);
                    }
                    loadStages();
                }
            }, new Net.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    // The replay still plays without its exercise and key-point map.
                    loadStages();
                }
            });
        } else {
            loadStages();
        }
    }

    private void loadStages() {
        if (isFinishing()) {
            return;
        }
        Net.post(this, PlaybackInfo.Input.buildInput(lessonId, courseId), new Net.SuccessListener<PlaybackInfo.StageList>() {
            @Override
            public void onResponse(PlaybackInfo.StageList response) {
                if (isFinishing()) {
                    return;
                }
                chatRoomPresenter.onPlaybackInfos(response == null ? null : new ArrayList<>(response.list));
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (isFinishing()) {
                    return;
                }
                chatRoomPresenter.onError("", "net", error == null ? "网络连接失败，请检查网络后重试" : error.toString());
            }
        });
    }

    /** The downloaded replay: one stage that plays the stored file. */
    private void loadCached() {
        VideoInfo video = TextUtils.isEmpty(videoId) ? null : CacheChecker.findCachedVideo(videoId);
        if (video == null || TextUtils.isEmpty(video.filePath) || !new File(video.filePath).exists()) {
            chatRoomPresenter.onError(videoId, "local", "本地视频不存在，请重新下载");
            return;
        }
        PlaybackInfo info = new PlaybackInfo();
        info.videoId = video.videoId;
        info.liveRoomId = currentLiveRoomId == null ? "" : currentLiveRoomId;
        info.fileName = video.fileName;
        info.videoUrl = video.filePath;
        List<PlaybackInfo> list = new ArrayList<>();
        list.add(info);
        chatRoomPresenter.onPlaybackInfos(list);
    }
}
