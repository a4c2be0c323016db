package com.syronix.airclass.serviceimpl.senior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.syronix.airclass.services.in.senior.ILessonMainPageService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.config.ConfigService;

/**
 * A course's lesson main page (its lessons, playback and materials) is the course's web page on
 * the app's web host, opened in the app's web screen with the course and the source as
 * parameters; the extras go along to the screen.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/senior/lessonmainpageserviceimpl")
public class LessonMainPageServiceImpl implements ILessonMainPageService {
    /** the course main page on the web host */
    public static final String PAGE_PATH = "/static/hy/course/lesson-main.html";

    @Override
    public void init(Context context) {
    }

    /** The address of the course's main page. */
    public static String buildUrl(int courseId, String from) {
        ConfigService config = ServiceProvider.get(ConfigService.class);
        String base = config == null ? PAGE_PATH : config.getWebViewUrl(PAGE_PATH);
        Uri.Builder builder = Uri.parse(base).buildUpon().appendQueryParameter("courseId", String.valueOf(courseId));
        if (!TextUtils.isEmpty(from)) {
            builder.appendQueryParameter("from", from);
        }
        return builder.build().toString();
    }

    @Override
    public void openLessonMainPage(Context context, int courseId, boolean newTask, String from, Bundle extras) {
        if (context == null || courseId <= 0) {
            return;
        }
        Intent intent = LiveCacheHybridActivity.createIntent(context, buildUrl(courseId, from));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
