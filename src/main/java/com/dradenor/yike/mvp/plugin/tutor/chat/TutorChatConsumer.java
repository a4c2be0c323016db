/*
 * Handles one long-connection signal code for private chat and hands the message to a
 * TutorChatPlugin. The LcsConsumer base learns the code from getRegisterCode, and each delivery is
 * logged with the message id from getMessageModel. The JSON is forwarded only when its sendContent
 * field is non-empty.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.dradenor.yike.mvp.plugin.tutor.TutorLog;

import org.json.JSONObject;

public class TutorChatConsumer extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TutorChatPlugin mPresenter;
    // Private chat signal code handled by this consumer
    private int[] mLcsCode = {83210};

    public TutorChatConsumer(TutorChatPlugin Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    public int[] getRegisterCode() {
        return mLcsCode;
    }


    @Override
    public boolean shouldDelay(int code) {
        // Returns true for any code.
        return true;
    }

    @Override
    public void consumeMessage(int code, JSONObject data) {
        // If a Robust patch supports this method, the patched code has already run, so the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(code), data}, this, changeQuickRedirect, false, 51957,
                new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        long msgId = getMessageModel().msg_id;
        String printInfo = "私聊信令号：" + code + "，" + "消息Id：" + msgId;
        TutorLog.INSTANCE.getL().e("assistant_receiveNewMessage", printInfo, data);
        try {
            // optString returns an empty string for an absent key, so a missing field is filtered
            // out by the next check.
            String url = data.optString("sendContent");
            if (!TextUtils.isEmpty(url)) {
                mPresenter.onReceiveChatMessage(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
