/*
 * Shows a tap-to-send panel of hot words over the activity's content view. Everything
 * room-specific comes from the HotViewDiffConfigure given at construction: the layout, the
 * adapter, the skin and whether to lift the panel above its button. setHotChatData must run before
 * show, because show does nothing while the word list is empty. Each show inflates a new panel and
 * gives a new adapter a copy of the words. Tapping a row turns its text into a MessageModel with
 * from 2 and passes it to the listener; hide detaches the panel again.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dradenor.lib_teaching_mix.R;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.ISendHotChatMessageListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.HotChatModel;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words panel: a list of the lesson's hot words over the chat; tapping one sends it.
 * The room decides its layouts ({@link HotViewDiffConfigure}); the list is the layout's first
 * ListView.
 */
public class InteractHotChatView {
    /** MessageModel.from of a hot word. */
    public static final int FROM_HOT_WORD = 2;

    /** The room's look of the panel. */
    public interface HotViewDiffConfigure {
        @LayoutRes
        int configHotViewLayout();

        <HotAdapter extends HotchatAdapter> HotAdapter configHotWordsBindAdapter(Context context);

        /** Whether the panel points at its button. */
        boolean configArrowParam();

        int configItemBg();

        @LayoutRes
        int configItemLayout();

        /**
         * Called once in each show, after the list is wired and before the panel is attached, so
         * it can restyle any view of the new panel.
         */
        void changeSkin(View view, Context context);
    }

    /**
     * The hot words of the list, each in the item layout (its text view {@code hot_chat_tv}) on
     * the item background (-1: none).
     */
    public static class HotchatAdapter extends BaseAdapter {
        /** One hot word's row. */
        public static class HotChatViewHolder {
            /**
             * Looked up once for each inflated row and kept as the row's tag, so recycled rows
             * skip findViewById.
             */
            public TextView mTvHotChat;
        }

        protected final Context context;
        protected final int itemLayout;
        protected final int itemBg;
        /**
         * The adapter's own copy of the words. Later changes to the caller's list do not reach the
         * rows until setData runs again.
         */
        protected final List<HotChatModel> hotChatArr = new ArrayList<>();

        public HotchatAdapter(Context context, @LayoutRes int itemLayout, int itemBg) {
            this.context = context;
            this.itemLayout = itemLayout;
            this.itemBg = itemBg;
        }

        /**
         * Replaces every row. A null list empties the adapter, and notifyDataSetChanged redraws an
         * attached ListView.
         */
        public void setData(List<HotChatModel> data) {
            hotChatArr.clear();
            if (data != null) {
                hotChatArr.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return hotChatArr.size();
        }

        @Override
        public HotChatModel getItem(int position) {
            return hotChatArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the same word can get a different id after setData.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotChatViewHolder holder;
            if (convertView == null) {
                // Passing the parent with false gives the row the parent's layout params without
                // attaching it. The ListView attaches the row itself.
                convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
                holder = new HotChatViewHolder();
                holder.mTvHotChat = convertView.findViewById(R.id.hot_chat_tv);
                convertView.setTag(holder);
            } else {
                // A recycled row brings the holder stored when it was inflated.
                holder = (HotChatViewHolder) convertView.getTag();
            }
            holder.mTvHotChat.setText(hotChatArr.get(position).hotText);
            // Neither -1 nor 0 sets a background. itemBg is fixed for the adapter, so every row
            // gets the same background and recycled rows need no reset.
            if (itemBg != -1 && itemBg != 0) {
                holder.mTvHotChat.setBackgroundResource(itemBg);
            }
            return convertView;
        }
    }

    private final Activity activity;
    private final HotViewDiffConfigure configure;
    /**
     * The panel's copy of the words, copied again into a new adapter on each show. Changes made
     * while the panel is open do not reach it.
     */
    private final List<HotChatModel> words = new ArrayList<>();
    /**
     * Read when a row is tapped, so a listener set after show still gets the taps.
     */
    private ISendHotChatMessageListener listener;
    /**
     * Set by show and cleared by hide.
     */
    private View panel;

    public InteractHotChatView(Activity activity, HotViewDiffConfigure configure) {
        this.activity = activity;
        this.configure = configure;
    }

    /**
     * A null list empties the words, and show then does nothing.
     */
    public void setHotChatData(List<HotChatModel> data) {
        words.clear();
        if (data != null) {
            words.addAll(data);
        }
    }

    public void setISendHotChatMessageListener(ISendHotChatMessageListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // Needs the panel to be attached. A panel removed by other code counts as not showing, so
        // the next show inflates a new one.
        return panel != null && panel.getParent() != null;
    }

    /** Shows the panel over the room, at the bottom, above the button [anchor] when it has a place. */
    public void show(View anchor) {
        // A second show while the panel is open does not stack a second panel.
        if (isShowing() || words.isEmpty()) {
            return;
        }
        // The activity's content view. It is null before the activity has set its content, and
        // then nothing is shown.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Inflating against content resolves the root's layout attributes. The panel is attached
        // later with its own params.
        panel = LayoutInflater.from(activity).inflate(configure.configHotViewLayout(), content, false);
        ListView list = findList(panel);
        if (list != null) {
            // A new adapter on each show, typed by the configure's generic method.
            HotchatAdapter adapter = configure.configHotWordsBindAdapter(activity);
            adapter.setData(words);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    MessageModel model = new MessageModel();
                    // The position indexes the adapter's copy: tapping the third row sends the
                    // third word's text with from 2.
                    model.message = adapter.getItem(position).hotText;
                    model.from = FROM_HOT_WORD;
                    listener.onSendHotChatMessage(model);
                }
            });
        }
        configure.changeSkin(panel, activity);
        // FrameLayout params, because the activity's content view is a FrameLayout; the panel sits
        // in its bottom end corner at its own size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
        // The panel is lifted only when the button has been laid out. For example, a 120 px tall
        // button lifts the panel by 120 px; a height of 0 leaves it at the bottom.
        if (anchor != null && configure.configArrowParam() && anchor.getHeight() > 0) {
            lp.bottomMargin = anchor.getHeight();
        }
        content.addView(panel, lp);
    }

    public void hide() {
        // The instanceof check also covers a panel with no parent. panel is cleared either way, so
        // the next show inflates a fresh one.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    /**
     * Searches depth-first in child order and returns the first ListView, which may be the root
     * itself; it returns null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
