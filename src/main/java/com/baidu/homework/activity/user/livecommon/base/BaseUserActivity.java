package com.baidu.homework.activity.user.livecommon.base;

import com.syronix.page.activity.CompatTitleActivity;

/**
 * Base of the account screens (bind phone, verification code, change password, change phone):
 * a titled screen whose bar's back button leaves it.
 */
public class BaseUserActivity extends CompatTitleActivity {
}
