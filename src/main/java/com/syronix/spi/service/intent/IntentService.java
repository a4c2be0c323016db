package com.syronix.spi.service.intent;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IntentService extends AbsServiceProvider {
    /** An intent for the screen {@code target} with {@code extras}; null when that screen is not in the app. */
    Intent createIntent(IntentEnum target, Bundle extras);
}
