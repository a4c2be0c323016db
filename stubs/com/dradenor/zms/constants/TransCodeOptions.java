// Stand-in for the ZMS media engine's transcoding options (com.dradenor.zms.constants): the engine is native code that a JVM cannot load; only the options the app sets.
package com.dradenor.zms.constants;

public class TransCodeOptions {
    public int videoWidth;
    public int videoHeight;
    public String inputPath;
    public String outputPath;
}
