package com.dradenor.yike.mvp.record.uiconfig;

import android.view.ViewGroup;

/** The room's view containers: the whole room, and the courseware (course) area inside it. */
public interface IClassRoomContainerService {
    ViewGroup getCourseContainer();

    ViewGroup getRoomContainer();
}
