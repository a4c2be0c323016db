package playbackrecommend;

import android.app.Activity;

import live.recommend2.RecommendCourseView;
import recommendparams.ActivityNavigator;
import recommendparams.LessonInfo;

/** The course recommendation of a replay: the same list, over the replay's layer. */
public class PlaybackRecommendPresenter extends RecommendCourseView {

    public PlaybackRecommendPresenter(Activity activity, LessonInfo lessonInfo, ActivityNavigator navigator) {
        super(activity, navigator.getPositionView(), lessonInfo);
    }
}
