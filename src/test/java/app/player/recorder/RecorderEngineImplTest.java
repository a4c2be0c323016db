/*
 * Checks that RecorderEngineImpl under Robolectric reports, through its listener and in this
 * order, init success, then a negative start result, then stop code -4 with the configured path.
 */
package app.player.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderEngineImplTest {

    @Test
    public void recorderSetsUpButHasNothingToRecordHere() {
        List<String> events = new ArrayList<>();
        RecorderEngineImpl recorder = new RecorderEngineImpl(RuntimeEnvironment.getApplication());
        // Each callback appends a short event string so the order of calls can be asserted by
        // index; any camera error or frame event would shift those indexes.
        recorder.setCallback(new RecorderListener() {
            @Override
            public void OnInitRecorderSDKResult(int ret, String infoMsg) {
                events.add("init " + ret);
            }

            @Override
            public void OnCameraOpenError(String sErrMsg) {
                events.add("camera error");
            }

            @Override
            public void OnFirstFrameReceive(int width, String height) {
                events.add("frame");
            }

            @Override
            public void OnStartRecordResult(int ret, String infoMsg) {
                events.add("start " + ret);
            }

            @Override
            public void OnStopRecordResult(int ret, String filePath, String infoMsg) {
                events.add("stop " + ret + " " + filePath);
            }
        });
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/oral.mp4";
        // The config sets only the output file path, in the app's cache directory.
        recorder.initRecorder(new RecordConfig2.RecordConfigBuilder().setFilepath(path).build());
        // start and stop follow init with no looper idling, so all three events must be delivered
        // synchronously.
        recorder.startRecord();
        recorder.stopRecord();
        assertEquals("init 0", events.get(0));
        // Only the sign of the start code is fixed: any negative value passes.
        assertTrue(events.get(1).startsWith("start -"));
        assertEquals("stop -4 " + path, events.get(2));
    }
}
