package com.baidu.homework.common.ui.dialog;

import android.content.Context;

/** The platform progress dialog under the app's dialog package (spinner or bar style). */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
