package com.dradenor.yike.mvp.students.others.hx.service;

import com.dradenor.yike.mvp.view.BaseAvatarView;

/** The other students of the student's group, shown as avatars in the room. */
public interface IGroupStudentsComponentService {
    /** The avatar of the student uid, or null when the student is not in the group's row. */
    BaseAvatarView queryUserAvatarView(long uid);
}
