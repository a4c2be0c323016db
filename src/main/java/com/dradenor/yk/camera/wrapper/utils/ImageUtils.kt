/*
 * Loads image files or drawables into bitmaps and writes size-limited JPEG copies into an
 * image_cache folder under the app cache directory, all through companion methods. compressImage
 * lowers JPEG quality in steps of ten on a thumbnail capped at 1440 pixels.
 * compressImageForAiPaper first tries one quality at full size, then scales the image down and
 * binary-searches the quality. Both write files named with the compressed_ prefix into the same
 * folder, so clearCompressedFiles removes the output of either. The remaining helpers compute
 * resize dimensions and power-of-two decode sample sizes.
 */
package com.dradenor.yk.camera.wrapper.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.utils.BitmapUtil
import com.dradenor.yk.camera.wrapper.event.AiPaperAnalysisLog
import com.dradenor.yk.utils.ExifUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

class ImageUtils {

    companion object {

        private const val CACHE_DIR_NAME = "image_cache"
        /**
         * clearCompressedFiles deletes only names that start with this prefix, so other files in
         * the cache folder survive.
         */
        private const val COMPRESS_FILE_PREFIX = "compressed_"

        /**
         * Pairs the JPEG quality that was chosen with the bytes it produced, so a caller can write
         * the bytes without encoding again.
         */
        data class CompressSearchResult(
            val quality: Int,
            val data: ByteArray
        )

        /**
         * Quality is clamped to 1..100 before encoding. A failed compress or any exception returns
         * null, and each caller treats null as a reason to abort.
         */
        private fun compressBitmapToBytes(bitmap: Bitmap, quality: Int): ByteArray? {
            return try {
                ByteArrayOutputStream().use { output ->
                    val success = bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        quality.coerceIn(1, 100),
                        output
                    )
                    if (!success) null else output.toByteArray()
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Finds the highest quality in minQuality..maxQuality whose JPEG fits maxBytes, assuming
         * size grows with quality. With range 40..85, the first probe is 62; if it fits, the next
         * probe is 74, otherwise 50.
         */
        private fun findBestJpegByBinarySearch(
            bitmap: Bitmap,
            maxBytes: Int,
            minQuality: Int,
            maxQuality: Int
        ): CompressSearchResult? {
            var low = minQuality
            var high = maxQuality
            var best: CompressSearchResult? = null

            while (low <= high) {
                val mid = (low + high) ushr 1
                // One failed encode aborts the whole search rather than skipping that quality.
                val data = compressBitmapToBytes(bitmap, mid) ?: return null
                if (data.size <= maxBytes) {
                    best = CompressSearchResult(mid, data)
                    low = mid + 1
                } else {
                    high = mid - 1
                }
            }

            best?.let { return it }

            // When no quality in the range fits, the quality-1 encoding is returned without
            // checking its size against maxBytes.
            val fallback = compressBitmapToBytes(bitmap, 1) ?: return null
            return CompressSearchResult(1, fallback)
        }

        /**
         * Returns the same instance when no scaling is needed; callers compare references before
         * recycling. For example, 4000x3000 with maxDim 2500 gives scale 0.625 and a 2500x1875
         * copy.
         */
        private fun scaleBitmapIfNeeded(bitmap: Bitmap, maxDim: Int): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            val currentMax = maxOf(width, height)
            if (currentMax <= maxDim) return bitmap
            val scale = maxDim.toFloat() / currentMax.toFloat()
            val newW = (width * scale).roundToInt().coerceAtLeast(1)
            val newH = (height * scale).roundToInt().coerceAtLeast(1)
            return Bitmap.createScaledBitmap(bitmap, newW, newH, true)
        }

        /**
         * Files are named by the current millisecond. Null is returned if writing throws or the
         * file ends up empty.
         */
        private fun writeCompressedBytes(data: ByteArray): String? {
            return try {
                val cacheDir = File(BaseAppContext.getApplication().cacheDir, CACHE_DIR_NAME)
                if (!cacheDir.exists()) cacheDir.mkdirs()
                val outputFile = File(cacheDir, "$COMPRESS_FILE_PREFIX${System.currentTimeMillis()}.jpg")
                FileOutputStream(outputFile).use { output ->
                    output.write(data)
                    output.flush()
                }
                if (outputFile.exists() && outputFile.length() > 0) outputFile.absolutePath else null
            } catch (_: Exception) {
                null
            }
        }

        fun clearCompressedFiles() {
            try {
                val cacheDir = File(BaseAppContext.getApplication().cacheDir, CACHE_DIR_NAME)
                if (!cacheDir.exists()) return
                cacheDir.listFiles()?.forEach { file ->
                    if (file.name.startsWith(COMPRESS_FILE_PREFIX)) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * maxBytes defaults to 1 MiB. The caller owns the returned file, and null means decoding,
         * rotation, encoding or the size limit failed.
         */
        fun compressImage(path: String?, rotate: Boolean, angle: Int, maxBytes: Int = 1 * 1024 * 1024): String? {
            var output: FileOutputStream? = null
            var bitmap: Bitmap? = null
            var outputFile: File? = null

            try {
                val cacheDir = File(BaseAppContext.getApplication().cacheDir, CACHE_DIR_NAME)
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                outputFile = File(cacheDir, "$COMPRESS_FILE_PREFIX${System.currentTimeMillis()}.jpg")
                bitmap = BitmapUtil.getThumbnailBitmapFromFile(path?.let { File(it) }, 1440, 1440) ?: return null

                if (rotate) {
                    bitmap = ExifUtils.rotateImageByAngle(bitmap, angle)
                    if (bitmap == null) return null
                }

                // 逐步降低质量直到文件小于上限
                var quality = 100

                do {
                    // Each pass reopens the stream, which truncates the file, so the length check
                    // below sees only the newest encoding.
                    output?.close()
                    output = FileOutputStream(outputFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
                    output.flush()

                    // Qualities tried are 100, 90, down to 10. If even 10 is too large, the file
                    // is deleted, quality reaches 0, the loop ends and the exists check returns
                    // null.
                    if (outputFile.length() > maxBytes) {
                        quality -= 10
                        outputFile.delete()
                    } else {
                        break
                    }
                } while (quality >= 10)

                return if (outputFile.exists() && outputFile.length() > 0) {
                    outputFile.absolutePath
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Removes a partly written output so a failed call leaves no file behind.
                outputFile?.delete()
                return null
            } finally {
                output?.close()
                bitmap?.recycle()
            }
        }

        fun compressImageForAiPaper(
            path: String?,
            maxBytes: Int,
            aiPaperQuality: Int = 85,
            aiPaperMaxDimension: Int = 2500,
            aiPaperMinQuality: Int = 40
        ): String? {
            // Null or empty paths are rejected before any file access or logging.
            if (path.isNullOrEmpty()) return null

            var bitmap: Bitmap? = null
            var scaledBitmap: Bitmap? = null

            try {
                val sourceFile = File(path)
                if (!sourceFile.exists() || sourceFile.length() <= 0) {
                    AiPaperAnalysisLog.error("compress fail path=$path beforeSize=0")
                    return null
                }

                // Decodes at full resolution, with no sampling, so the first attempt keeps the
                // original dimensions.
                bitmap = BitmapFactory.decodeFile(sourceFile.absolutePath) ?: return null

                val quality = aiPaperQuality.coerceIn(1, 100)
                val simpleLog: String =
                    "path=$path beforeSize=${sourceFile.length()} beforeWidth=${bitmap.width} beforeHeight=${bitmap.height}"
                val full = compressBitmapToBytes(bitmap, quality) ?: return null

                // If the whole image fits at the requested quality, it is written unscaled and the
                // search below is skipped.
                if (full.size <= maxBytes) {
                    val outputPath = writeCompressedBytes(full)
                    AiPaperAnalysisLog.logic("compress success $simpleLog afterSize=${full.size} afterWidth=${bitmap.width} afterHeight=${bitmap.height}")
                    return outputPath
                }

                scaledBitmap = scaleBitmapIfNeeded(bitmap, aiPaperMaxDimension.coerceAtLeast(1))
                val scaledResult = findBestJpegByBinarySearch(
                    bitmap = scaledBitmap,
                    maxBytes = maxBytes,
                    minQuality = aiPaperMinQuality.coerceIn(1, quality),
                    maxQuality = quality
                ) ?: return null

                val outputPath = writeCompressedBytes(scaledResult.data)

                AiPaperAnalysisLog.logic("compress success $simpleLog afterSize=${scaledResult.data.size} afterWidth=${scaledBitmap.width} afterHeight=${scaledBitmap.height}")
                return outputPath
            } catch (e: Exception) {
                e.printStackTrace()
                AiPaperAnalysisLog.error("compress fail path=$path", e)
                return null
            } finally {
                // scaledBitmap may be the same object as bitmap when no scaling happened; the
                // identity check keeps it from being recycled through both references.
                if (scaledBitmap != null && scaledBitmap !== bitmap && !scaledBitmap.isRecycled) {
                    scaledBitmap.recycle()
                }
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }

        /**
         * For a BitmapDrawable that holds a bitmap, the drawable's own bitmap is returned, so the
         * caller shares it with the drawable. Otherwise the drawable is drawn into a new bitmap:
         * ARGB_8888 unless the drawable reports OPAQUE, in which case RGB_565.
         */
        fun drawable2Bitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            if (drawable is BitmapDrawable) {
                val bitmapDrawable = drawable
                if (bitmapDrawable.bitmap != null) {
                    return bitmapDrawable.bitmap
                }
            }
            val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
            } else {
                // Drawables without a positive intrinsic size are rendered into a 1x1 bitmap.
                Bitmap.createBitmap(
                    1,
                    1,
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }

        /**
         * Fits the primary side within both limits while keeping the aspect ratio; a zero limit
         * means no limit on that side. With limits 1000 and 500 and an actual size of 4000x3000,
         * the ratio is 0.75; 1000 * 0.75 = 750 exceeds 500, so the result is 500 / 0.75, truncated
         * to 666.
         */
        fun getResizedDimension(
            maxPrimary: Int,
            maxSecondary: Int,
            actualPrimary: Int,
            actualSecondary: Int
        ): Int {
            return if (maxPrimary == 0 && maxSecondary == 0) {
                actualPrimary
            } else if (maxPrimary == 0) {
                (actualPrimary * (maxSecondary.toDouble() / actualSecondary.toDouble())).toInt()
            } else if (maxSecondary == 0) {
                maxPrimary
            } else {
                val ratio = actualSecondary.toDouble() / actualPrimary.toDouble()
                var resized = maxPrimary
                if (resized * ratio > maxSecondary) {
                    resized = (maxSecondary / ratio).toInt()
                }
                resized
            }
        }

        /**
         * Returns the largest power of two not above the larger shrink ratio. With 4000x3000 and a
         * target of 1000x1000, the ratios are 4 and 3, so n doubles 1, 2, 4 and stops because 8 >
         * 4, giving 4. Ratios below 2 give 1.
         */
        fun findBestSampleSize(
            actualWidth: Int,
            actualHeight: Int,
            desiredWidth: Int,
            desiredHeight: Int
        ): Int {
            val widthRatio = actualWidth.toDouble() / desiredWidth.toDouble()
            val heightRatio = actualHeight.toDouble() / desiredHeight.toDouble()
            val sampleSize = max(widthRatio, heightRatio)
            var n = 1.0f
            while (2.0f * n <= sampleSize) {
                n *= 2.0f
            }
            return n.toInt()
        }
    }
}
