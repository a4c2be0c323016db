// Stand-in for the ZMS media engine's record options (com.dradenor.zms.constants): the engine is native code that a JVM cannot load; only the options the app sets.
package com.dradenor.zms.constants;

import com.dradenor.zms.engine_stream.StreamAVSource;

public class RecordStreamOptions {
    public boolean needAudioEncode;
    public boolean needVideoEncode;
    public int videoWidth;
    public int videoHeight;
    public StreamAVSource avSource;
}
