package com.baidu.homework.activity.live.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Coursetradepaydetail;
import com.baidu.homework.common.net.model.v1.Getapprouterurl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

import org.json.JSONObject;

/**
 * Handles clicks on the "view" button of COURSE-mode rows. It holds the activity, the row's item
 * and the lesson id, and both router listeners read these back when the request finishes.
 */
class CourseItemClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    final AddQQGroupsActivity activity;
    final Coursetradepaydetail.CourseItem item;
    final long lessonId;

    CourseItemClickListener(AddQQGroupsActivity activity, Coursetradepaydetail.CourseItem item, long lessonId) {
        this.activity = activity;
        this.item = item;
        this.lessonId = lessonId;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2502, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Items with payType 1 ask the server for a jump URL; the result arrives later in
            // ApprouterSuccessListener or ApprouterErrorListener, so nothing opens during this
            // call. Every other payType opens the course detail screen at once.
            if (item.payType == 1) {
                // The request body is a JSON string with both ids, for example
                // {"courseId":5,"lessonId":0} when the activity was started without a lesson id.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("courseId", item.courseId);
                jsonObject.put("lessonId", lessonId);
                Net.post(activity,
                        Getapprouterurl.Input.buildInput(jsonObject.toString()),
                        new ApprouterSuccessListener(this, v),
                        new ApprouterErrorListener(this, v));
            } else {
                Bundle extras = new Bundle();
                // The course id is narrowed to int under the key "courseid" for the course-detail
                // intent.
                extras.putInt("courseid", (int) item.courseId);
                Intent intent = ServiceProvider.get(IntentService.class).createIntent(IntentEnum.COURSE_DETAIL, extras);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
