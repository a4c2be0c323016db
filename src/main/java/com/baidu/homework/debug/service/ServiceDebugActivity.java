/*
 * Debug screen that lists groups of service test actions loaded by ChatRoomPresenter.loadGroups
 * and lets the user run each action and see its outcome in place. onCreate loads the groups once,
 * renderGroups inflates a titled section per group, and renderActions adds one row per item, which
 * bindAction configures. A click runs the item through runAction, either directly or, for items
 * marked skipped, after the confirmAndRun dialog. Both routes end in ServiceDebugReporter.execute
 * and showResult, which writes the formatted result into the row and shows a toast.
 */
package com.baidu.homework.debug.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.debug.service.ServiceDebugReporter.ServiceCallResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zhilinzhixue.R;
import servicedebug.ServiceGroup;

import java.util.List;

public class ServiceDebugActivity extends LiveBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout rootLayout;
    private LayoutInflater inflater;

    /**
     * Builds the explicit intent callers use to open this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9916, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, ServiceDebugActivity.class);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9917, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_debug);
        setTitleText("Service 测试页");

        // Both fields must be set before renderGroups, which uses them for every section and row.
        inflater = LayoutInflater.from(this);
        rootLayout = (LinearLayout) findViewById(R.id.service_debug_root);

        List<ServiceGroup> groups = ChatRoomPresenter.loadGroups(this);
        renderGroups(groups);
    }

    private void renderGroups(List<ServiceGroup> groups) {
        if (PatchProxy.proxy(new Object[]{groups}, this, changeQuickRedirect, false, 9918, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first lets renderGroups run again without duplicating sections.
        rootLayout.removeAllViews();

        // A null or empty list shows one padded message instead of any sections.
        if (groups == null || groups.isEmpty()) {
            TextView emptyView = new TextView(this);
            emptyView.setText("暂无可用的 Service 测试项");
            int padding = dpToPx(16);
            emptyView.setPadding(padding, padding, padding, padding);
            rootLayout.addView(emptyView);
            return;
        }

        for (ServiceGroup group : groups) {
            // Inflated with attachToRoot false so the layout params come from rootLayout, then
            // added explicitly once filled in.
            View groupView = inflater.inflate(R.layout.item_service_debug_group, rootLayout, false);
            TextView groupTitleView = (TextView) groupView.findViewById(R.id.service_debug_group_title);
            LinearLayout groupContentLayout = (LinearLayout) groupView.findViewById(R.id.service_debug_group_content);

            groupTitleView.setText(group.title);
            renderActions(groupContentLayout, group.items);
            rootLayout.addView(groupView);
        }
    }

    private int dpToPx(int dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(dp)}, this, changeQuickRedirect, false, 9927, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5 px, where plain truncation would give 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    private void renderActions(LinearLayout container, List<SkippableItem> items) {
        if (PatchProxy.proxy(new Object[]{container, items}, this, changeQuickRedirect, false, 9919, new Class[]{LinearLayout.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty items leave the group with an empty content area.
        container.removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (SkippableItem item : items) {
            // Each row is freshly inflated, so bindAction never has to undo state left by another
            // item.
            View actionView = inflater.inflate(R.layout.item_service_debug_action, container, false);
            ActionViewHolder holder = new ActionViewHolder(actionView);
            bindAction(holder, item);
            container.addView(actionView);
        }
    }

    private void bindAction(ActionViewHolder holder, SkippableItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 9920, new Class[]{ActionViewHolder.class, SkippableItem.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.nameView.setText(item.itemId + "." + item.title);
        holder.paramsView.setText("参数：" + item.message);

        // When needsConfirmation is false, the row is shown as skipped: disabled, at 60% opacity,
        // with the details from formatSkipped. It returns before any click listener is attached.
        if (!item.needsConfirmation) {
            holder.root.setEnabled(false);
            holder.root.setAlpha(0.6f);
            holder.statusView.setText("已跳过");
            setTextOrHide(holder.resultView, ServiceDebugReporter.formatSkipped(item));
            return;
        }

        // Enabled rows get their enabled state and opacity set explicitly. item.skipped then
        // decides whether the status asks for confirmation and shows a hint, or marks the row
        // runnable with the result view hidden.
        holder.root.setEnabled(true);
        holder.root.setAlpha(1.0f);
        holder.statusView.setText(item.skipped ? "需确认" : "可执行");
        if (item.skipped) {
            setTextOrHide(holder.resultView, "点击后会先弹确认框");
        } else {
            hideText(holder.resultView);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9930, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Skipped items go through the confirmation dialog; all others run at once.
                if (item.skipped) {
                    confirmAndRun(holder, item);
                    return;
                }
                runAction(holder, item);
            }
        });
    }

    private void confirmAndRun(final ActionViewHolder holder, final SkippableItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 9921, new Class[]{ActionViewHolder.class, SkippableItem.class}, Void.TYPE).isSupported) {
            return;
        }
        String message = item.itemId + "." + item.title + "\n参数：" + item.message;
        // The negative button has no listener, so cancelling only closes the dialog and nothing
        // runs.
        new AlertDialog.Builder(this)
                .setTitle("确认执行")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("执行", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 9931, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        runAction(holder, item);
                    }
                })
                .show();
    }

    private void runAction(ActionViewHolder holder, SkippableItem item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 9922, new Class[]{ActionViewHolder.class, SkippableItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // The action runs synchronously on the main thread, where click callbacks arrive, so the
        // row updates only after it returns. execute catches any Throwable, so a failing action
        // yields a failed result rather than an exception here.
        ServiceCallResult result = ServiceDebugReporter.execute(item.itemId, item.title, item.message, item.action);
        showResult(holder, result);
    }

    private void showResult(ActionViewHolder holder, ServiceCallResult result) {
        if (PatchProxy.proxy(new Object[]{holder, result}, this, changeQuickRedirect, false, 9923, new Class[]{ActionViewHolder.class, ServiceCallResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites any earlier text in the row, so repeated runs show only the latest outcome.
        // The toast uses methodName, which runAction fills from item.title.
        setTextOrHide(holder.resultView, ServiceDebugReporter.formatResult(result));
        holder.statusView.setText(result.status);
        showToast(result.methodName + "：" + result.status);
    }

    private void setTextOrHide(TextView textView, String text) {
        if (PatchProxy.proxy(new Object[]{textView, text}, this, changeQuickRedirect, false, 9924, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text hides the view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            hideText(textView);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    private void hideText(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 9925, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        textView.setVisibility(View.GONE);
        textView.setText("");
    }

    public void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9926, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches the views of one action row. findViewById on the inflated row also matches the row
     * itself if it carries the root id.
     */
    public static final class ActionViewHolder {
        final ViewGroup root;
        final TextView nameView;
        final TextView paramsView;
        final TextView statusView;
        final TextView resultView;

        ActionViewHolder(View root) {
            this.root = (ViewGroup) root.findViewById(R.id.service_debug_action_root);
            this.nameView = (TextView) root.findViewById(R.id.service_debug_action_name);
            this.paramsView = (TextView) root.findViewById(R.id.service_debug_action_params);
            this.statusView = (TextView) root.findViewById(R.id.service_debug_action_status);
            this.resultView = (TextView) root.findViewById(R.id.service_debug_action_result);
        }
    }
}
