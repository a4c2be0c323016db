/*
 * Shows one lesson material from values passed in the launching intent, starts its download
 * through the progress view, and opens the downloaded file in another app. The finish listener is
 * the only place cachePath is set, and only when the reported path exists on disk. The open button
 * is made visible at the same point, and openMaterial does nothing until then.
 */
package com.dradenor.yike.senior.secondpage.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.dradenor.yike.senior.secondpage.material.widget.MaterialProgressView;
import com.syronix.airclass.sale.R;

import java.io.File;

/**
 * One lesson material a web page offers: its icon, name and size; it downloads as the page opens
 * and, once downloaded, opens in an app that reads its type.
 */
public class LessonMaterialActivity extends LiveBaseActivity {
    /**
     * Keys of the intent extras: createIntent writes them and onCreate reads them, so both must
     * use these same constants.
     */
    private static final String INPUT_TITLE = "INPUT_TITLE";
    private static final String INPUT_TYPE = "INPUT_TYPE";
    private static final String INPUT_NAME = "INPUT_NAME";
    private static final String INPUT_SIZE = "INPUT_SIZE";
    private static final String INPUT_ICON = "INPUT_ICON";
    private static final String INPUT_URL = "INPUT_URL";

    private String type;
    private String url;
    private String cachePath;
    private TextView openButton;

    public static Intent createIntent(Context context, String title, String type, String name, String size,
                                      String icon, String url) {
        Intent intent = new Intent(context, LessonMaterialActivity.class);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_TYPE, type);
        intent.putExtra(INPUT_NAME, name);
        intent.putExtra(INPUT_SIZE, size);
        intent.putExtra(INPUT_ICON, icon);
        intent.putExtra(INPUT_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_teaching_senior_lesson_material_activity);
        Intent intent = getIntent();
        type = intent.getStringExtra(INPUT_TYPE);
        url = intent.getStringExtra(INPUT_URL);
        String title = intent.getStringExtra(INPUT_TITLE);
        // An empty or missing title falls back to the default string.
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.live_teaching_senior_lesson_material_title) : title);
        ((TextView) findViewById(R.id.lesson_material_name)).setText(intent.getStringExtra(INPUT_NAME));
        ((TextView) findViewById(R.id.lesson_material_size)).setText(intent.getStringExtra(INPUT_SIZE));
        ((RecyclingImageView) findViewById(R.id.lesson_material_icon)).bind(intent.getStringExtra(INPUT_ICON),
                R.drawable.live_teaching_senior_lesson_material_icon, R.drawable.live_teaching_senior_lesson_material_icon);
        openButton = findViewById(R.id.lesson_material_open_btn);
        openButton.setOnClickListener(v -> openMaterial());
        // The progress view receives the url and type, and when it finishes it hands back a path,
        // which is checked below.
        MaterialProgressView progressView = findViewById(R.id.lesson_material_progress_view);
        progressView.setFinishListener((view, cacheDir) -> {
            // A reported path with no file on disk leaves the open button as it was and cachePath
            // null.
            if (new File(cacheDir).exists()) {
                cachePath = cacheDir;
                openButton.setVisibility(View.VISIBLE);
            }
        });
        progressView.start(url, type);
    }

    /** The downloaded file, in an app that reads its type. */
    private void openMaterial() {
        if (cachePath == null) {
            return;
        }
        String mime = TextUtils.isEmpty(type) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Target26AdaptatUtil.fileProviderUri(new File(cachePath)), mime == null ? "*/*" : mime);
        // Without this grant, the receiving app could not read the URI it is given.
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(view);
        } catch (RuntimeException e) {
            // no app for the type (ActivityNotFoundException), or a file link the system refuses
            ToastUtil2.showToast("没有可以打开该资料的应用");
        }
    }
}
