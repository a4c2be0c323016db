/*
 * Builds the privacy page from its createIntent factory under a bare Application, then checks the
 * title text and the address the WebView last loaded.
 */
package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The privacy page shows its title and loads its address with the support-source tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyActivityTest {

    @Test
    public void privacyPageLoadsTaggedAddress() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
                PrivacyActivity.createIntent(app, "https://www.classroom.example/privacy?v=2", "隐私政策")).setup().get();

        TextView title = activity.findViewById(com.zhilinzhixue.R.id.title_name);
        assertEquals("隐私政策", title.getText().toString());
        WebView web = activity.findViewById(com.zhilinzhixue.R.id.web_root);
        // The given address already has "?v=2", so the tag is joined with "&": the expected value
        // is the input plus "&na__kf_source__=demoapp".
        assertEquals("https://www.classroom.example/privacy?v=2&na__kf_source__=demoapp", shadowOf(web).getLastLoadedUrl());
    }
}
