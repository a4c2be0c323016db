/*
 * Keeps an ordered list of microphone members and feeds it to a RecyclerView; each method that
 * edits the list sends the matching change notification afterwards. Lookups match members only by
 * uid, scanning the list from the start. The shared staticVoiceIcon flag is recomputed whenever
 * membership changes, and bindMember combines it with each member's studentstatus and voiceSize to
 * choose between a static voice image and an animated one. Each method first offers its call to
 * PatchProxy, and when that reports isSupported the method returns the patch result and skips its
 * own body.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.belvozo.util.NumberParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import app.context.BelvoZoManager;
import app.live.lesson.LessonType;
import logging.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生数据.
 */

public class MicMembersAdapter extends RecyclerView.Adapter {
    /**
     * Static patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Backing list in display order; indices here are adapter positions, so each edit must be
     * followed by a notify call for the same positions. getMembers hands out this same list, so
     * edits made through it send no notification.
     */
    private List<MicMemberModel> members = new ArrayList<>();
    /**
     * True while the local user (getUid2) is not among the members; it starts true, so an empty
     * adapter treats the local user as absent.
     */
    private boolean staticVoiceIcon = true;
    private LessonType liveType;

    public MicMembersAdapter(Context context, LessonType type) {
        this.context = context;
        this.liveType = type;
    }

