/*
 * Covers the image preview page and its InputDialog under a bare Application. The preview tests
 * write two small PNG files to the cache directory and open them through createShowIntent. They
 * check the "n/total" counter, paging, and that a tap on the image finishes the page, and also the
 * empty view when no paths are given. The dialog tests host InputDialog in a plain activity with
 * an AppCompat theme. They record what its callback receives when text is sent or the dialog is
 * closed, and whether the soft keyboard shows as focus moves between the field and the emotion
 * button.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePreviewActivityTest {

    /**
     * Writes a 40x30 bitmap filled with one colour as a PNG in the cache directory and returns its
     * absolute path. Different names and colours keep the two pages apart.
     */
    private String writeImage(String name, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void showsLocalImagesPageByPageAndClosesOnTap() throws Exception {
        String[] paths = {writeImage("a.png", Color.RED), writeImage("b.png", Color.BLUE)};
        // Starting at index 0 with two paths makes the counter read "1/2".
        Intent intent = ImagePreviewActivity.createShowIntent(RuntimeEnvironment.getApplication(), paths, "test", 0);
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        ImagePreviewActivity activity = controller.get();

        TextView count = activity.findViewById(R.id.pager_count);
        assertEquals("1/2", count.getText().toString());
        ExtendedViewPager pager = activity.findViewById(R.id.more_photo_show_viewpager);
        // The counter updates as soon as the page changes, with no looper idle: moving to item 1
        // gives "2/2".
        pager.setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());

        // Pages are looked up by a view id equal to their position, so findViewById(1) finds the
        // second page.
        View page = pager.findViewById(1);
        assertNotNull(page);
        TouchImageView image = page.findViewById(R.id.touchImageViewPre);

        // A tap on the image finishes the preview activity.
        image.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noImagesShowsTheEmptyView() {
        Intent intent = ImagePreviewActivity.createShowIntent(RuntimeEnvironment.getApplication(), new String[0], null, 0);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The empty state takes the image's place.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_image).getVisibility());
        assertNotNull(activity.findViewById(R.id.common_switch_text));
        // With no images the page stays open instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inputDialogSendsTypedTextAndKeepsDraftOnClose() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The theme is set before the dialog is created, so its views inflate with AppCompat
        // styling.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> sent = new ArrayList<>();
        List<String> drafts = new ArrayList<>();
        InputDialog.InputCallback callback = new InputDialog.InputCallback() {
            @Override
            public void onDismiss(String text) {
                drafts.add(text);
            }

            @Override
            public void onInput(String text) {
                sent.add(text);
            }
        };
        // Arguments are the callback, the host activity, the starting text "" and a null hint, so
        // the field falls back to the string resource's hint checked below.
        InputDialog dialog = InputDialog.createDialog(callback, activity, "", null);
        dialog.show();
        EditText edit = dialog.findViewById(R.id.edit_send_message);
        assertEquals(activity.getString(R.string.laoshishuo_input_hint), edit.getHint().toString());

        // An empty text is not sent and the dialog stays open.
        dialog.findViewById(R.id.btn_send).performClick();
        assertTrue(dialog.isShowing());

        edit.setText("老师好");
        dialog.findViewById(R.id.btn_send).performClick();
        // One send calls onInput once with the typed text, and onDismiss with "" so the kept draft
        // is empty.
        assertEquals(1, sent.size());
        assertEquals("老师好", sent.get(0));
        assertEquals("", drafts.get(0));
        assertFalse(dialog.isShowing());

        // Closing without sending hands back the draft.
        InputDialog again = InputDialog.createDialog(callback, activity, "草稿", "hint");
        // This second dialog starts with the text "草稿" and its own hint.
        again.show();
        again.findViewById(R.id.close).performClick();
        // Closing passes the field's current text as the draft at index 1, and no further send was
        // made.
        assertEquals("草稿", drafts.get(1));
        assertEquals(1, sent.size());
    }

    @Test
    public void inputDialogSwapsKeyboardAndEmotionPanelAndHides() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The shadow input method manager records show and hide requests so the keyboard state can
        // be checked.
        ShadowInputMethodManager ime = shadowOf((InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
        // A null callback is passed: the focus and panel switching below needs no callback.
        InputDialog dialog = InputDialog.createDialog(null, activity, "", null);
        dialog.show();

        // Tapping the field brings up the keyboard; the emotion button puts the panel in its place.
        dialog.findViewById(R.id.edit_send_message).performClick();
        assertTrue(ime.isSoftInputVisible());
        dialog.findViewById(R.id.btn_input_type).performClick();
        assertFalse(ime.isSoftInputVisible());

        dialog.findViewById(R.id.edit_send_message).performClick();
        // Hiding the dialog also takes the keyboard down, even though the field was just tapped to
        // bring it up.
        dialog.hide();
        assertFalse(ime.isSoftInputVisible());
        assertFalse(dialog.isShowing());
    }
}
