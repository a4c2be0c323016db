/*
 * Injector for EvaluateTeacherActivity that copies the courseId and lessonId intent extras into
 * its fields. Each field keeps its current value when its extra is missing. It first fetches the
 * serialization service from the service locator.
 */
package com.baidu.homework.activity.live.teacher;

import service.ServiceLocator;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EvaluateTeacherActivity$$ARouter$$Autowired implements ISyringe {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2746, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        serializationService = ServiceLocator.getInstance().get(SerializationService.class);
        // The target must be an EvaluateTeacherActivity; any other object makes this cast throw
        // ClassCastException.
        EvaluateTeacherActivity substitute = (EvaluateTeacherActivity) target;
        substitute.courseId = substitute.getIntent().getLongExtra("courseId", substitute.courseId);
        substitute.lessonId = substitute.getIntent().getLongExtra("lessonId", substitute.lessonId);
    }
}