    /**
     * Replaces the whole list with the given entries; null or empty input leaves the adapter
     * empty. The final notifyDataSetChanged rebinds every row, so each row picks up the recomputed
     * staticVoiceIcon.
     */
    public void setMembers(List<MicMemberModel> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 19893, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.members == null) {
            this.members = new ArrayList<>();
        }
        this.members.clear();
        if (members != null && members.size() != 0) {
            this.members.addAll(members);
            notifyItemRangeInserted(0, this.members.size());
        }
        // Recomputed after the list changes because bindMember reads it for every row.
        this.staticVoiceIcon = !containsUid(BelvoZoManager.getInstance().getUid2());
        notifyDataSetChanged();
    }

    /**
     * Applies a map of uid text to volume text onto matching members: {"1001":"15"} sets voiceSize
     * 15 on uid 1001, which bindMember then animates because 15 >= 10. Keys with no matching
     * member are skipped. Any exception ends the loop and skips the refresh.
     */
    public void updateVoiceSizes(HashMap<String, String> voiceSizes) {
        if (PatchProxy.proxy(new Object[]{voiceSizes}, this, changeQuickRedirect, false, 19894, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (voiceSizes == null || voiceSizes.size() == 0) {
            return;
        }
        try {
            for (Map.Entry<String, String> entry : voiceSizes.entrySet()) {
                long uid = NumberParser.parseLongSafe(entry.getKey());
                int voiceSize = NumberParser.parseIntSafe(entry.getValue());
                int index = this.findPositionByUid(uid);
                if (index >= 0) {
                    this.members.get(index).voiceSize = voiceSize;
                }
            }

            // One full refresh covers every row changed in the loop.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the new members at the top in their given order and shifts existing rows down. Uids
     * are not checked against the current list, so a uid already present ends up in two rows.
     */
    public void prependMembers(List<MicMemberModel> newMemberList) {
        if (PatchProxy.proxy(new Object[]{newMemberList}, this, changeQuickRedirect, false, 19895, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (newMemberList == null || newMemberList.size() == 0) {
            return;
        }
        if (this.members == null) {
            this.members = new ArrayList<>();
        }
        this.members.addAll(0, newMemberList);
        this.staticVoiceIcon = !containsUid(BelvoZoManager.getInstance().getUid2());
        // Prepending 2 members to a list of 5 gives 7 rows, with the new members at positions 0
        // and 1.
        this.notifyItemRangeInserted(0, newMemberList.size());
    }

    /**
     * Removes each given member, matched by uid, one at a time. Each removal is notified at the
     * index it had at that moment, because later indices shift after every remove. Members not
     * found are skipped, and only the first row with a given uid is removed for each entry.
     */
    public void removeMembers(List<MicMemberModel> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 19896, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (members == null || members.size() == 0) {
            return;
        }
        if (this.members == null || this.members.size() == 0) {
            return;
        }
        int len = members.size();
        for (int i = 0; i < len; i++) {
            MicMemberModel targetMember = members.get(i);
            int index = this.findPosition(targetMember);
            if (index >= 0) {
                DebugLogger.log("remove student index is " + index + " uid = " + targetMember.uid);
                this.members.remove(index);
                // Recomputed after each removal, since removing the local user's row turns the
                // flag back to true.
                this.staticVoiceIcon = !containsUid(BelvoZoManager.getInstance().getUid2());
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Empties the list and reports the old row count as a removed range starting at 0; an already
     * empty list sends no notification.
     */
    public void clearMembers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19897, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.members == null) {
            return;
        }
        // The size is read before clear() so the removed range matches the rows RecyclerView still
        // shows.
        int len = this.members.size();
        if (len == 0) {
            return;
        }
        this.members.clear();
        notifyItemRangeRemoved(0, len);
    }

    /**
     * Linear scan by uid that skips null entries; an empty list gives false.
     */
    public boolean containsUid(long uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 19898, new Class[]{long.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (this.members == null || this.members.size() == 0) {
            return false;
        }
        int len = this.members.size();
        for (int i = 0; i < len; i++) {
            MicMemberModel member = this.members.get(i);
            if (member != null && member.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same uid scan as containsUid, using the target's uid; a null target gives false.
     */
    public boolean containsMember(MicMemberModel targetMember) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetMember}, this, changeQuickRedirect, false, 19899, new Class[]{MicMemberModel.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (targetMember == null) {
            return false;
        }
        if (this.members == null || this.members.size() == 0) {
            return false;
        }
        int len = this.members.size();
        for (int i = 0; i < len; i++) {
            MicMemberModel member = this.members.get(i);
            if (member != null && member.uid == targetMember.uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first member whose uid equals the target's, or -1 for a null target, an empty
     * list or no match; removeMembers skips on -1.
     */
    private int findPosition(MicMemberModel targetMember) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetMember}, this, changeQuickRedirect, false, 19902, new Class[]{MicMemberModel.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (targetMember == null) {
            return -1;
        }
        if (this.members == null || this.members.size() == 0) {
            return -1;
        }
        int len = this.members.size();
        for (int i = 0; i < len; i++) {
            MicMemberModel member = this.members.get(i);
            if (member != null && member.uid == targetMember.uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position form of containsUid: the first matching index, or -1 when the uid is absent.
     */
    private int findPositionByUid(long uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 19903, new Class[]{long.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (this.members == null || this.members.size() == 0) {
            return -1;
        }
        int len = this.members.size();
        for (int i = 0; i < len; i++) {
            MicMemberModel member = this.members.get(i);
            if (member != null && member.uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets studentstatus on the first member with this uid and rebinds only that row; bindMember
     * treats status 1 as the static-icon case. Nothing changes when the uid is absent.
     */
    public void updateStudentStatus(long uid, int studentstatus) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(studentstatus)}, this, changeQuickRedirect, false, 19901, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.members == null || this.members.size() == 0) {
            return;
        }
        int len = members.size();
        for (int i = 0; i < len; i++) {
            int index = findPositionByUid(uid);
            if (index >= 0) {
                this.members.get(index).studentstatus = studentstatus;
                notifyItemChanged(index);
                return;
            }
        }
    }

    /**
     * Returns the backing list itself.
     */
    public List<MicMemberModel> getMembers() {
        return members;
    }

    /**
     * Only one holder type exists; createMemberViewHolder does not use viewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19913, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createMemberViewHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only produces MicViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 19912, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        bindMember((MicViewHolder) viewHolder, position);
    }

    /**
     * Zero when the list is null.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19910, new Class[]{}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return members == null ? 0 : members.size();
    }

    /**
     * 学生成员 viewHolder.
     */
    public static class MicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row root whose layout params bindMember switches between a fixed-height full-width size
         * and wrap-content.
         */
        View containerView;
        public RecyclingImageView avatarImage;
        public ImageView avatarBg;
        public ImageView voiceIcon;
        public TextView nameText;
        public RecyclingImageView privilegeImage;
        public FrameLayout avatarContainer;

        /**
         * Looks up every child view once, so binding does not repeat findViewById; all ids come
         * from teaching_plugin_mic_members_item.
         */
        public MicViewHolder(View itemView) {
            super(itemView);
            containerView = itemView;
            avatarImage = itemView.findViewById(R.id.mic_member_item_avatar);
            avatarBg = itemView.findViewById(R.id.mic_member_item_avatar_bg);
            voiceIcon = itemView.findViewById(R.id.mic_member_item_voice);
            nameText = itemView.findViewById(R.id.mic_member_item_uname);
            privilegeImage = itemView.findViewById(R.id.mic_member_item_privilege);
            avatarContainer = itemView.findViewById(R.id.mic_member_ava_container);
        }
    }

    /**
     * Inflates without a parent, so the row root starts with no layout params; this is why
     * bindMember checks getLayoutParams for null before editing it.
     */
    private MicViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19904, new Class[]{ViewGroup.class, int.class}, MicViewHolder.class);
        if (((proxyResult.isSupported))) {
            return (MicViewHolder) proxyResult.result;
        }
        return new MicViewHolder(LayoutInflater.from(context).inflate(R.layout.teaching_plugin_mic_members_item, null));
    }

    /**
     * Fills one row in three steps: sizes the row, draws the avatar and badge, then picks the
     * voice icon.
     */
    public void bindMember(MicViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 19906, new Class[]{MicViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        MicMemberModel student = getItem(position);
        // A lone member gets a full-width row with the fixed mic_member_layout_height. With two or
        // more members, existing params are reset to wrap-content, so a recycled row that was once
        // the lone row shrinks back.
        if (members.size() == 1) {
            viewHolder.containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) BelvoZoManager.getApplication().getResources().getDimension(R.dimen.mic_member_layout_height)));
        } else if (viewHolder.containerView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = viewHolder.containerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.containerView.setLayoutParams(lp);
        }
        // A position past the end yields a null student, and only the sizing above is applied.
        if (student != null) {
            // Math lessons use their own avatar background and default avatar; both branches crop
            // the image to a circle.
            if (this.liveType == LessonType.MATH_LIVE) {
                viewHolder.avatarBg.setImageResource(R.drawable.circle_bg_math);
                viewHolder.avatarImage.bind(TextUtil.getSmallPic(student.avatar), R.drawable.icon_teaching_plugin_multi_praise_avatar, R.drawable.icon_teaching_plugin_multi_praise_avatar
                    , new CircleTransformer());
            } else {
                viewHolder.avatarBg.setImageResource(R.drawable.circle_bg);
                viewHolder.avatarImage.bind(TextUtil.getSmallPic(student.avatar), R.drawable.live_lesson_user_default_portrait_male_65, R.drawable.live_lesson_user_default_portrait_male_65
                    , new CircleTransformer());
            }

            // Badge priority: micPrivilege 1 shows the crown; otherwise a pendant with hasPandent
            // 1 and a non-empty URL is loaded; otherwise the badge is hidden. Setting GONE in the
            // last branch clears a badge left on a recycled row.
            if (student.micPrivilege == 1) {
                viewHolder.privilegeImage.setVisibility(View.VISIBLE);
                viewHolder.privilegeImage.setImageResource(R.drawable.live_lesson_mic_member_crown);
            } else if (student.pandentData != null && student.pandentData.hasPandent == 1
                    && !TextUtil.isEmpty(student.pandentData.pandentImgUrl)) {
                viewHolder.privilegeImage.setVisibility(View.VISIBLE);
                viewHolder.privilegeImage.bind(student.pandentData.pandentImgUrl, -1, -1);
            } else {
                viewHolder.privilegeImage.setVisibility(View.GONE);
            }
            // All spaces are removed from the name, so "Li Ming" shows as "LiMing".
            String uname = student.uname.replaceAll(" ", "");
            viewHolder.nameText.setText(uname);
            // Replaces any animation left on a recycled row with the static image before the
            // branches below choose the final icon.
            setStaticVoiceIcon(viewHolder.voiceIcon);
            // Status 1 always shows the static image. Otherwise, with the local user absent
            // (staticVoiceIcon true) the animation always plays, and with the local user present
            // it plays only when voiceSize is 10 or more: 9 stays static and 10 animates.
            if (student.studentstatus == 1) {
                if (staticVoiceIcon) {
                    if (liveType == LessonType.MATH_LIVE) {
                        viewHolder.voiceIcon.setImageResource(R.drawable.math_live_mic_yinbo_11);
                    } else {
                        viewHolder.voiceIcon.setImageResource(R.drawable.live_mic_yinbo_11);
                    }
                    viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                } else {
                    if (liveType == LessonType.MATH_LIVE) {
                        viewHolder.voiceIcon.setImageResource(R.drawable.math_live_mic_yinbo_11);
                    } else {
                        viewHolder.voiceIcon.setImageResource(R.drawable.live_mic_yinbo_11);
                    }
                    viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (staticVoiceIcon) {
                    playVoiceAnim(viewHolder.voiceIcon);
                    viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                } else {
                    if (student.voiceSize >= 10) {
                        playVoiceAnim(viewHolder.voiceIcon);
                        viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (liveType == LessonType.MATH_LIVE) {
                            viewHolder.voiceIcon.setImageResource(R.drawable.math_live_mic_yinbo_11);
                        } else {
                            viewHolder.voiceIcon.setImageResource(R.drawable.live_mic_yinbo_11);
                        }
                        viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Static voice image for the lesson type; a null view is ignored.
     */
    private void setStaticVoiceIcon(ImageView voiceImage) {
        if (PatchProxy.proxy(new Object[]{voiceImage}, this, changeQuickRedirect, false, 19908, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (voiceImage == null) {
            return;
        }
        if (liveType == LessonType.MATH_LIVE) {
            voiceImage.setImageResource(R.drawable.math_live_mic_yinbo_11);
        } else {
            voiceImage.setImageResource(R.drawable.live_mic_yinbo_11);
        }
    }

    /**
     * Sets the animation drawable for the lesson type and starts it; a null view is ignored.
     */
    private void playVoiceAnim(ImageView voiceImage) {
        if (PatchProxy.proxy(new Object[]{voiceImage}, this, changeQuickRedirect, false, 19907, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (voiceImage == null) {
            return;
        }
        if (liveType == LessonType.MATH_LIVE) {
            voiceImage.setImageResource(R.drawable.math_live_lesson_mic_member_voice_anima_new);
        } else {
            voiceImage.setImageResource(R.drawable.live_lesson_mic_member_voice_anima_new);
        }
        // Starts playback only when the resource inflates to an AnimationDrawable; any other
        // drawable is shown without starting.
        Drawable drawable = voiceImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing when position is at or past the
     * end of the list.
     */
    private MicMemberModel getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19909, new Class[]{int.class}, MicMemberModel.class);
        if (proxyResult.isSupported) {
            return (MicMemberModel) proxyResult.result;
        }
        if (members != null && members.size() > position) {
            return members.get(position);
        }
        return null;
    }

    /**
     * True for a null or empty list, matching a getItemCount of 0.
     */
    public boolean isEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19911, new Class[]{}, boolean.class);
        if ((proxyResult.isSupported)) {
            return (boolean) proxyResult.result;
        }
        return members == null || members.size() <= 0;
    }
}
