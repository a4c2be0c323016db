/*
 * Reads and writes the login mode through one stored flag that records verify-code login, so
 * password login is always its inverse.
 */
package app.school.choose;

import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * 登录方式偏好设置
 */
public class LoginModePreference {

    /**
     * 是否使用密码登录（而非验证码登录）
     *
     * @return 是否使用密码登录
     */
    public static boolean isPasswordLogin() {
        // A stored true (verify-code login) makes this return false.
        return !PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN);
    }

    /**
     * 设置登录方式
     *
     * @param usePassword 是否使用密码登录
     */
    public static void setPasswordLogin(boolean usePassword) {
        // Stores the negation, so setPasswordLogin(true) writes false to the verify-code flag.
        PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, !usePassword);
    }
}
