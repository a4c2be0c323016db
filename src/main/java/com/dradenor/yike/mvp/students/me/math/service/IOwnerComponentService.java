package com.dradenor.yike.mvp.students.me.math.service;

import android.widget.FrameLayout;

/** The student's own avatar in the room. */
public interface IOwnerComponentService {
    FrameLayout getOwnerAvatarView();
}
