/*
 * Carries the new state: true after signing in, false after signing out.
 */
package loginevent;

/**
 * 登录状态变了（登录或退出）时经事件总线发出。
 */
public class LoginStatusEvent {
    private final boolean login;

    public LoginStatusEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
