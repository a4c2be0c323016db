package recognize;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.audio2.impl.voicenew.Audio2RecordManager;
import com.baidu.homework.activity.web.actions.audio2.impl.voicenew.VoiceRecordCallback;
import com.baidu.homework.activity.web.actions.audio2.net.AsrNetUtil;
import com.baidu.homework.base.BaseApplication;
import com.dradenor.privacy.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.upload.state.RecognizeListener;
import app.upload.state.UploadState;
import kotlin.Unit;

/**
 * The pages' speech recognition: records the student's voice, and once stopped has the recording
 * recognized by the app's speech-to-text service (uploaded, then transcribed); the listener gets
 * the text as {"text": ...}. One recognition at a time: a new start, a cancel or a release drops
 * the one before, whose listener hears nothing more.
 */
public class RecognizeManager {
    private static final RecognizeManager INSTANCE = new RecognizeManager();

    private RecognizeListener listener;

    public static RecognizeManager getInstance() {
        return INSTANCE;
    }

    /** Starts recording for the business {@code state.label}; {@code l} hears level, stop, result and errors. */
    public synchronized void start(UploadState state, RecognizeListener l) {
        cancel();
        listener = l;
        File file = new File(ContextHolder.getAppContext().getCacheDir(), "recognize/" + state.getLabel() + ".m4a");
        file.delete();
        String sessionId = state.getLabel() + "_" + state.getPosition();
        Audio2RecordManager.getInstance().startRecord(file.getPath(), new VoiceRecordCallback() {
            @Override
            public void onVolume(int volume) {
                if (listener == l) {
                    l.onUpdateVolume(volume);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (finish(l)) {
                    l.onError(errCode, errMsg);
                }
            }

            @Override
            public void onStop() {
                if (listener == l) {
                    l.onStop();
                    recognize(l, file, sessionId);
                }
            }
        });
    }

    /** Ends the recording; the result follows once the recording is recognized. */
    public void stop() {
        Audio2RecordManager.getInstance().stopRecord();
    }

    /** Drops the running recognition. */
    public synchronized void cancel() {
        listener = null;
        Audio2RecordManager.getInstance().cancelRecord();
    }

    public void release() {
        cancel();
    }

    private synchronized boolean finish(RecognizeListener l) {
        if (listener != l) {
            return false;
        }
        listener = null;
        return true;
    }

    private void recognize(RecognizeListener l, File file, String sessionId) {
        Activity activity = BaseApplication.getTopActivity();
        if (activity == null) {
            if (finish(l)) {
                l.onError(500, "no page to recognize for");
            }
            return;
        }
        AsrNetUtil.INSTANCE.uploadAndRecognize(activity, file.getPath(), sessionId, text -> {
            if (finish(l)) {
                try {
                    l.onResult(new JSONObject().put("text", text).toString());
                } catch (JSONException e) {
                    l.onError(500, e.getMessage());
                }
            }
            return Unit.INSTANCE;
        }, code -> {
            if (finish(l)) {
                l.onError(code, "识别失败");
            }
            return Unit.INSTANCE;
        });
    }
}
