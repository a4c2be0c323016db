package picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picker of a web page: the user picks up to count pictures in the system picker;
 * each is scaled down to requestWidth and compressed (JPEG) to at most maxSize KB, and the page
 * gets them as data URIs ("data:image/jpeg;base64,...") through the callback. The callback gets
 * null when the user cancels or no app can pick.
 */
public class HybridPageListener {
    /** the request code of the picker screen */
    public static final int REQUEST_CODE_PICK = 0x3A11;

    public interface Callback {
        void onImages(List<String> images);
    }

    private Activity activity;
    private int maxSizeKb = 500;
    private int requestWidth = 720;
    private int count = 1;
    private Callback callback;

    public HybridPageListener setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** the largest size of one picture, in KB */
    public HybridPageListener setMaxSize(int maxSizeKb) {
        this.maxSizeKb = Math.max(1, maxSizeKb);
        return this;
    }

    /** pictures wider than this are scaled down to it */
    public HybridPageListener setRequestWidth(int requestWidth) {
        this.requestWidth = Math.max(1, requestWidth);
        return this;
    }

    /** the most pictures the user may pick */
    public HybridPageListener setCount(int count) {
        this.count = Math.max(1, count);
        return this;
    }

    /** Opens the system picker. */
    public HybridPageListener build() {
        if (activity == null) {
            return this;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            activity = null;
        }
        return this;
    }

    public HybridPageListener setCallback(Callback callback) {
        this.callback = callback;
        if (activity == null && callback != null) {
            // nothing can pick: the page hears at once
            callback.onImages(null);
        }
        return this;
    }

    /** The picker's result: the picked pictures go to the callback (cancel: null). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK || callback == null) {
            return;
        }
        Callback cb = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK || data == null || activity == null) {
            cb.onImages(null);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < count; i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> images = new ArrayList<>();
        for (Uri uri : uris) {
            String image = encode(uri);
            if (image != null) {
                images.add(image);
            }
        }
        cb.onImages(images);
    }

    /** The picture at uri, scaled and compressed, as a data URI; null when it cannot be read. */
    String encode(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > requestWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (requestWidth / (float) bitmap.getWidth())));
            bitmap = Bitmap.createScaledBitmap(bitmap, requestWidth, height, true);
        }
        byte[] bytes = compress(bitmap, maxSizeKb * 1024L);
        return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** JPEG at the best quality that fits in maxBytes (quality 10 at the least). */
    static byte[] compress(Bitmap bitmap, long maxBytes) {
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality >= 10);
        return bytes;
    }
}
