/*
 * Registers for a single signal number and turns each message into a call on the sign-in
 * controller. A close operation stops the sign-in. Anything else builds a SignInData from the
 * activity, lesson, course and lesson type given at construction, fills it from the message
 * fields, and starts it.
 */
package com.syronix.airclass.live.plugin.signin;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.plugin.AlriLixController;

import org.json.JSONObject;

import app.live.lesson.LessonType;
import signindata.SignInData;

/**
 * The teacher's sign-in signal (31050): {@code optype} 1 opens the sign-in page named by
 * {@code url} and {@code pid} (with {@code width}), 2 closes it.
 */
public class SignInMessageHandler extends LcsConsumer {
    public static final int SIGN_NO = 31050;
    private static final int[] registerCodes = {SIGN_NO};
    private final SignInController controller;
    private final LiveBaseActivity activity;
    private final long lessonId;
    private final long courseId;
    private final LessonType type;

    public SignInMessageHandler(SignInController controller, LiveBaseActivity activity, long lessonId, long courseId, LessonType type) {
        this.controller = controller;
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.type = type;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        // A message without optype counts as an open, so only an explicit close stops the sign-in.
        if (data.optInt("optype", AlriLixController.OP_OPEN) == AlriLixController.OP_CLOSE) {
            controller.stopSignIn();
            return;
        }
        SignInData signIn = new SignInData(activity, lessonId, courseId, type);
        signIn.url = data.optString("url");
        // An absent pid or width gives -1, and an absent url gives an empty string; startSignIn
        // still runs in those cases.
        signIn.pageName = data.optInt("pid", -1);
        signIn.width = data.optInt("width", -1);
        controller.startSignIn(signIn);
    }
}
