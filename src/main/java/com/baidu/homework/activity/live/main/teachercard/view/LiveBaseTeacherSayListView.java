/*
 * Home-page "teacher says" block. setData titles the block from the data and adds one item per
 * non-null teacher, with avatar, name and description. Each item's target URL is the shared detail
 * URL with that teacher's id appended as the teacherId query parameter.
 */
package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.homework.activity.live.main.view.index.HomeBlockLayout;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页"老师说"：每位老师一个条目，点开老师详情页（详情地址后拼 teacherId）。
 */
public class LiveBaseTeacherSayListView extends HomeBlockLayout {
    public LiveBaseTeacherSayListView(Context context) {
        super(context);
    }

    public LiveBaseTeacherSayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata.TeacherShowBlock block, String teacherDetailUrl) {
        // A null block still goes through reset and finish, with an empty title and no items.
        reset(block == null ? "" : block.title);
        if (block != null && block.list != null) {
            for (Indexoperatedata.TeacherShowBlock.TeacherItem item : block.list) {
                if (item == null) {
                    continue;
                }
                // Uses "&" when the detail URL already has a query and "?" otherwise. For example,
                // ".../detail?from=home" with id 7 becomes ".../detail?from=home&teacherId=7", and
                // ".../detail" becomes ".../detail?teacherId=7". An empty detail URL gives every
                // item an empty URL.
                String url = TextUtils.isEmpty(teacherDetailUrl) ? ""
                        : teacherDetailUrl + (teacherDetailUrl.contains("?") ? "&" : "?") + "teacherId=" + item.teacherId;
                addItem(item.teacherAvatar, item.teacherName, item.desc, url);
            }
        }
        finish();
    }
}
