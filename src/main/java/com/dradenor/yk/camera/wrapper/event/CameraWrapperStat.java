/*
 * Reports camera page events in the K7G series, plus one event for the custom album permission
 * dialog. Each stat method first calls PatchProxy and returns early if the call is supported
 * there. Otherwise it passes one fixed ErrorCode2 to EventReporter.report, followed by name and
 * value strings that start with course_id, built from the classId argument. The getters give
 * callers the same ErrorCode2 objects that the stat methods report.
 */
package com.dradenor.yk.camera.wrapper.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import stat.ErrorCode2;
import stat.EventReporter;

/**
 * Title: CameraWrapperStat  相机 相关打点上报  K7G
 */
public final class CameraWrapperStat {
    public static final CameraWrapperStat INSTANCE = new CameraWrapperStat();

    /**
     * Read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // K7G_001 ~ K7G_009：拍照页打点；ZBK_AITOPIC_NO_ALBUM：自定义相册权限弹框
    private static final ErrorCode2 K7G_001 = new ErrorCode2("拍照页面展示", "K7G_001");
    private static final ErrorCode2 K7G_002 = new ErrorCode2("系统相册权限弹窗展示", "K7G_002");
    private static final ErrorCode2 K7G_003 = new ErrorCode2("关闭返回主页", "K7G_003");
    private static final ErrorCode2 K7G_004 = new ErrorCode2("点击拍摄按钮", "K7G_004");
    private static final ErrorCode2 K7G_005 = new ErrorCode2("点击相册按钮", "K7G_005");
    private static final ErrorCode2 K7G_006 = new ErrorCode2("手电筒点击", "K7G_006");
    private static final ErrorCode2 K7G_007 = new ErrorCode2("识别结果", "K7G_007");
    private static final ErrorCode2 K7G_008 = new ErrorCode2("确认提交按钮", "K7G_008");
    private static final ErrorCode2 K7G_009 = new ErrorCode2("重拍按钮", "K7G_009");
    private static final ErrorCode2 ZBK_AITOPIC_NO_ALBUM = new ErrorCode2("没有相册权限，自定义弹框展示", "ZBK_AITOPIC_NO_ALBUM");
    /**
     * Parameter name sent with every event in this class; its value is classId turned into a
     * string with String.valueOf, so a classId of 1024 is sent as "1024".
     */
    private static final String PARAM_COURSE_ID = "course_id";
    // K7G_006 手电筒点击
    private static final String PARAM_ACTION = "action";
    // K7G_004 点击拍摄按钮
    private static final String PARAM_CAPTURE_RESULT = "capture_result";
    // K7G_007 识别结果
    private static final String PARAM_NUM = "num";

    private CameraWrapperStat() {
    }

    /**
     * Getters return the shared constants rather than copies, so callers and stat methods all use
     * the same ErrorCode2 objects.
     */
    public final ErrorCode2 getK7G_001() {
        return K7G_001;
    }

    public final ErrorCode2 getK7G_002() {
        return K7G_002;
    }

    public final ErrorCode2 getK7G_003() {
        return K7G_003;
    }

    public final ErrorCode2 getK7G_004() {
        return K7G_004;
    }

    public final ErrorCode2 getK7G_005() {
        return K7G_005;
    }

    public final ErrorCode2 getK7G_006() {
        return K7G_006;
    }

    public final ErrorCode2 getK7G_007() {
        return K7G_007;
    }

    public final ErrorCode2 getK7G_008() {
        return K7G_008;
    }

    public final ErrorCode2 getK7G_009() {
        return K7G_009;
    }

    public final ErrorCode2 getZBK_AITOPIC_NO_ALBUM() {
        return ZBK_AITOPIC_NO_ALBUM;
    }

    public final void statPageShow(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57987, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Sends K7G_001 with only course_id; statPageShow(5) reports course_id "5".
        EventReporter.report(K7G_001, PARAM_COURSE_ID, String.valueOf(classId));
    }

    public final void statSystemAlbumPermissionDialogShow(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57991, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_002, PARAM_COURSE_ID, String.valueOf(classId));
    }

    public final void statCloseReturnHome(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57988, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_003, PARAM_COURSE_ID, String.valueOf(classId));
    }

    /**
     * captureResult is sent as a string under capture_result after course_id;
     * statClickCaptureButton(42, 1) reports K7G_004 with course_id "42" and capture_result "1".
     * The integer is not checked here.
     */
    public final void statClickCaptureButton(long classId, int captureResult) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId), Integer.valueOf(captureResult)}, this, changeQuickRedirect, false, 57989, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_004, PARAM_COURSE_ID, String.valueOf(classId), PARAM_CAPTURE_RESULT, String.valueOf(captureResult));
    }

    public final void statClickGalleryButton(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57990, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_005, PARAM_COURSE_ID, String.valueOf(classId));
    }

    /**
     * Unlike the other methods, this one reports ZBK_AITOPIC_NO_ALBUM for the custom dialog shown
     * without album permission, while statSystemAlbumPermissionDialogShow reports K7G_002 for the
     * system dialog.
     */
    public final void statCustomAlbumPermissionDialogShow(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57992, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(ZBK_AITOPIC_NO_ALBUM, PARAM_COURSE_ID, String.valueOf(classId));
    }

    /**
     * action is sent unchanged under the action parameter, so statFlashClick(42, 0) sends action
     * "0"; no range is checked.
     */
    public final void statFlashClick(long classId, int action) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId), Integer.valueOf(action)}, this, changeQuickRedirect, false, 57993, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_006, PARAM_COURSE_ID, String.valueOf(classId), PARAM_ACTION, String.valueOf(action));
    }

    public final void statConfirmSubmit(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57994, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_008, PARAM_COURSE_ID, String.valueOf(classId));
    }

    public final void statRetakeButton(long classId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId)}, this, changeQuickRedirect, false, 57995, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_009, PARAM_COURSE_ID, String.valueOf(classId));
    }

    /**
     * Reports K7G_007, and num goes under the num parameter, so statRecognizeResult(42, 3) sends
     * course_id "42" and num "3"; zero or negative counts are sent as they are.
     */
    public final void statRecognizeResult(long classId, int num) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(classId), Integer.valueOf(num)}, this, changeQuickRedirect, false, 57996, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        EventReporter.report(K7G_007, PARAM_COURSE_ID, String.valueOf(classId), PARAM_NUM, String.valueOf(num));
    }
}
