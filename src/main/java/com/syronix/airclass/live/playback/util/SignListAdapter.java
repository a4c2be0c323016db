/*
 * Lists the user's marks for one lesson's playback in a RecyclerView, each row showing the mark
 * time, title, screenshot and a type icon. Tapping a row hands its item to the item-click
 * callback. Tapping delete opens a confirm dialog; on confirm, SignRequestHelper.deleteSign is
 * called with the lesson id and mark time, and its callback removes the item locally and runs
 * doUpdate. updateList swaps in a new list and toggles list mode, which hides the delete buttons
 * and icons. Each tap and dialog step is tracked through PlaybackUtil.trackEvent with a signType
 * tag.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.syronix.airclass.lib_teaching_ui.R;
import app.dialog2.DialogFactory;
import live.playback.config.PlaybackParams;
import sign.SignRequestHelper;
import stat.PlaybackEvent;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter {
    private List<Lessonvideosign.SignlistItem> signList = new ArrayList<>();
    private Activity activity;
    private long lessonId;
    private boolean deleteStatus = false;// 是否在删除状态下
    /**
     * Set from updateList's isListMode; when true, every row hides both its delete button and its
     * icon.
     */
    private boolean hideOperations = false;// 隐藏删除按钮、左边icon
    /**
     * Called with null after every local change, through doUpdate.
     */
    private Callback2 updateCallback;
    private Callback2<Lessonvideosign.SignlistItem> itemClickCallback;
    private PlaybackParams statInfo;
    /**
     * Rounds the screenshot corners by 4dp converted to pixels; one instance is shared by all
     * rows.
     */
    private com.android.volley.toolbox.BitmapTransformer imageLoader;

    public SignListAdapter(Activity activity, long lessonId, List<Lessonvideosign.SignlistItem> list, PlaybackParams statInfo) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.signList = list;
        this.statInfo = statInfo;
        imageLoader = new com.android.volley.toolbox.CardRoundCornerTransformer(DensityUtils.dp2px(4.0F));
    }

    /**
     * Redraws every row first and then notifies the listener; it is used both after a delete and
     * after updateList.
     */
    private void doUpdate() {
        notifyDataSetChanged();
        if (updateCallback != null) {
            updateCallback.callback(null);
        }
    }

    public void bindItem(final Holder holder, final int position) {

        // signtime is a long narrowed to int for display, while the full long value is what
        // deleteSign receives.
        holder.time.setText(PlaybackUtil.formatTime((int) signList.get(position).signtime));
        holder.content.setText(signList.get(position).title);
        // Each item must carry pictures; its pid goes through TextUtil.getBigPic and is loaded
        // with the rounded-corner transformer.
        holder.screenshot.bind(TextUtil.getBigPic(signList.get(position).pictures.pid), 0, 0, imageLoader);

        if (hideOperations) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Only the first row hides its left line; INVISIBLE keeps the line's space, so rows stay
        // aligned.
        if (position == 0) {
            holder.leftLine.setVisibility(View.INVISIBLE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
        }
        // Tracking tag: a title of "很重要" gives "1", "我没懂" gives "2", and any other title gives
        // "3". It is computed once per bind and captured by every click handler below.
        final String signType = signList.get(holder.getAdapterPosition()).title.equals("很重要") ? "1" : (signList.get(holder.getAdapterPosition()).title.equals("我没懂") ? "2" : "3");
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackUtil.trackEvent(PlaybackEvent.SIGN_DELETE_CLICK, statInfo, "signType", signType);
                BaseDialogModifier modifier = new BaseDialogModifier();
                // Runs after the dialog view is built and swaps the background of its left
                // (cancel) button.
                modifier.addModify(new BaseDialogModifier.IDialogModify() {
                    @Override
                    public void modify(AlertController controller, View root) {
                        CustomDialogButton leftButton = (CustomDialogButton) root.findViewById(R.id.iknow_alert_dialog_button2);
                        leftButton.setBackgroundResource(R.drawable.dialog_background_button2);
                    }
                });
                // The left button only logs a cancel; only the right button sends a delete
                // request.
                new DialogFactory().messageDialog(activity)
                        .message("确认要删除选中的标记吗？")
                        .modifier(modifier)
                        .title("提示")
                        .leftButton("取消")
                        .rightButton("删除")
                        .clickListener(new DialogUtil.ButtonClickListener() {
                            @Override
                            public void OnLeftButtonClick() {
                                PlaybackUtil.trackEvent(PlaybackEvent.SIGN_DELETE_CANCEL_CLICK, statInfo, "signType", signType);
                            }

                            @Override
                            public void OnRightButtonClick() {
                                PlaybackUtil.trackEvent(PlaybackEvent.SIGN_DELETE_CONFIRM_CLICK, statInfo, "signType", signType);
                                // The position is read again at confirm time, since rows may have
                                // moved or been removed while the dialog was open. NO_POSITION
                                // (-1) or an index past the end fails the range check, and then
                                // nothing is sent.
                                int position = holder.getAdapterPosition();
                                if (position >= 0 && position < signList.size()) {
                                    final Lessonvideosign.SignlistItem item = signList.get(position);
                                    // The server delete is keyed by lesson id and mark time, not
                                    // by list index.
                                    SignRequestHelper.deleteSign(activity, lessonId, item.signtime, new Callback2() {
                                        @Override
                                        public void callback(Object params) {
                                            // The mark chosen above is removed by identity when the
                                            // request calls back, not by the holder's position.
                                            signList.remove(item);
                                            // Refreshes the rows and tells the update listener
                                            // that the list shrank.
                                            doUpdate();
                                        }
                                    });
                                }
                            }
                        }).show();
                // Logged right after show(), whatever the user then chooses.
                PlaybackUtil.trackEvent(PlaybackEvent.SIGN_DELETE_DIALOG_SHOW, statInfo, "signType", signType);
            }
        });
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches a missing callback or an invalid adapter position, such as -1 while the
                // row is being removed, so the tap is still tracked below.
                try {
                    itemClickCallback.callback(signList.get(holder.getAdapterPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PlaybackUtil.trackEvent(PlaybackEvent.SIGN_ITEM_CLICK, statInfo, "signType", signType);
            }
        });
        if (hideOperations) {// 隐藏icon
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // titletype 0 to 3 picks the default, important, not-understood or undefined icon. Any
            // other value sets no image, so the row keeps the icon from its previous bind.
            if (signList.get(position).titletype == 0) {
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_default);
            } else if (signList.get(position).titletype == 1) {
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_important);
            } else if (signList.get(position).titletype == 2) {
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_no_understand);
            } else if (signList.get(position).titletype == 3) {
                holder.icon.setImageResource(R.drawable.live_video_icon_sign_undefined);
            }
        }
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // Every row uses this single layout, whatever the viewType.
        View view = LayoutInflater.from(activity).inflate(R.layout.live_base_playback_sign_item_layout, null);
        return new Holder(view);
    }

    /**
     * Starts false and is not changed anywhere in this adapter.
     */
    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so updateList(null, ...) empties the view.
        return signList != null ? signList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Needed before any row tap for the item to be delivered; without it, the click handler's
     * catch absorbs the failure.
     */
    public void setOnViewItemClickListener(Callback2<Lessonvideosign.SignlistItem> callback) {
        itemClickCallback = callback;
    }

    public void setUpdateCallback(Callback2 callback) {
        updateCallback = callback;
    }

    /**
     * Stores the new list reference, sets list mode, then refreshes through doUpdate, so the
     * update callback fires as well.
     */
    public void updateList(List<Lessonvideosign.SignlistItem> list, boolean isListMode) {
        signList = list;
        hideOperations = isListMode;
        doUpdate();
    }

    /**
     * Looks up all of a row's views once, when the row is created, so binding needs no
     * findViewById calls.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public View leftLine;// 左侧竖线
        public ImageView icon;//标记icon
        public RecyclingImageView screenshot;//截屏
        public TextView time;//标记时间
        public TextView content;//标记内容
        public TextView deleteButton;//删除标记按钮
        public View itemRoot;

        public Holder(View v) {
            super(v);
            this.leftLine = v.findViewById(R.id.live_base_playback_sign_left_line1);
            this.time = v.findViewById(R.id.tv_playback_sign_time);
            this.content = v.findViewById(R.id.tv_playback_sign_content);
            this.deleteButton = v.findViewById(R.id.iv_playback_sign_delete);
            this.icon = v.findViewById(R.id.tv_playback_sign_icon);
            this.screenshot = v.findViewById(R.id.tv_playback_sign_screen);
            this.itemRoot = v.findViewById(R.id.rl_playback_sign_item_root);
        }
    }
}
