// Stand-in for the ZMS media engine's media-info callback (com.dradenor.zms.callback): the engine is native code that a JVM cannot load.
package com.dradenor.zms.callback;

import com.dradenor.zms.constants.MediaInfo;

/** errorCode 0 is success; info is null on failure. */
public interface IMediaInfoCallback {
    void onMediaInfo(MediaInfo info, int errorCode, String msg);
}
