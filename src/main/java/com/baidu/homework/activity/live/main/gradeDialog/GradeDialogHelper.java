package com.baidu.homework.activity.live.main.gradeDialog;

import com.baidu.homework.common.net.model.v1.Hwgetskucatev1;

import java.util.List;

/**
 * Finding a grade in the subject pages' category lists.
 */
public class GradeDialogHelper {

    /** The grade with this id in any list, xuebu by xuebu; null when none has it. */
    public static Hwgetskucatev1.CateList.XuebuListItem.GradeListItem findGradeItem(int gradeId, List<Hwgetskucatev1.CateList> cateList) {
        if (cateList == null) {
            return null;
        }
        for (Hwgetskucatev1.CateList cate : cateList) {
            if (cate == null || cate.xuebuList == null) {
                continue;
            }
            for (Hwgetskucatev1.CateList.XuebuListItem xuebu : cate.xuebuList) {
                if (xuebu == null || xuebu.gradeList == null) {
                    continue;
                }
                for (Hwgetskucatev1.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                    if (grade != null && grade.gradeId == gradeId) {
                        return grade;
                    }
                }
            }
        }
        return null;
    }
}
