/*
 * Shows one agreement in a WebView. createIntent stores a title string resource, and onCreate puts
 * that title in the bar and asks urlOf for the matching page. It loads that page, or shows the
 * empty text instead when there is no page. Back first walks the WebView's page history before
 * leaving the screen.
 */
package com.baidu.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.user.UserCenterService;
import com.syronix.spi.provider.ServiceProvider;
import com.zhilinzhixue.R;

/**
 * One of the app's agreements (user agreement, privacy policy, children's privacy policy),
 * chosen by its title, shown as the web page the user center names for it.
 */
public class UserAgreementActivity extends AppCompatActivity {
    /**
     * Holds an int string-resource id; without it onCreate falls back to the user_protocol title.
     */
    static final String EXTRA_TITLE = "TITLE_RES";

    private WebView webView;

    public static Intent createIntent(Context context, int titleRes) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(EXTRA_TITLE, titleRes);
        return intent;
    }

    /** The page of the agreement with this title; empty when the user center names none. */
    static String urlOf(int titleRes) {
        // With no UserCenterService registered there is no page, and onCreate shows the empty
        // text.
        UserCenterService service = ServiceProvider.get(UserCenterService.class);
        if (service == null) {
            return "";
        }
        String url;
        // user_privacy maps to the privacy URL and user_child_privacy to the children's one. Any
        // other id, including the default user_protocol, maps to the user service URL.
        if (titleRes == R.string.user_privacy) {
            url = service.getUserPrivacyUrl();
        } else if (titleRes == R.string.user_child_privacy) {
            url = service.getChildPrivacyUrl();
        } else {
            url = service.getUserServiceUrl();
        }
        // A null URL becomes "" so the caller needs only one emptiness check.
        return url == null ? "" : url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE, R.string.user_protocol);
        ((TextView) findViewById(R.id.tv_agreement_title)).setText(titleRes);
        findViewById(R.id.ib_title_left_image).setOnClickListener(v -> finish());
        webView = findViewById(R.id.wv_agreement);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing links to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = urlOf(titleRes);
        TextView empty = findViewById(R.id.tv_agreement_empty);
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves to the previous web page while there is one; only then does it close the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
