package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.ISendHotChatMessageListener;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words panel: a list of the lesson's hot words over the chat; tapping one sends it.
 * The room decides its layouts ({@link HotViewDiffConfigure}); the list is the layout's
 * RecyclerView (else the first one in it).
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

        void changeSkin(View view, Context context);
    }

    /** One hot word of the list. */
    public static class HotChatViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public HotChatViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView instanceof TextView ? (TextView) itemView : findText(itemView);
        }

        private static TextView findText(View v) {
            if (v instanceof TextView) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    TextView t = findText(g.getChildAt(i));
                    if (t != null) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /** The hot words, each in the item layout on the item background. */
    public static class HotchatAdapter extends RecyclerView.Adapter<HotChatViewHolder> {
        private final Context context;
        private final int itemLayout;
        private final int itemBg;
        private final List<String> words = new ArrayList<>();
        private ISendHotChatMessageListener listener;

        public HotchatAdapter(Context context, @LayoutRes int itemLayout, int itemBg) {
            this.context = context;
            this.itemLayout = itemLayout;
            this.itemBg = itemBg;
        }

        public void setData(List<String> data) {
            words.clear();
            if (data != null) {
                words.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setListener(ISendHotChatMessageListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public HotChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            if (itemBg != 0) {
                v.setBackgroundResource(itemBg);
            }
            return new HotChatViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HotChatViewHolder holder, int position) {
            String word = words.get(position);
            if (holder.text != null) {
                holder.text.setText(word);
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    MessageModel model = new MessageModel();
                    model.message = word;
                    model.from = FROM_HOT_WORD;
                    listener.onSendHotChatMessage(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return words.size();
        }
    }

    private final Activity activity;
    private final HotViewDiffConfigure configure;
    private final List<String> words = new ArrayList<>();
    private ISendHotChatMessageListener listener;
    private View panel;

    public InteractHotChatView(Activity activity, HotViewDiffConfigure configure) {
        this.activity = activity;
        this.configure = configure;
    }

    public void setHotChatData(List<String> data) {
        words.clear();
        if (data != null) {
            words.addAll(data);
        }
    }

    public void setISendHotChatMessageListener(ISendHotChatMessageListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    /** Shows the panel over the room, at the bottom, above the button [anchor] when it has a place. */
    public void show(View anchor) {
        if (isShowing() || words.isEmpty()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        panel = LayoutInflater.from(activity).inflate(configure.configHotViewLayout(), content, false);
        RecyclerView list = findList(panel);
        if (list != null) {
            HotchatAdapter adapter = configure.configHotWordsBindAdapter(activity);
            adapter.setData(words);
            adapter.setListener(listener);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        }
        configure.changeSkin(panel, activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.END;
        if (anchor != null && configure.configArrowParam() && anchor.getHeight() > 0) {
            lp.bottomMargin = anchor.getHeight();
        }
        content.addView(panel, lp);
    }

    public void hide() {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
