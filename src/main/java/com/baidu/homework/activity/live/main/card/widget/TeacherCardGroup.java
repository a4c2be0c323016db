/*
 * A horizontal strip of up to four circular teacher avatars, with the first teacher's name shown
 * only when exactly one teacher is given. The constructor inflates a fixed child layout into this
 * view and caches the four image views and the name view. updateView then rebuilds the visible
 * state from a list. Every method first asks PatchProxy whether an installed redirect handles the
 * call, and if so returns without running its own body.
 */
package com.baidu.homework.activity.live.main.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.dradenor.yike.senior.secondpage.playbackcache.download.model.TeacherCardData;
import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

import java.util.List;

public class TeacherCardGroup extends LinearLayout {
    /**
     * Consulted by every PatchProxy.proxy call in this class; while it holds a redirect that
     * reports isSupported, the matching method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private RecyclingImageView mTeacherIcon1;
    private RecyclingImageView mTeacherIcon2;
    private RecyclingImageView mTeacherIcon3;
    private RecyclingImageView mTeacherIcon4;
    private TextView mTeacherName;
    /**
     * A single CircleTransformer instance is passed to all four bind calls, so every avatar goes
     * through the same transformer.
     */
    private BitmapTransformer mTransformer;

    /**
     * Delegates with null attributes, so code-created and XML-created instances inflate and cache
     * the same children.
     */
    public TeacherCardGroup(Context context) {
        this(context, null);
    }

    public TeacherCardGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mTransformer=new CircleTransformer();
        // Children are attached directly to this layout, and are looked up by id here and in onFinishInflate.
        LayoutInflater.from(mContext).inflate(R.layout.live_card_teacher_view, this, true);
        // The casts assume these ids resolve to RecyclingImageView in the inflated layout; any
        // other view type there would throw ClassCastException.
        mTeacherIcon1 = (RecyclingImageView) findViewById(R.id.teacher_icon1);
        mTeacherIcon2 = (RecyclingImageView) findViewById(R.id.teacher_icon2);
        mTeacherIcon3 = (RecyclingImageView) findViewById(R.id.teacher_icon3);
        mTeacherIcon4 = (RecyclingImageView) findViewById(R.id.teacher_icon4);
        mTeacherName = findViewById(R.id.teacher_name);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mTeacherIcon1 = (RecyclingImageView) findViewById(R.id.teacher_icon1);
        mTeacherIcon2 = (RecyclingImageView) findViewById(R.id.teacher_icon2);
        mTeacherIcon3 = (RecyclingImageView) findViewById(R.id.teacher_icon3);
        mTeacherIcon4 = (RecyclingImageView) findViewById(R.id.teacher_icon4);
        mTeacherName = findViewById(R.id.teacher_name);
    }

    /**
     * The list must be non-null. Entries after the fourth are ignored.
     */
    public void updateView(List<TeacherCardData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1761, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Icons 2 to 4 and the name are hidden first, so a shorter list after a longer one leaves
        // no stale avatars. Icon 1 is never hidden, so an empty list leaves it showing whatever it
        // last bound.
        mTeacherIcon2.setVisibility(GONE);
        mTeacherIcon3.setVisibility(GONE);
        mTeacherIcon4.setVisibility(GONE);
        mTeacherName.setVisibility(GONE);
        // The nested checks show one more icon per entry. For a list of 3, icons 1 to 3 are bound
        // and visible, icon 4 stays GONE, and the name is set but then hidden.
        if (list.size() >= 1) {
            mTeacherName.setText(list.get(0).teacherName);
            // The same default portrait drawable is passed for both drawable arguments of bind.
            mTeacherIcon1.bind(list.get(0).teacherAvatar,R.drawable.user_default_portrait_male_26,R.drawable.user_default_portrait_male_26,mTransformer);
            mTeacherName.setVisibility(VISIBLE);
            if (list.size() >= 2) {
                // With two or more teachers the name is hidden again, though it still holds the
                // first teacher's name from the step above.
                mTeacherName.setVisibility(GONE);
                mTeacherIcon2.setVisibility(VISIBLE);
                mTeacherIcon2.bind(list.get(1).teacherAvatar,R.drawable.user_default_portrait_male_26,R.drawable.user_default_portrait_male_26,mTransformer);
                if (list.size() >= 3) {
                    mTeacherIcon3.setVisibility(VISIBLE);
                    mTeacherIcon3.bind(list.get(2).teacherAvatar,R.drawable.user_default_portrait_male_26,R.drawable.user_default_portrait_male_26,mTransformer);
                    if (list.size() >= 4) {
                        mTeacherIcon4.setVisibility(VISIBLE);
                        mTeacherIcon4.bind(list.get(3).teacherAvatar,R.drawable.user_default_portrait_male_26,R.drawable.user_default_portrait_male_26,mTransformer);
                    }
                }
            }
        }
    }

}
