package live.playback.config;

import android.os.Bundle;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import androidx.fragment.app.FragmentActivity;

import com.syronix.airclass.live.playback.viewmodel.VideoMapViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.context.FixedUidHolder;

/**
 * What one playback page plays and how: the lesson, the stage being played and its video map,
 * where it was opened from, and the play rules. Built by {@link #fromBundle} from the page's
 * arguments (see config.PlaybackConfig.buildBundle) and the stage the host activity has published
 * in its VideoMapViewModel.
 */
public class PlaybackParams implements Serializable {
    public long lessonId;
    public long courseId;
    public int lessonType;
    public String from = "";
    /** The stage being played. */
    public PlaybackInfo liveInfo = new PlaybackInfo();
    /** Online playback checks the network (and asks before mobile data); a cached one doesn't. */
    public boolean checkNetwork = true;
    /** Network changes pause and resume the player (online playback only). */
    public boolean netChangeEnabled = true;
    public boolean allowPlayOnMobile;
    /** Seconds to start at; 0 or less means the saved progress. */
    public int startPosition;
    /** 1: the small-math player. */
    public int playMode;
    /** The teaching type the page was opened with; the status views follow it. */
    public int statusType;
    /** Whether this page sends statistics. */
    public boolean statEnabled = true;

    public String userId = "";
    public String userName = "";
    public long liveId;
    public long classId;
    public String token = "";
    public String classCommonData = "";
    /** 1: the dark theme of the more-menu. */
    public int theme;

    /** Marks (screenshots with a label) need the network. */
    public boolean signEnabled;
    public boolean hasSignList;
    public boolean showSignList;
    /** Whose marks the list asks for (the replay's own source). */
    public String signSource = "playback";

    /** The exercises of the stage's video map, in play order. */
    public List<Videomap.ExerciseNewListItem> exerciseList = new ArrayList<>();
    public List<Videomap.ExerciseNewListItem> questionItems = new ArrayList<>();
    public List<Videomap.ExerciseNewListItem> questionList = new ArrayList<>();
    public Videomap.ExerciseNewListItem currentExercise;
    public boolean showSeekPoints;
    public boolean showQuestionPoints;
    public int seekType;
    public int viewType;
    /** The key the play progress is kept under: the stage's room. */
    public String progressKey = "";

    /** Chat replay. */
    public boolean chatEnabled;
    public boolean hasChat;
    public boolean useNewChat;
    public long chatRoomId;
    /** The chat's span, in seconds of the video (0: unbounded). */
    public long chatStartTime;
    public long chatEndTime;
    public int chatStatus;
    /** Who may talk (live room, small class, alone); null until the server says. */
    public Signalrestore.FeatureStatus.Chat chatShutUpStatus;
    public int shutupStatus;
    public long teacherUid;
    public ArrayList<String> hotWords = new ArrayList<>();
    public long roomId;
    public long liveRoomId;
    public int liveType;
    public int liveStage;
    public long groupId;
    public long policyId;
    public long schoolId;
    public long gradeId;
    public long subjectId;
    public String appVersion = "";
    /** The student's group in the class; its id scopes the chat signals when isNode is 1. */
    public Lessonstatus.NodeData nodeInfo = new Lessonstatus.NodeData();
    /** The lesson's status, handed to the chat messages; null when not loaded. */
    public Lessonstatus lessonInfo;
    /** The tip of the loading mark over the teacher's picture. */
    public String loadingConfig = "";

    public boolean isStatEnabled() {
        return statEnabled;
    }

    /**
     * The page's parameters: the lesson and rules from the arguments, the stage and its video map
     * from the host activity (the stage it has just resolved).
     */
    public static PlaybackParams fromBundle(Bundle bundle, FragmentActivity activity) {
        PlaybackParams params = new PlaybackParams();
        if (bundle != null) {
            params.lessonId = bundle.getLong(config.PlaybackConfig.KEY_LESSON_ID);
            params.courseId = bundle.getLong(config.PlaybackConfig.KEY_COURSE_ID);
            params.checkNetwork = bundle.getBoolean(config.PlaybackConfig.KEY_IS_ONLINE, true);
            params.from = bundle.getString(config.PlaybackConfig.KEY_FROM, "");
            params.statusType = bundle.getInt(config.PlaybackConfig.KEY_TEACHING_TYPE);
            params.allowPlayOnMobile = bundle.getBoolean(config.PlaybackConfig.KEY_ALLOW_4G);
            params.startPosition = bundle.getInt(config.PlaybackConfig.KEY_PLAY_STAGE);
            params.lessonType = bundle.getInt(config.PlaybackConfig.KEY_LESSON_TYPE);
        }
        params.netChangeEnabled = params.checkNetwork;
        params.signEnabled = params.checkNetwork;
        params.hasSignList = params.checkNetwork;
        params.showSignList = params.checkNetwork;
        params.userId = String.valueOf(FixedUidHolder.getUid());
        if (activity != null) {
            VideoMapViewModel stage = VideoMapViewModel.getInstance(activity);
            if (stage.playbackInfo.getValue() != null) {
                params.liveInfo = stage.playbackInfo.getValue();
            }
            Videomap map = stage.videoMap.getValue();
            if (map != null) {
                params.exerciseList = map.exerciseNewList;
                params.questionItems = map.exerciseNewList;
                params.showSeekPoints = !map.exerciseNewList.isEmpty();
                params.showQuestionPoints = params.showSeekPoints;
                if (!map.exerciseNewList.isEmpty()) {
                    params.currentExercise = map.exerciseNewList.get(0);
                }
            }
        }
        params.progressKey = params.liveInfo.liveRoomId;
        params.liveStage = params.liveInfo.liveStage;
        try {
            params.liveId = Long.parseLong(params.liveInfo.liveRoomId);
        } catch (NumberFormatException e) {
            params.liveId = 0;
        }
        params.liveRoomId = params.liveId;
        params.roomId = params.liveId;
        params.chatRoomId = params.liveId;
        params.appVersion = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
        params.chatEnabled = params.checkNetwork;
        params.hasChat = params.checkNetwork;
        return params;
    }
}
