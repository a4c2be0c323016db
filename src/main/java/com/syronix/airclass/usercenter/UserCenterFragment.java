package com.syronix.airclass.usercenter;

import com.baidu.homework.activity.UserFragment;

/**
 * 首页"我的"标签页。页面本身是 UserFragment（它的旧名），这里只是首页标签集用的名字。
 */
public class UserCenterFragment extends UserFragment {
}
