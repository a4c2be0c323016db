/*
 * Abstract base for installers of live-room component services, keeping what subclasses share: the
 * player presenter, user status manager, data, course and lesson ids and the parent's context. On
 * construction it installs a scaffold provider service on the given parent view and keeps the
 * component holder that service returns.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.content.Context;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import service.ServiceLocator;

/**
 * 直播间组件服务安装基类
 */
public abstract class AbsBatComponentServiceInstaller implements IBatComponentServiceInstaller {

    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected UserStatusManager userStatusManager;
    protected MvpData mvpData;
    protected long courseId;
    protected long lessonId;
    /**
     * Set once in the constructor from the installed scaffold service and never reassigned here.
     */
    protected ILivingRoomScaffoldProviderComponentService.ComponentHolder componentHolder;
    protected Context context;

    public AbsBatComponentServiceInstaller(ViewGroup parent,
                                           MvpVideoPlayerPresenter videoPlayerPresenter,
                                           UserStatusManager userStatusManager,
                                           MvpData mvpData,
                                           long courseId,
                                           long lessonId) {
        // The parent must not be null, since its context is read before anything else.
        context = parent.getContext();
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.mvpData = mvpData;
        this.courseId = courseId;
        this.lessonId = lessonId;

        // Installing happens per construction, so each new installer creates a new scaffold
        // service on the parent.
        ILivingRoomScaffoldProviderComponentService service =
                (ILivingRoomScaffoldProviderComponentService) new LivingRoomScaffoldProviderComponentServiceImpl(ServiceLocator.getInstance(), parent).install();
        componentHolder = service.queryComponentHolder();
    }
}
