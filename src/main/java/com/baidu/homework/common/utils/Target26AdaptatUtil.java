package com.baidu.homework.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dradenor.privacy.ContextHolder;

import java.io.File;

/**
 * Addresses of the app's own files for other components: since Android 7 (target 24+) plain
 * file:// addresses may not leave the app, so they go through the app's FileProvider.
 */
public class Target26AdaptatUtil {

    /** Authority of the app's FileProvider (shared with the other file-sharing screens). */
    private static final String FILE_PROVIDER_SUFFIX = ".file.path.share";

    /** A content:// address of the file, or its file:// address when the provider cannot serve it. */
    public static Uri fileProviderUri(File file) {
        Context context = ContextHolder.getAppContext();
        if (context != null) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
            } catch (IllegalArgumentException e) {
                // the file lies outside the provider's paths, or no provider is declared
            }
        }
        return Uri.fromFile(file);
    }
}
