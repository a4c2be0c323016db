/*
 * Flattens an asset MP4 path into a single cache directory name and resolves that directory under
 * a base directory.
 */
package com.dradenor.yike.mvp.plugin.group_pk.view

import java.io.File

object GroupPkVapCache {

    /**
     * The suffix is removed before slashes are replaced, so "gift/pk-win/vap.mp4" becomes
     * "gift_pk_win".
     */
    fun resolveCacheDirName(assetMp4Path: String): String =
        assetMp4Path.removeSuffix("/vap.mp4").replace('/', '_').replace('-', '_')

    fun resolveCacheDir(baseDir: File, assetMp4Path: String): File = File(baseDir, resolveCacheDirName(assetMp4Path))
}
