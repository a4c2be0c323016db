/*
 * Shows up to four teacher avatars in a row built from live_item_card_teacher_view, plus the first
 * teacher's name when there is exactly one teacher. The constructors inflate that layout into the
 * group itself and cache the five child views, which updateView then fills from a list of
 * TeacherCardData. onFinishInflate and updateView first hand their call to the Robust PatchProxy
 * with changeQuickRedirect, and return early when a patch handles it.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.senior.secondpage.playbackcache.download.model.TeacherCardData;

import java.util.List;

public class TeacherCardGroup extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * One transformer instance is shared by all four avatar binds.
     */
    private BitmapTransformer mTransformer;
    private RecyclingImageView mTeacherIcon1, mTeacherIcon2, mTeacherIcon3, mTeacherIcon4;
    private TextView mTeacherName;

    public TeacherCardGroup(Context context) {
        this(context, null);
    }

    public TeacherCardGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTransformer = new CircleTransformer();
        // Passing attachToRoot as true makes the layout's views children of this group, so the
        // findViewById calls below find them at once.
        LayoutInflater.from(mContext).inflate(R.layout.live_item_card_teacher_view, this, true);
        mTeacherIcon1 = (RecyclingImageView) findViewById(R.id.teacher_icon1);
        mTeacherIcon2 = (RecyclingImageView) findViewById(R.id.teacher_icon2);
        mTeacherIcon3 = (RecyclingImageView) findViewById(R.id.teacher_icon3);
        mTeacherIcon4 = (RecyclingImageView) findViewById(R.id.teacher_icon4);
        mTeacherName = (TextView) findViewById(R.id.teacher_name);
    }

    /**
     * Child views come from the layout inflated in the constructor, which looks them up as well.
     * This runs again only when the group itself is inflated from XML.
     */
    @Override
    public void onFinishInflate() {
        // Returns without repeating the lookups when a Robust patch has taken over this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        mTeacherIcon1 = (RecyclingImageView) findViewById(R.id.teacher_icon1);
        mTeacherIcon2 = (RecyclingImageView) findViewById(R.id.teacher_icon2);
        mTeacherIcon3 = (RecyclingImageView) findViewById(R.id.teacher_icon3);
        mTeacherIcon4 = (RecyclingImageView) findViewById(R.id.teacher_icon4);
        mTeacherName = (TextView) findViewById(R.id.teacher_name);
    }

    /**
     * datas must be non-null because size() is called on it, and entries after the fourth are
     * ignored.
     */
    public void updateView(List<TeacherCardData> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 57241, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resetting to the collapsed state first lets a reused view shrink, for example from three
        // avatars to one. Icon 1 is never hidden here, so an empty list leaves it showing its
        // previous image.
        mTeacherIcon2.setVisibility(View.GONE);
        mTeacherIcon3.setVisibility(View.GONE);
        mTeacherIcon4.setVisibility(View.GONE);
        mTeacherName.setVisibility(View.GONE);

        if (datas.size() >= 1) {
            mTeacherName.setText(datas.get(0).teacherName);
            mTeacherIcon1.bind(datas.get(0).teacherAvatar,
                    R.drawable.user_default_portrait_male_26,
                    R.drawable.user_default_portrait_male_26, mTransformer);
            mTeacherName.setVisibility(View.VISIBLE);

            // With two or more teachers the name is hidden again, so it shows only for a single
            // teacher. With three teachers, icons 1 to 3 show and icon 4 stays gone.
            if (datas.size() >= 2) {
                mTeacherName.setVisibility(View.GONE);
                mTeacherIcon2.setVisibility(View.VISIBLE);
                mTeacherIcon2.bind(datas.get(1).teacherAvatar,
                        R.drawable.user_default_portrait_male_26,
                        R.drawable.user_default_portrait_male_26, mTransformer);

                if (datas.size() >= 3) {
                    mTeacherIcon3.setVisibility(View.VISIBLE);
                    mTeacherIcon3.bind(datas.get(2).teacherAvatar,
                            R.drawable.user_default_portrait_male_26,
                            R.drawable.user_default_portrait_male_26, mTransformer);

                    if (datas.size() >= 4) {
                        mTeacherIcon4.setVisibility(View.VISIBLE);
                        mTeacherIcon4.bind(datas.get(3).teacherAvatar,
                                R.drawable.user_default_portrait_male_26,
                                R.drawable.user_default_portrait_male_26, mTransformer);
                    }
                }
            }
        }
    }
}
