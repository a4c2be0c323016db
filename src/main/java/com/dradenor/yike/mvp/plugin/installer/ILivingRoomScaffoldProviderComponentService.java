package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The living room's scaffold: the areas of the room that its component services lay their views
 * into (the control bar, the chat button, the chat list, the interactions and the tips).
 */
public interface ILivingRoomScaffoldProviderComponentService {

    /** The scaffold's areas. */
    class ComponentHolder {
        public ViewGroup controllerBarContainer;
        public FrameLayout chatBtnContainer;
        /** The chat list's area (chat 2.0 lays its messages here). */
        public FrameLayout chatListContainer;
        public ViewGroup interactContainer;
        public ViewGroup tipsContainer;
    }

    ComponentHolder queryComponentHolder();
}
