package com.baidu.homework.activity.live.main.gradeDialog;

import com.baidu.homework.common.net.model.v1.GoodsGetskucate;

import java.util.ArrayList;

/**
 * Reading the grade chooser's data: which xuebu rows to show and which grade an id names.
 */
public class GradeHelper {

    /**
     * The xuebu rows worth a row in the chooser: those with at least one grade (null entries
     * dropped). The subtitle is kept; a null input gives an empty list.
     */
    public static GoodsGetskucate.CateList buildCateList(GoodsGetskucate data) {
        GoodsGetskucate.CateList result = new GoodsGetskucate.CateList();
        result.xuebuList = new ArrayList<>();
        if (data == null || data.cateList == null) {
            return result;
        }
        result.subTitle = data.cateList.subTitle;
        if (data.cateList.xuebuList == null) {
            return result;
        }
        for (GoodsGetskucate.CateList.XuebuListItem xuebu : data.cateList.xuebuList) {
            if (xuebu == null || xuebu.gradeList == null) {
                continue;
            }
            GoodsGetskucate.CateList.XuebuListItem copy = new GoodsGetskucate.CateList.XuebuListItem();
            copy.xuebuName = xuebu.xuebuName;
            copy.tips = xuebu.tips;
            copy.gradeList = new ArrayList<>();
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                if (grade != null) {
                    copy.gradeList.add(grade);
                }
            }
            if (!copy.gradeList.isEmpty()) {
                result.xuebuList.add(copy);
            }
        }
        return result;
    }

    /** The grade with this id; null when no row has it. */
    public static GoodsGetskucate.CateList.XuebuListItem.GradeListItem findGradeById(int gradeId, GoodsGetskucate.CateList cateList) {
        if (cateList == null || cateList.xuebuList == null) {
            return null;
        }
        for (GoodsGetskucate.CateList.XuebuListItem xuebu : cateList.xuebuList) {
            if (xuebu == null || xuebu.gradeList == null) {
                continue;
            }
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                if (grade != null && grade.gradeId == gradeId) {
                    return grade;
                }
            }
        }
        return null;
    }
}
