/*
 * Shows a list of students in a RecyclerView and gives the current user's row its own layout and
 * an animated ring. getItemViewType compares each student's uid with the uid from BelvoZoManager
 * and returns 1 for the current user and 2 for everyone else. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder passes the student to MyViewHolder.bindStudent, which
 * reads the type back from the holder. The two animators are adapter fields that all holders
 * share: binding a current-user row cancels and replaces them, and detaching from the RecyclerView
 * cancels them. Each method checks PatchProxy.proxy first and returns its result when isSupported
 * is set.
 */
package com.syronix.airclass.live.plugin.multipraise.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.CircleTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.StudentBean;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.multipraise.widget.MultiCircleView;

import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

public class MultiPraiseViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept by reference, not copied, so getItemCount and binding see whatever the caller's list
     * holds at that moment.
     */
    private List<StudentBean> students;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every holder, so only the most recently bound current-user row keeps a running
     * pulse.
     */
    public ObjectAnimator alphaAnimator;
    public ValueAnimator valueAnimator;
    /**
     * One circular transform, reused for every avatar load in bindStudent.
     */
    public CircleTransformer imageOptions;

    public MultiPraiseViewAdapter(Context context, List<StudentBean> list) {
        new ArrayList<>(10);
        this.context = context;
        this.students = list;
        inflater = LayoutInflater.from(context);

        imageOptions = new CircleTransformer();
    }

    public String toSmallPicUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 20043, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Values that don't start with "http" are treated as paths and passed through
        // TextUtil.getSmallPic, while full URLs come back unchanged. url must be non-null, and
        // bindStudent only calls this after an isEmpty check.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = TextUtil.getSmallPic(url);
        }
        return url;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20041, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.students.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Both animators repeat forever, so they would keep running after the list is gone unless
        // they are cancelled here.
        cancelAnimators();
    }

    private void cancelAnimators() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 20042, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // isSelf is written only in bindStudent, so the type is worked out here from the uid,
        // which getStudentUid() must supply as non-null.
        if (this.students.get(position).getStudentUid().equals(BelvoZoManager.getInstance().getUid2() + "")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(pos)}, this, changeQuickRedirect, false, 20040, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Every holder comes from onCreateViewHolder as a MyViewHolder, so this cast holds.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        StudentBean studentBean = this.students.get(pos);
        int position = pos;

        myViewHolder.bindStudent(position, studentBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View itemView = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(pos)}, this, changeQuickRedirect, false, 20039, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The switch is on the view type returned by getItemViewType (1 or 2), not on an adapter
        // position.
        switch (pos) {
            case 1:
                itemView = this.inflater.inflate(R.layout.teaching_plugin_multi_praise_recy_my_item, parent, false);
                break;
            case 2:
                itemView = this.inflater.inflate(R.layout.teaching_plugin_multi_praise_recy_item, parent, false);
                break;
        }


        MyViewHolder myHolder = new MyViewHolder(itemView);
        return myHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;
        private ImageView bgView;
        private RecyclingImageView avatarView;
        private RecyclingImageView ornamentView;
        private MultiCircleView circleView;


        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.teaching_plugin_multi_praise_item_name);
            bgView = itemView.findViewById(R.id.teaching_plugin_multi_praise_item_bg);
            avatarView = itemView.findViewById(R.id.teaching_plugin_multi_praise_item_head);
            ornamentView = itemView.findViewById(R.id.teaching_plugin_multi_praise_item_jewly);
            circleView = itemView.findViewById(R.id.teaching_plugin_multi_praise_item_circle);
        }

        public void bindStudent(int position, StudentBean student) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), student}, this, changeQuickRedirect, false, 20044, new Class[]{Integer.TYPE, StudentBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Both casts need the layouts to give bgView a GradientDrawable image and nameView a
            // GradientDrawable background. Any other drawable type throws ClassCastException,
            // while a null drawable only skips the color step.
            GradientDrawable bgDrawable = (GradientDrawable) this.bgView.getDrawable();
            GradientDrawable nameBgDrawable = (GradientDrawable) this.nameView.getBackground();

            if (bgDrawable != null) {
                bgDrawable.setStroke(DensityUtils.dp2px(2.0F), context.getResources().getColor(R.color.white));
            }
            // The uid from BelvoZoManager is turned into a String for the comparison, and
            // getStudentUid() must be non-null.
            student.setSelf(student.getStudentUid().equals(BelvoZoManager.getInstance().getUid2() + ""));
            // This is the holder's own getItemViewType, fixed when the holder was created, so it
            // matches the layout inflated in onCreateViewHolder. Holders are reused only within
            // one view type, so the GONE set on circleView for type 2 never reaches a type-1 row.
            switch (getItemViewType()) {
                case 1:
                    if (nameBgDrawable != null) {
                        nameBgDrawable.setColor(context.getResources().getColor(R.color.live_lesson_green));
                    }
                    this.nameView.setTextColor(context.getResources().getColor(R.color.white));
                    // Stopping the previous pair first means that rebinding, or a second
                    // current-user row, never leaves old animators running with no reference to
                    // cancel them.
                    cancelAnimators();
                    // Animates circleView's myAlpha property, looked up by name, from 1 to 0 over
                    // 1000 ms and repeats forever.
                    alphaAnimator = ObjectAnimator.ofFloat(this.circleView, "myAlpha", 1.0f, 0.0F);
                    // Ramps from 0 to 33 over 1000 ms. Each frame hands the value to
                    // setChangeValue and invalidates, so the circle redraws.
                    valueAnimator = ValueAnimator.ofFloat(0.0F, 33f);
                    valueAnimator.setDuration(1000L);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 20045, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                                float opacity = ((Float) animation.getAnimatedValue()).floatValue();
                                MyViewHolder.this.circleView.setChangeValue(opacity);
                                MyViewHolder.this.circleView.invalidate();
                            }
                        }
                    });


                    alphaAnimator.setDuration(1000L);

                    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

                    alphaAnimator.start();
                    // The fade starts at once and the ramp waits 1000 ms, so the ramp's first
                    // cycle begins as the first fade ends. The delay applies only to the first
                    // start, so afterwards both repeat on the same 1000 ms period.
                    valueAnimator.setStartDelay(1000L);
                    valueAnimator.start();

                    break;
                case 2:
                    if (nameBgDrawable != null) {
                        nameBgDrawable.setColor(context.getResources().getColor(R.color.white));
                    }
                    this.circleView.setVisibility(View.GONE);
                    this.nameView.setTextColor(context.getResources().getColor(R.color.live_common_gray_1));
                    break;
            }
            // TextUtils.isEmpty treats null as empty, so a missing name also shows the
            // placeholder.
            if (!TextUtils.isEmpty(student.getStudentName())) {
                nameView.setText(student.getStudentName() + "");
            } else {
                nameView.setText("...");
            }
            // Both branches reset the avatar, so a recycled holder never keeps the previous
            // student's picture.
            if (!TextUtil.isEmpty(student.getStudentAvatar())) {
                avatarView.bind(toSmallPicUrl(student.getStudentAvatar()), R.drawable.icon_teaching_plugin_multi_praise_avatar, R.drawable.icon_teaching_plugin_multi_praise_avatar, imageOptions);
            } else {
                avatarView.setImageResource(R.drawable.icon_teaching_plugin_multi_praise_avatar);
            }
            // INVISIBLE, rather than GONE, keeps the ornament's space, so rows with and without an
            // ornament lay out the same.
            if (!TextUtil.isEmpty(student.getOrnament())) {
                ornamentView.setVisibility(View.VISIBLE);
                ornamentView.bind(toSmallPicUrl(student.getOrnament()), -1, -1);
            } else {
                ornamentView.setVisibility(View.INVISIBLE);
            }
        }
    }


}
