package com.dradenor.yike.mvp.plugin.installer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.lib_teaching_mix.R;
import com.dradenor.yike.mvp.record.uiconfig.IClassRoomContainerService;

import service.ServiceLocator;

/**
 * Lays the living room's scaffold into the room's area and offers its parts to the room's
 * services; the scaffold leaves the room with the service. It is also the room's containers: the
 * whole scaffold is the room, its interactions area the courseware's.
 */
public class LivingRoomScaffoldProviderComponentServiceImpl extends AbsComponentService
        implements ILivingRoomScaffoldProviderComponentService, IClassRoomContainerService {

    private final ViewGroup parent;
    private final View scaffold;
    private final ComponentHolder holder = new ComponentHolder();

    public LivingRoomScaffoldProviderComponentServiceImpl(ServiceLocator locator, ViewGroup parent) {
        super(ServiceLocator.getDefaultHost());
        this.parent = parent;
        scaffold = LayoutInflater.from(parent.getContext()).inflate(R.layout.mvp_living_room_scaffold, parent, false);
        parent.addView(scaffold);
        holder.controllerBarContainer = scaffold.findViewById(R.id.mvp_scaffold_controller_bar);
        holder.chatBtnContainer = scaffold.findViewById(R.id.mvp_scaffold_chat_btn);
        holder.interactContainer = scaffold.findViewById(R.id.mvp_scaffold_interact);
        holder.tipsContainer = scaffold.findViewById(R.id.mvp_scaffold_tips);
        holder.chatListContainer = scaffold.findViewById(R.id.mvp_scaffold_chat_list);
    }

    @Override
    public ComponentHolder queryComponentHolder() {
        return holder;
    }

    @Override
    public ViewGroup getCourseContainer() {
        return holder.interactContainer;
    }

    @Override
    public ViewGroup getRoomContainer() {
        return (ViewGroup) scaffold;
    }

    @Override
    public void release() {
        super.release();
        parent.removeView(scaffold);
    }
}
