package com.dradenor.yike.mvp.plugin.installer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.utils.NetUtils;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.quickreply.QuickReplyServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import component.ComponentHost;
import service.ServiceLocator;

/**
 * The installer of the room's basic component services, in the order the room lays them: the
 * control bar, what goes under the chat (danmu) layer, the chat's quick replies, and the network
 * tips. Room kinds override the steps they have their own services for.
 */
public class BasicComponentServiceInstaller extends AbsBatComponentServiceInstaller {

    /** The host the services install into. */
    protected ComponentHost serviceProvider;
    protected ViewGroup controllerBarContainer;
    private boolean installed;

    public BasicComponentServiceInstaller(ViewGroup videoContainer,
                                          MvpVideoPlayerPresenter videoPlayerPresenter,
                                          UserStatusManager userStatusManager,
                                          MvpData mvpData,
                                          long courseId,
                                          long lessonId) {
        super(videoContainer, videoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId);
        serviceProvider = ServiceLocator.getDefaultHost();
        controllerBarContainer = componentHolder.controllerBarContainer;
    }

    @Override
    public void install() {
        if (installed) {
            return;
        }
        installed = true;
        // The room's containers (interaction pages, walls) lie in the scaffold's interactions area.
        ContainerManager.getInstance().init(context instanceof Activity ? (Activity) context : null,
                componentHolder.interactContainer);
        initControlBar();
        installBeforeDanmu();
        installDanmu();
        if (configInstallNetTips()) {
            installNetTips();
        }
    }

    /** The room's control bar; the room kinds with a bar of their own install it here. */
    protected void initControlBar() {
    }

    /** What lies under the chat layer; the room kinds with such services install them here. */
    protected void installBeforeDanmu() {
    }

    /** The chat layer: the quick replies the teacher offers, by the chat button. */
    protected void installDanmu() {
        new QuickReplyServiceImpl(serviceProvider, componentHolder.chatBtnContainer, courseId, lessonId).install();
    }

    /** Whether the room tells the student about a mobile-data network. */
    protected boolean configInstallNetTips() {
        return true;
    }

    /** On a mobile-data network the room says so in its tips area. */
    protected void installNetTips() {
        ViewGroup tips = componentHolder.tipsContainer;
        if (tips == null || !NetUtils.isNetworkConnected() || NetUtils.isWifiConnected()) {
            return;
        }
        TextView tip = new TextView(context);
        tip.setText(R.string.mvp_room_net_tips);
        tip.setTextColor(0xFFFFFFFF);
        tips.addView(tip);
    }
}
