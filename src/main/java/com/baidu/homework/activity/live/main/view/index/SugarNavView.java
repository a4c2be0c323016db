/*
 * Shows a list of icon entries as rows of the shared block layout, with no title row and no
 * descriptions.
 */
package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

import java.util.List;

/**
 * 首页金刚位（糖豆区）：一排图标入口。
 */
public class SugarNavView extends HomeBlockLayout {
    public SugarNavView(Context context) {
        super(context);
    }

    public SugarNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSugarBlock(List<Indexoperatedata.TangDouBlockItem> list) {
        // Clears the entries of an earlier call, so each call replaces the whole list.
        reset("");
        if (list != null) {
            for (Indexoperatedata.TangDouBlockItem item : list) {
                if (item != null) {
                    // The empty description hides each row's description line; null items are
                    // skipped.
                    addItem(item.icon, item.title, "", item.jumpUrl);
                }
            }
        }
        // A null list, an empty list or a list of only null items leaves zero rows, which hides
        // the view.
        finish();
    }
}
