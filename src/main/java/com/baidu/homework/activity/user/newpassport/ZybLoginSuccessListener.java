/*
 * Net.SuccessListener bound to the SessionZybLogin response model, carrying only the static
 * patch-redirect field.
 */
package com.baidu.homework.activity.user.newpassport;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.SessionZybLogin;
import com.meituan.robust.ChangeQuickRedirect;

public class ZybLoginSuccessListener extends Net.SuccessListener<SessionZybLogin> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
