package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * The type every room component service interface extends: the room's host registers a service
 * under each of its interfaces, and ServiceLocator finds it by one of them.
 */
public interface ChatRoomPresenter {

    /**
     * Ends what the service is doing at once, telling no one (the room calls it when it closes an
     * interaction by force). A service that keeps such state overrides it, calling super.
     */
    default void forceFinishNoneAnyFeedback() {
    }
}
