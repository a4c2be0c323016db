package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: size of an image file, scaled-down decoding, and JPEG encoding.
 */
public class BitmapUtil {

    /** Width and height of the image in the file, read without decoding it; (0, 0) when unreadable. */
    public static Point getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes the file so that the bitmap has at most {@code maxPixels} pixels (the aspect kept);
     * null when the file is missing or not an image.
     */
    public static Bitmap getThumbnailBitmapFromFile(File file, long maxPixels) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        double scale = Math.sqrt((double) maxPixels / ((double) bounds.outWidth * bounds.outHeight));
        return decodeScaled(file, bounds.outWidth, bounds.outHeight, Math.min(1.0, scale));
    }

    /**
     * Decodes the file to fit within {@code maxWidth} x {@code maxHeight} (the aspect kept); null
     * when the file is missing or not an image.
     */
    public static Bitmap getThumbnailBitmapFromFile(File file, int maxWidth, int maxHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        double scale = Math.min((double) maxWidth / bounds.outWidth, (double) maxHeight / bounds.outHeight);
        return decodeScaled(file, bounds.outWidth, bounds.outHeight, Math.min(1.0, scale));
    }

    /** Decodes encoded image bytes to fit within the bounds; null when they are not an image. */
    public static Bitmap getThumbnailBitmapFromData(byte[] data, int maxWidth, int maxHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        double scale = Math.min(1.0, Math.min((double) maxWidth / bounds.outWidth, (double) maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(scale);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return resize(decoded, (int) Math.round(bounds.outWidth * scale), (int) Math.round(bounds.outHeight * scale));
    }

    /** The bitmap as JPEG bytes at the given quality (0-100). */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** Writes the bitmap as a JPEG file, replacing it; returns whether it was written. */
    public static boolean writeToFile(Bitmap bitmap, File file, int quality) throws IOException {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private static int sampleSize(double scale) {
        int sample = 1;
        while (scale * sample * 2 <= 1.0 && sample <= Integer.MAX_VALUE / 2) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decodeScaled(File file, int width, int height, double scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(scale);
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        return resize(decoded, (int) Math.round(width * scale), (int) Math.round(height * scale));
    }

    private static Bitmap resize(Bitmap decoded, int width, int height) {
        if (decoded == null) {
            return null;
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        if (decoded.getWidth() == width && decoded.getHeight() == height) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
