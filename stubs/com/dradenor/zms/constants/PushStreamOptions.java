// Stand-in for the ZMS media engine's push-stream options (com.dradenor.zms.constants): the engine is native code that a JVM cannot load; only the options the app sets.
package com.dradenor.zms.constants;

import com.dradenor.zms.engine_stream.StreamAVSource;

public class PushStreamOptions {
    public String protocol;
    public boolean mediaInfoReliable;
    public StreamAVSource avSource;
    public ZmsEngineStreamDefinition definitionNo;
}
