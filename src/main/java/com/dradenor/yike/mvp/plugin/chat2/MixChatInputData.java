package com.dradenor.yike.mvp.plugin.chat2;

import android.app.Activity;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.HotChatModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roomdata.LessonData;

/** What the chat plugins start with: the room, the lesson, whether the student may talk and what to offer. */
public class MixChatInputData {
    public final Activity mActivity;
    public final long mLessonId;
    public final long mCourseId;
    /** 1: the student may talk. */
    public final int canTalk;
    /** The hot words offered. */
    public final List<HotChatModel> chatModel;
    /** The emoji offered. */
    public final List<LessonData.EmotWord> emojiModel;
    public final String personalTitleUrl;
    public final LessonData.PersonalTitleInfo personalTitleInfo;

    public MixChatInputData(Activity activity, long lessonId, long courseId, int canTalk,
                            List<HotChatModel> chatModel, List<LessonData.EmotWord> emojiModel,
                            String personalTitleUrl, LessonData.PersonalTitleInfo personalTitleInfo) {
        this.mActivity = activity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.canTalk = canTalk;
        this.chatModel = chatModel == null ? Collections.emptyList() : chatModel;
        this.emojiModel = emojiModel == null ? Collections.emptyList() : emojiModel;
        this.personalTitleUrl = personalTitleUrl;
        this.personalTitleInfo = personalTitleInfo;
    }

    /** For the buttons: only the hot words, the student may talk. */
    public MixChatInputData(Activity activity, long lessonId, long courseId, List<HotChatModel> chatModel) {
        this(activity, lessonId, courseId, 1, chatModel, null, null, null);
    }

    public long getCourseId() {
        return mCourseId;
    }

    public long getLessonId() {
        return mLessonId;
    }

    /** The non-blank hot words, trimmed, in order. */
    public static List<HotChatModel> getHotChatData(List<String> hotWord) {
        List<HotChatModel> out = new ArrayList<>();
        if (hotWord != null) {
            for (String w : hotWord) {
                if (w != null && !w.trim().isEmpty()) {
                    out.add(new HotChatModel(w.trim()));
                }
            }
        }
        return out;
    }

    /** The emoji that have a picture. */
    public static List<LessonData.EmotWord> getEmojiChatData(List<LessonData.EmotWord> emotWords) {
        List<LessonData.EmotWord> out = new ArrayList<>();
        if (emotWords != null) {
            for (LessonData.EmotWord e : emotWords) {
                if (e != null && e.png != null && !e.png.isEmpty()) {
                    out.add(e);
                }
            }
        }
        return out;
    }
}
