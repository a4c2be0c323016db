/*
 * Adds two extension functions that read string values from a Kuikly page's params by fixed keys.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.pager.PageData

fun PageData.getKmpOfflineCoursePageFlag():String{
    return params.optString("fromKmpOfflineCoursePage")
}

fun PageData.getOhosPageDataParams():String{
    return params.optString("ohosPageDataParams")
}
