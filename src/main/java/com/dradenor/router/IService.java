package com.dradenor.router;

import android.content.Context;

/**
 * A service that {@link ServiceFactory} creates; it receives the application context once,
 * right after it is made.
 */
public interface IService {
    void init(Context context);
}
