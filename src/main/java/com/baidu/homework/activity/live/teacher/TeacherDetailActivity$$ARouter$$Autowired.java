/*
 * Copies intent extras into TeacherDetailActivity's @Autowired fields. Each field keeps its
 * current value when the intent has no extras bundle, and Bundle.getString with a default keeps it
 * when the key is absent.
 */
package com.baidu.homework.activity.live.teacher;

import service.ServiceLocator;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TeacherDetailActivity$$ARouter$$Autowired implements ISyringe {
  public static ChangeQuickRedirect changeQuickRedirect;

  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    // When PatchProxy reports the call as supported by a registered redirect, the injection body
    // is skipped.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2804, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }
    serializationService = ServiceLocator.getInstance().getService(SerializationService.class);
    TeacherDetailActivity substitute = (TeacherDetailActivity)target;
    substitute.logPatch = substitute.getIntent().getExtras() == null ? substitute.logPatch : substitute.getIntent().getExtras().getString("logpatch", substitute.logPatch);
    substitute.teacherName = substitute.getIntent().getExtras() == null ? substitute.teacherName : substitute.getIntent().getExtras().getString("teacher_name", substitute.teacherName);
    // Key mapping follows the field annotations: extra "from" fills lastFrom and extra "lastfrom"
    // fills from.
    substitute.lastFrom = substitute.getIntent().getExtras() == null ? substitute.lastFrom : substitute.getIntent().getExtras().getString("from", substitute.lastFrom);
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("lastfrom", substitute.from);
  }
}
