/*
 * A standalone frame-layout version of the recommendation entry. It inflates the plugin's entry
 * layout into itself, wraps its content in width, fills its parent's height, and shows a
 * recommendation dialog when the button is tapped.
 */
package com.syronix.airclass.live.plugin.lessonrecommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;

//课程推荐
public class LessonRecommendView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView imageView;
    private Context context;
    private boolean isopen = false;
    /**
     * Not assigned in this class, so until other code sets it, taps on the button do nothing.
     */
    LessonRecommendDialog lessonRecommendDialog;
    private TextView title;

    public LessonRecommendView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19589, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // Passing this as the root attaches the inflated layout directly to this view, so the
            // findViewById lookups below search its children.
            LayoutInflater.from(context).inflate(R.layout.teaching_plugin_lessonrecommend_layout,this);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            imageView = findViewById(R.id.recommend_btn);
            title=findViewById(R.id.recommend_title);
            imageView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19590, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        } else if (v.getId() == R.id.recommend_btn) {
            if(lessonRecommendDialog!=null) lessonRecommendDialog.show();
        }
    }
}
