/*
 * Builds the score plugin for a recorded lesson and links it to the avatar views through an
 * anonymous requester. A parser receives score messages and feeds them to the plugin. Updates
 * reach plugin.updateUserScore from the parser or from updateScore. The plugin calls back into the
 * requester to update the user store, refresh avatar labels and find the container for the
 * add-score animation. onDestroy unregisters the parser and drops the plugin, and after that
 * updateScore does nothing.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ActivityNavigator;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.record.group.RcdLiveStudentAvatarView;
import com.dradenor.yike.mvp.record.service.own.IScoreAnim;
import com.dradenor.yike.mvp.record.service.score.IRcdScoreComponentService;
import com.dradenor.yike.mvp.students.me.math.service.IOwnerComponentService;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.view.BaseAvatarView;

import app.context.BelvoZoManager;

import service.ServiceLocator;

import component.ComponentHost;

import roomdata.LessonData;

@ActivityNavigator(name = "学分")
public class RcdScoreComponentServiceImpl extends AbsComponentService implements IRcdScoreComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in init and set to null in onDestroy; a null plugin turns updateScore into a no-op.
     */
    private RcdScorePlugin plugin;
    private RcdScoreParser parser;
    private UserStatusManager userStatusManager;
    private long courseId;
    private long lessonId;

    public RcdScoreComponentServiceImpl(ComponentHost controllerProvider, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(controllerProvider);
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // init reads userStatusManager, courseId and lessonId, so it has to run after they are
        // assigned.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host's context must be a LiveBaseActivity, or this cast fails.
        LiveBaseActivity activity = (LiveBaseActivity) controllerProvider.getContext();
        long liveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
        // Lesson data for this course and lesson, including its group info, must already exist
        // when the service is built, because each step of this chain is dereferenced directly.
        long groupId = LessonData.get(courseId, lessonId).lessonInfo.groupInfos.groupId;
        // The inputer holds the activity and the room, lesson, course and group ids; the requester
        // is the plugin's only route to the user store and the avatar views.
        plugin = new RcdScorePlugin(new RcdScoreInputer(activity, lessonId, courseId, liveRoomId, groupId), new RcdScoreRequester() {

            @Override
            public void notifyUserScoreUpdata(long uid, int score, int totalScore) {
                if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score), new Integer(totalScore)}, this, changeQuickRedirect, false, 52217, new Class[]{long.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A missing user store is allowed; the avatar refresh below still runs.
                if (userStatusManager != null) {
                    userStatusManager.updateUserScore(uid, score, totalScore);
                }
                // A uid of 0, or the id from getUid2, is handled as the local user, who is not in
                // the group service, so no group avatar is refreshed for them.
                if (uid == 0 || uid == BelvoZoManager.getInstance().getUid2()) return;
                com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService service = ServiceLocator.getInstance().getService(com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService.class);
                if (service != null) {
                    BaseAvatarView avatarView = service.queryUserAvatarView(uid);

                    if (avatarView != null) {
                        // A MixStudentAvatarView refreshes and plays its own add-score animation.
                        // A RcdLiveStudentAvatarView only refreshes its label, because
                        // RcdScorePlugin.play draws its animation in the container returned by
                        // getScoreAnimParent.
                        if (avatarView instanceof MixStudentAvatarView) {
                            ((MixStudentAvatarView) avatarView).updateScore();
                            ((MixStudentAvatarView) avatarView).showAddScoreAnimation(score);
                        }
                        if (avatarView instanceof RcdLiveStudentAvatarView) {
                            ((RcdLiveStudentAvatarView) avatarView).updateScore();

                        }
                    }
                }
            }

            @Override
            public FrameLayout getScoreAnimParent(long userId) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 52218, new Class[]{long.class}, FrameLayout.class);
                if (proxy.isSupported) {
                    return (FrameLayout) proxy.result;
                }
                BaseAvatarView avatarView = null;
                // The same local-user rule as above: that user's container comes straight from the
                // owner service. If the service is missing, the method falls through to return
                // null.
                if (userId == 0 || userId == BelvoZoManager.getInstance().getUid2()) {
                    IOwnerComponentService service = ServiceLocator.getInstance().getService(IOwnerComponentService.class);
                    if (service != null) return service.getOwnerAvatarView();
                } else {
                    IGroupStudentsComponentService service = ServiceLocator.getInstance().getService(IGroupStudentsComponentService.class);
                    if (service != null) {
                       avatarView = service.queryUserAvatarView(userId);
                    }
                }
                // Only avatar views that implement IScoreAnim supply a container; any other view
                // gives null, and then play shows no animation.
                if (avatarView != null && avatarView instanceof IScoreAnim) {
                    return ((IScoreAnim) avatarView).getAnimContainer();
                }
                return null;
            }
        });
        parser = new RcdScoreParser(plugin);
        // Registering hands incoming score messages to the parser, which forwards them to the
        // plugin.
        plugin.registerReceiver(parser);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 52215, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Unregistering before the plugin is dropped stops further messages from reaching it.
        if (plugin != null && parser != null) {
            plugin.unRegisterReceiver(parser);
        }
        plugin = null;
    }

    @Override
    public void updateScore(long userId, int addScore, int totalScore) {
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Integer(addScore), new Integer(totalScore)}, this, changeQuickRedirect, false, 52216, new Class[]{long.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (plugin != null) {
            // Goes through the same positive-score filter, notification and animation as updates
            // coming from the parser.
            plugin.updateUserScore(userId, addScore, totalScore);
        }
    }
}
