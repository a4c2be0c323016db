/*
 * Feeds playback chat messages into a list view, optionally narrowed to messages from the stored
 * teacher uid, from the getUid2() user, or flagged isTeacher. allMessages holds the full list, and
 * displayedMessages points either at it or at teacherMessages, which setTeacherOnly rebuilds;
 * getCount, getItem and getMessage all read displayedMessages. setMessages swaps in a new list and
 * teacher uid, then reapplies the current filter, which ends in notifyDataSetChanged. For each
 * row, buildViewHolder looks up the views once, and bindMessage lays out the badge icons and then
 * pads the HTML text with enough &nbsp; to start after them.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Videomessage;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.SplashUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_ui.R;

import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

public class PlaybackChatAdapter extends BaseListAdapter {
    /**
     * Passed to each PatchProxy.proxy call; when that call reports isSupported, the method returns
     * the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list currently shown; it is the same object as allMessages or teacherMessages, never a
     * copy.
     */
    List<Videomessage.DataListItem.MsgListItem> displayedMessages = new ArrayList<>();
    /**
     * Unfiltered source list, held by reference as the caller gave it, so the caller's later
     * changes to it are what the adapter reads.
     */
    List<Videomessage.DataListItem.MsgListItem> allMessages = new ArrayList<>();
    /**
     * Reused buffer for the teacher-only view; it is cleared and refilled from allMessages on
     * every setTeacherOnly(true) and left untouched when the filter is off.
     */
    List<Videomessage.DataListItem.MsgListItem> teacherMessages = new ArrayList<>();

    //班主任 uid
    private long teacherUid;

    /**
     * Kept across setMessages calls so a new message list comes back filtered the same way.
     */
    private boolean teacherOnly = false;

    /**
     * Both lists start as the same given list and no filter is applied; teacherUid stays 0 until
     * setMessages supplies one.
     */
    public PlaybackChatAdapter(Context context, List<Videomessage.DataListItem.MsgListItem> messages, int layoutRes) {
        super(context, layoutRes);
        this.displayedMessages = messages;
        this.allMessages = messages;
    }

    /**
     * A message passes the teacher-only filter if its uid equals the stored teacherUid or the
     * getUid2() uid, or if isTeacher() reports true.
     */
    private boolean isFromTeacherOrSelf(Videomessage.DataListItem.MsgListItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 18248, new Class[]{Videomessage.DataListItem.MsgListItem.class}, Boolean.TYPE);
        return result.isSupported ? (Boolean) result.result : item.uid == this.teacherUid || item.uid == BelvoZoManager.getInstance().getUid2() || item.isTeacher();
    }

    /**
     * Order matters: teacherUid must be stored before setTeacherOnly runs, because the filter
     * compares against it; that call then rebuilds teacherMessages from the new list and refreshes
     * the view.
     */
    public void setMessages(List<Videomessage.DataListItem.MsgListItem> messages, long teacherUid) {
        if (!PatchProxy.proxy(new Object[]{messages, teacherUid}, this, changeQuickRedirect, false, 18244, new Class[]{List.class, Long.TYPE}, Void.TYPE).isSupported) {
            this.displayedMessages = messages;
            this.allMessages = messages;
            this.teacherUid = teacherUid;
            setTeacherOnly(teacherOnly);

        }
    }

    /**
     * Binds one row: badge icons first, then the author prefix and text, then the reply line. The
     * badges must be shown, hidden and sized before buildIndent runs, since it reads their
     * visibility and layout widths.
     */
    public void bindMessage(int position, ViewHolder holder, final Videomessage.DataListItem.MsgListItem item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 18249, new Class[]{Integer.TYPE, ViewHolder.class, Videomessage.DataListItem.MsgListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The correct-count badge view may be absent from the row layout, so it is only touched
        // when found; an empty multiCorrectUrl hides it.
        if (holder.correctNumView != null) {
            if (TextUtils.isEmpty(item.multiCorrectUrl)) {
                holder.correctNumView.setVisibility(View.GONE);
            } else {
                holder.correctNumView.setVisibility(View.VISIBLE);
                holder.correctNumView.bind(item.multiCorrectUrl);
            }
        }

        // Only isVip == 1 shows the badge; any other value hides it.
        if (item.isVip == 1) {
            holder.vipView.setVisibility(View.VISIBLE);
            holder.vipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 18257, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // isFastClick filters out rapid repeat taps so the tip toast is not shown
                        // again for each one.
                        if (!SplashUtils.isFastClick()) {
                            ToastUtil2.showToast(R.string.live_vip_tip);
                        }

                    }
                }
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vipView.getLayoutParams();
            int rightPadding;
            // The VIP badge narrows when the correct-count badge sits beside it: 38dp wide with
            // 4dp right padding alone, 36dp with 2dp padding next to it.
            if (TextUtils.isEmpty(item.multiCorrectUrl)) {
                layoutParams.width = DensityUtils.dp2px(38.0F);
                rightPadding = DensityUtils.dp2px(4.0F);
            } else {
                layoutParams.width = DensityUtils.dp2px(36.0F);
                rightPadding = DensityUtils.dp2px(2.0F);
            }

            // Left and bottom padding become 0 while the top padding is kept.
            holder.vipView.setPadding(0, holder.vipView.getPaddingTop(), rightPadding, 0);
            holder.vipView.setLayoutParams(layoutParams);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }

        // The author view stays hidden; its text is set only so buildIndent can measure with its
        // paint, and the visible row is contentView, which repeats the author prefix inline.
        holder.authorView.setVisibility(View.GONE);
        String author;
        // Messages from the getUid2() uid get the 我 label, prefixed by the class name in orange
        // when one is present.
        if (item.uid == BelvoZoManager.getInstance().getUid2()) {
            author = "<font color=\"#999999\">我</font>: ";
            if (!TextUtils.isEmpty(item.className)) {
                author = String.format("<font color=\"#FFA200\">%s</font> ", escapeHtml(item.className)) + author;
            }
            holder.authorView.setText(Html.fromHtml(author));
            String indent = this.buildIndent(holder.authorView, holder.correctNumView, holder.vipView);
            holder.contentView.setText(Html.fromHtml(indent + author + escapeHtml(item.content)));
        } else if (item.uid == this.teacherUid) {
            author = "<font color=\"#999999\">[班主任]%s :</font>";
            author = String.format(author, escapeHtml(item.uname));
            holder.authorView.setText(Html.fromHtml(author));
            String content = this.buildIndent(holder.authorView, holder.correctNumView, holder.vipView);
            content = content + author + String.format("<font color=\"#fb7f2d\">%s</font>", escapeHtml(item.content));
            holder.contentView.setText(Html.fromHtml(content));
        } else {
            // Names longer than 8 characters become their first 7 plus an ellipsis, written back
            // into the item; a 10-character name becomes 7 + 3 = 10 characters, so binding it
            // again cuts it to the same text.
            if (!TextUtils.isEmpty(item.uname) && item.uname.length() > 8) {
                item.uname = item.uname.substring(0, 7) + "...";
            }
            author = String.format("<font color=\"#999999\">%s</font> :", escapeHtml(item.uname));
            if (!TextUtils.isEmpty(item.className)) {
                author = String.format("<font color=\"#FFA200\">%s</font> ", escapeHtml(item.className)) + author;
            }
            holder.authorView.setText(Html.fromHtml(author));
            String content = this.buildIndent(holder.authorView, holder.correctNumView, holder.vipView);
            // Other messages keep the default text colour, with one space after the colon.
            content = content + author + String.format(" %s", escapeHtml(item.content));
            holder.contentView.setText(Html.fromHtml(content));
        }

        // The reply line needs both a positive replyToChatId and non-empty replyContent; it is set
        // as plain text, not parsed as HTML.
        if (item.replyToChatId > 0L && !TextUtils.isEmpty(item.replyContent)) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(item.replyuname + ":" + item.replyContent);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }

    }

    /**
     * Encodes user text with TextUtils.htmlEncode before it is spliced into markup for
     * Html.fromHtml, so characters such as < and & display literally; null is returned as null,
     * which String.format and concatenation render as the text null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Indexes displayedMessages, so positions follow the current filter; an index outside it makes
     * List.get throw.
     */
    public Videomessage.DataListItem.MsgListItem getMessage(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 18252, new Class[]{Integer.TYPE}, Videomessage.DataListItem.MsgListItem.class);
        return result.isSupported ? (Videomessage.DataListItem.MsgListItem) result.result : this.displayedMessages.get(index);
    }

    // 计算图标所占宽度对应的 &nbsp; 缩进
    String buildIndent(TextView view, RecyclingImageView correctNumView, ImageView vipView) {
        // Sums the layout widths of the visible badges, divides by the width of one non-breaking
        // space and emits that many &nbsp;, rounded up by the loop and capped at 400. Example: a
        // visible 114px VIP badge, a hidden correct badge and a 10px space give 11.4, so i runs
        // from 0 to 11 and 12 spaces are emitted.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, correctNumView, vipView}, this,
                changeQuickRedirect, false, 18253,
                new Class[]{TextView.class, RecyclingImageView.class, ImageView.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            float width = (float) (correctNumView == null ? 0 : (correctNumView.getVisibility() == View.VISIBLE ? correctNumView.getLayoutParams().width : 0));
            width += (float) (vipView == null ? 0 : (vipView.getVisibility() == View.VISIBLE ? vipView.getLayoutParams().width : 0));
            // Measures one non-breaking space in the author view's paint; Html.fromHtml turns
            // &nbsp; into U+00A0.
            float spaceWidth = view.getPaint().measureText(Html.fromHtml("&nbsp;").toString());
            StringBuilder builder = new StringBuilder();
            // With a zero space width no division is done and the indent is empty; a negative
            // badge sum, such as a wrap_content width, likewise yields no spaces.
            if (spaceWidth > 0.0F) {
                width /= spaceWidth;
                if (!(width < 400.0F)) {
                    width = 400.0F;
                }

                for (int i = 0; (float) i < width; ++i) {
                    builder.append("&nbsp;");
                }
            }

            return builder.toString();
        }
    }

    /**
     * Same value as getCount: the size of the filtered list.
     */
    public int getMessageCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18247, new Class[0], Integer.TYPE);
        return result.isSupported ? (Integer) result.result : this.displayedMessages.size();
    }

    /**
     * Looks up the row views once per inflated row; the index argument is not read, and views
     * absent from the layout come back as null.
     */
    public ViewHolder buildViewHolder(View view, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, index}, this, changeQuickRedirect, false, 18250, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        ViewHolder holder = new ViewHolder();
        holder.contentView = (TextView) view.findViewById(R.id.tv_playback_chat_content);
        holder.authorView = (TextView) view.findViewById(R.id.tv_playback_chat_author);
        holder.replyView = (TextView) view.findViewById(R.id.live_liveplay_replay_content);
        holder.correctNumView = (RecyclingImageView) view.findViewById(R.id.tv_author_correctNum);
        holder.vipView = (ImageView) view.findViewById(R.id.tv_author_vip);
        return holder;
    }


    public void refresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18246, new Class[0], Void.TYPE).isSupported) {
            this.notifyDataSetChanged();
        }
    }
    /**
     * Switching on rebuilds teacherMessages by a full scan of allMessages in its order and points
     * displayedMessages at it; switching off points back at allMessages. Either way the view is
     * notified.
     */
    public void setTeacherOnly(boolean enabled) {
        if (!PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 18245, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.teacherOnly = enabled;
            if (teacherOnly) {
                if (!teacherMessages.isEmpty()) {
                    teacherMessages.clear();
                }
                for (Videomessage.DataListItem.MsgListItem next : this.allMessages) {
                    if (isFromTeacherOrSelf(next)) {
                        teacherMessages.add(next);
                    }
                }
                displayedMessages = teacherMessages;
            } else {
                displayedMessages = allMessages;
            }
            refresh();
        }
    }
    /**
     * Routes the base adapter's bind to bindMessage; item must be a MsgListItem and holder one
     * built by buildViewHolder, or the casts throw ClassCastException.
     */
    @Override
    public void bindView(int position, ItemHolder holder, Object item) {
        if (!PatchProxy.proxy(new Object[]{position, holder, item}, this, changeQuickRedirect, false, 18256, new Class[]{Integer.TYPE, ItemHolder.class, Object.class}, Void.TYPE).isSupported) {
            this.bindMessage(position, (ViewHolder) holder, (Videomessage.DataListItem.MsgListItem) item);

        }
    }
    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18251, new Class[0], Integer.TYPE);
        return result.isSupported ? (Integer) result.result : this.displayedMessages.size();
    }

    /**
     * Goes through getMessage, so it follows the current filter.
     */
    @Override
    public Object getItem(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 18254, new Class[]{Integer.TYPE}, Object.class);
        return result.isSupported ? result.result : this.getMessage(index);
    }

    /**
     * viewType is handed to buildViewHolder as its index, which it ignores.
     */
    @Override
    public ItemHolder onCreateViewHolder(View view, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, viewType}, this, changeQuickRedirect, false, 18255, new Class[]{View.class, Integer.TYPE}, ItemHolder.class);
        return result.isSupported ? (ItemHolder) result.result : this.buildViewHolder(view, viewType);
    }

    /**
     * Holds the views found by buildViewHolder; correctNumView may be null when the layout lacks
     * it.
     */
    public static class ViewHolder implements BaseListAdapter.ItemHolder{
        public TextView contentView;
        public TextView authorView;
        ImageView vipView;
        RecyclingImageView correctNumView;
        public TextView replyView;

        ViewHolder() {}
    }
}
