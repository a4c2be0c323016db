package com.baidu.homework.livecommon.baseroom.component.service;

/**
 * The common type of a room's component service interfaces: what a service offers the room's
 * other parts is an interface extending this one, found by that interface in the room's host.
 */
public interface ChatRoomPresenter {
}
