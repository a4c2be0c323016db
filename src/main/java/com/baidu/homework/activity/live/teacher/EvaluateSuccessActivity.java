/*
 * Confirmation screen that the teacher review screen opens after a review is submitted.
 * createIntent builds a plain intent with no extras. onCreate shows the success layout under a
 * fixed title, and the exit button closes the screen with finish().
 */
package com.baidu.homework.activity.live.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.sale.R;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EvaluateSuccessActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createIntent(Context context) {
        // Because this method is static, the patch hook gets a null target; when a patch is
        // present, its result is returned in place of the built intent.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2737, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, EvaluateSuccessActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2738, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view has to be set before the exit button is looked up, since findViewById
        // searches this layout.
        setContentView(R.layout.live_evaluate_success_activity);
        setTitleText("评价成功");
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2739, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
    }
}
