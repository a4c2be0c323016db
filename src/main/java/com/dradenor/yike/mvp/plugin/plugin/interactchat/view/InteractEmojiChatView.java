/*
 * Shows the lesson's emoji as a grid of 40 dp images added to the bottom end of the activity's
 * content view. Tapping an image turns that emoji into a MessageModel and passes it to the
 * listener. setEmojiChatData replaces the list, and show builds the panel once from the list as it
 * stands. hide removes the panel and clears the reference, so the next show builds it again. Data
 * set while the panel is open appears only after a hide and a new show.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.ISendHotChatMessageListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import roomdata.LessonData;

/** The emoji panel: the lesson's emoji in a grid over the chat; tapping one sends it. */
public class InteractEmojiChatView {
    /** MessageModel.from of an emoji. */
    public static final int FROM_EMOJI = 3;

    /** The room's look of the panel: the number of columns. */
    public interface EmojiViewDiffConfigure {
        /**
         * Four columns by default. show also falls back to 4 when configure is null or returns 0
         * or less.
         */
        default int configColumnCount() {
            return 4;
        }
    }

    private final Activity activity;
    private final EmojiViewDiffConfigure configure;
    /**
     * This is the view's own list: setEmojiChatData clears it and copies the elements in, so later
     * changes to the caller's list do not reach it.
     */
    private final List<LessonData.EmotWord> emoji = new ArrayList<>();
    private ISendHotChatMessageListener listener;
    private View panel;

    public InteractEmojiChatView(Activity activity, EmojiViewDiffConfigure configure) {
        this.activity = activity;
        this.configure = configure;
    }

    public void setEmojiChatData(List<LessonData.EmotWord> data) {
        emoji.clear();
        if (data != null) {
            emoji.addAll(data);
        }
    }

    public void setISendHotChatMessageListener(ISendHotChatMessageListener listener) {
        this.listener = listener;
    }

    /** The message an emoji sends: its name as text, its pictures and ids. */
    public static MessageModel toMessage(LessonData.EmotWord e) {
        MessageModel model = new MessageModel();
        // The name goes in brackets: a name "smile" gives "[smile]". This non-blank text also
        // passes ChatHandler.submit's empty check.
        model.message = "[" + e.name + "]";
        model.from = FROM_EMOJI;
        model.iconId = e.iconId;
        model.packId = e.packId;
        model.emojiUrls.animation = e.animation;
        model.emojiUrls.urls.png = e.png;
        model.emojiUrls.urls.json = e.json;
        return model;
    }

    public void show(View anchor) {
        // A non-null panel means the panel is already shown, so a second show does nothing. An
        // empty list shows nothing.
        if (panel != null || emoji.isEmpty()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(configure != null && configure.configColumnCount() > 0 ? configure.configColumnCount() : 4);
        grid.setBackgroundColor(0xE6222A3D);
        // 40 dp converted to pixels and truncated: at density 2.75 this is 110 px.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        for (LessonData.EmotWord e : emoji) {
            ImageView iv = new ImageView(activity);
            iv.setContentDescription(e.name);
            Glide.with(activity).load(e.png).into(iv);
            // Each lambda captures its own emoji, and the listener is read at tap time. The panel
            // is not closed here; AbsInteractChatPlugin.onSendHotChatMessage hides it.
            iv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSendHotChatMessage(toMessage(e));
                }
            });
            grid.addView(iv, new ViewGroup.LayoutParams(size, size));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        panel = grid;
        content.addView(panel, lp);
    }

    public void hide() {
        // If something else already detached the panel, nothing is removed, but panel is still
        // cleared so show can build it again.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }
}
