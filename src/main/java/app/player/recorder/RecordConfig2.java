/*
 * Recording parameters for a RecorderEngine, built through the nested RecordConfigBuilder. The
 * builder starts from defaults of 1280x720 video at 15 fps, 48000 Hz single-channel audio, and "1"
 * for the lesson and user ids. Its setters override single values, and build copies them all into
 * a new RecordConfig2. The fields stay public and mutable after building, and no value is checked,
 * so zero, negative or null entries pass through unchanged.
 */
package app.player.recorder;

public class RecordConfig2 {

    public String filepath = "";

    public int videoWidth = 1280;

    public int videoHeight = 720;

    public int videoFps = 15;

    public int audioSamplerate = 48000;

    public int audioChannels = 1;

    public String lessonId = "1";

    public String uid = "1";

    /**
     * This is the only constructor and it is private, so instances come only from build. It copies
     * every builder field, overwriting the field initializers above, which therefore never show
     * through.
     */
    private RecordConfig2(RecordConfigBuilder builder) {
        filepath = builder.filepath;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        videoFps = builder.videoFps;
        audioSamplerate = builder.audioSamplerate;
        audioChannels = builder.audioChannels;
        lessonId = builder.lessonId;
        uid = builder.uid;
    }

    @Override
    public String toString() {
        // Prints lessonId under the label lessonid.
        return "RecordConfig{" +
                "filepath='" + filepath + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoFps=" + videoFps +
                ", audioSamplerate=" + audioSamplerate +
                ", audioChannels=" + audioChannels +
                ", lessonid='" + lessonId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * Each setter returns this for chaining. One builder can call build repeatedly, and each call
     * produces a separate config holding the values current at that moment.
     */
    public static final class RecordConfigBuilder {

        private String filepath = "";

        private int videoWidth = 1280;

        private int videoHeight = 720;

        private int videoFps = 15;

        private int audioSamplerate = 48000;

        private int audioChannels = 1;

        private String lessonId = "1";

        private String uid = "1";

        public RecordConfigBuilder() {
        }

        public RecordConfigBuilder setFilepath(String filepath) {
            this.filepath = filepath;
            return this;
        }

        public RecordConfigBuilder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public RecordConfigBuilder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public RecordConfigBuilder setVideoFps(int videoFps) {
            this.videoFps = videoFps;
            return this;
        }

        public RecordConfigBuilder setAudioSamplerate(int audioSamplerate) {
            this.audioSamplerate = audioSamplerate;
            return this;
        }

        public RecordConfigBuilder setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public RecordConfigBuilder setLessonId(String lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public RecordConfigBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public RecordConfig2 build() {
            return new RecordConfig2(this);
        }
    }
}
