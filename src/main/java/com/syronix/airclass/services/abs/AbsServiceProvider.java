package com.syronix.airclass.services.abs;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the app's service interfaces. An implementation carries {@code @Route} and is found by
 * ServiceProvider / ARouter under the interface it implements; {@code init(Context)} runs once when
 * it is first asked for.
 */
public interface AbsServiceProvider extends IProvider {
}
