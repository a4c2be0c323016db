/*
 * Callback reporting either a string result on success or a string error.
 */
package app.callback2;

/**
 * 字符串回调接口
 */
public interface StringCallback {
    void onSuccess(String result);
    void onFailure(String error);
}
