// Stand-in for the ZMS media engine's utilities (com.dradenor.zms.utils): the engine is native code that a JVM cannot load. Its log helper, and a media probe that reads what the platform's MediaMetadataRetriever gives and writes a plain grey first frame, since there is no video decoder here.
package com.dradenor.zms.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradenor.zms.callback.IMediaInfoCallback;
import com.dradenor.zms.constants.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ZmsUtils {
    public static void printLog(String msg) {
        Log.i("Zms", msg);
    }

    /**
     * Probes the media at path and, when framePath is not empty, writes its first frame there as
     * a JPEG. The answer comes on the main looper: code 0 with the info, or -1 for a missing or
     * empty file.
     */
    public static void getMediaInfo(String path, String framePath, IMediaInfoCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() <= 0) {
            main.post(() -> callback.onMediaInfo(null, -1, "no media at " + path));
            return;
        }
        MediaInfo info = new MediaInfo();
        String name = file.getName();
        info.fileExtension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        info.formatName = info.fileExtension;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.videoBitRate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            printLog("getMediaInfo: " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
        if (framePath != null && !framePath.isEmpty()) {
            Bitmap frame = Bitmap.createBitmap(info.width > 0 ? info.width : 54, info.height > 0 ? info.height : 96, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(framePath)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                main.post(() -> callback.onMediaInfo(null, -2, "cannot write the first frame: " + e.getMessage()));
                return;
            }
        }
        main.post(() -> callback.onMediaInfo(info, 0, ""));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
