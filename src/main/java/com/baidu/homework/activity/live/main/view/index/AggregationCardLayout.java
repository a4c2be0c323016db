/*
 * Fills the shared block layout with one entry per item of the aggregation block in the home
 * operation data, with no title row. Each call replaces the earlier entries, and the block shows
 * only if at least one entry was added.
 */
package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.model.v1.Indexoperatedata;

/**
 * 首页聚合卡片：aggregationBlock 的各个入口拼成一块。
 */
public class AggregationCardLayout extends HomeBlockLayout {
    private int subjectId;
    private int gradeId;
    private int from;

    public AggregationCardLayout(Context context) {
        super(context);
    }

    public AggregationCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Indexoperatedata data, int subjectId, int gradeId, int from) {
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        this.from = from;
        // Clearing first makes a repeated call replace the earlier entries instead of appending to
        // them; the empty title hides the title row.
        reset("");
        if (data != null && data.aggregationBlock != null) {
            for (Indexoperatedata.CardBlockItem item : data.aggregationBlock) {
                // Null items are skipped, so the number of entries can be lower than the list
                // size.
                if (item != null) {
                    addItem(item.img, item.title, item.subTitle, item.jumpUrl);
                }
            }
        }
        // With null data, a null list or only null items, no entry is added and finish hides the
        // whole block.
        finish();
    }
}
