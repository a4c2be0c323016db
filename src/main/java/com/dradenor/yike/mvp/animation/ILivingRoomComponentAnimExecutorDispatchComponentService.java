/*
 * Contract, on top of ChatRoomPresenter, for reporting whether the room is in full, normal or half
 * screen and for switching between those states. There are two switchToHalfOrNormal forms: the
 * deprecated one takes the callback first, and the other puts the boolean first and adds a
 * hasPPTPage flag.
 */
package com.dradenor.yike.mvp.animation;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ChatRoomPresenter;

public interface ILivingRoomComponentAnimExecutorDispatchComponentService extends ChatRoomPresenter {


    public boolean isInFullScreenStatus();


    public boolean isInNormalScreenStatus();


    public boolean isInHalfScreenStatus();

    public void switchBetweenFullAndNormal(boolean showFullScreen);


    @Deprecated
    public void switchToHalfOrNormal(HybridWebView.ReturnCallback isToPPTPageCallback, boolean halfOrNormal);

    public void switchToHalfOrNormal(boolean halfOrNormal, HybridWebView.ReturnCallback isToPPTPageCallback, boolean hasPPTPage);
}
