/*
 * Feeds a list view with chat items and picks one of two layouts for each row: items of type 4 get
 * the notice layout, and all others get the message layout. The constructor resolves both layout
 * ids from {view type, layout id} pairs, and setData swaps in a new list and redraws. getView
 * inflates only when no recycled view is passed in. It then fills the content field, and for
 * messages also the author field built by authorOf, with a reply prefix when the item answers a
 * named user.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.syronix.airclass.lib_teaching_plugin.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatRoomCallback;
import app.chat.ChatRoomInfo;

/**
 * The chat's message list: plain messages (author and text) in one layout, notices (a student
 * came in, type 4) in the other. Each layout comes as {view type, layout id}.
 */
public class ActivityNavigator extends BaseAdapter {
    static final int TYPE_MESSAGE = 0;
    static final int TYPE_NOTICE = 1;

    private final ChatRoomInfo info;
    private final ChatRoomCallback callback;
    private final boolean fromTopicClass;
    private final int messageLayout;
    private final int noticeLayout;
    private List<Pullmessage.ListItem> data;

    public ActivityNavigator(ChatRoomInfo info, ChatRoomCallback callback, ArrayList<Pullmessage.ListItem> data,
                             boolean fromTopicClass, int[] messageType, int[] noticeType) {
        this.info = info;
        this.callback = callback;
        // A null list becomes an empty one, so getCount returns 0 and nothing is drawn instead of
        // throwing.
        this.data = data != null ? data : new ArrayList<Pullmessage.ListItem>();
        this.fromTopicClass = fromTopicClass;
        this.messageLayout = layoutOf(messageType, TYPE_MESSAGE);
        this.noticeLayout = layoutOf(noticeType, TYPE_NOTICE);
    }

    private static int layoutOf(int[] pair, int type) {
        // A pair is used only when it has at least two entries and its first matches the expected
        // type. For example, {1, L} passed as messageType yields 0 because 1 differs from
        // TYPE_MESSAGE, and 0 is then the layout getView tries to inflate.
        return pair != null && pair.length > 1 && pair[0] == type ? pair[1] : 0;
    }

    /** Shows another list (the full one or the teachers' only). */
    public void setData(List<Pullmessage.ListItem> data) {
        this.data = data != null ? data : new ArrayList<Pullmessage.ListItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Pullmessage.ListItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).id;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so recycled views are pooled
        // per type and a convertView always carries the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type == 4 ? TYPE_NOTICE : TYPE_MESSAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pullmessage.ListItem item = getItem(position);
        int type = getItemViewType(position);
        View view = convertView;
        // A recycled view already has the right layout for its type, so inflation happens only
        // when there is none.
        if (view == null) {
            int layout = type == TYPE_NOTICE ? noticeLayout : messageLayout;
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        TextView content = view.findViewById(R.id.tv_chat_content);
        if (type == TYPE_NOTICE) {
            // The null checks let a layout that lacks one of the text fields still render without
            // throwing.
            if (content != null) {
                content.setText(item.content + " 进入了教室");
            }
            return view;
        }
        TextView author = view.findViewById(R.id.tv_author_content);
        if (author != null) {
            author.setText(authorOf(item));
        }
        if (content != null) {
            String text = item.content;
            // The prefix is added only when replyChatId is positive and the replied-to name is
            // non-empty. For example, replyChatId 0 shows the bare text.
            if (item.replyChatId > 0 && !TextUtils.isEmpty(item.replyuname)) {
                text = "回复 " + item.replyuname + "：" + text;
            }
            content.setText(text);
        }
        return view;
    }

    /** The name, marked for teachers (utype 2) and assistants (utype 3). */
    private String authorOf(Pullmessage.ListItem item) {
        // An empty name falls back to the uid as text, so a user with no name still gets a label.
        String name = TextUtils.isEmpty(item.uname) ? String.valueOf(item.uid) : item.uname;
        if (item.utype == 2) {
            return name + "（老师）";
        }
        if (item.utype == 3) {
            // The assistant's label depends on fromTopicClass, which is fixed at construction.
            return name + (fromTopicClass ? "（辅导老师）" : "（班主任）");
        }
        return name;
    }
}
