package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.Net;

/**
 * Success listener of a {@link LiveUserInfo} request.
 */
public class LiveUserInfoSuccessListener extends Net.SuccessListener<LiveUserInfo> {
}
