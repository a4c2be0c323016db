/*
 * Shows a popup with test, edit, delete and cancel buttons for one ActionItem, and the item's
 * flags decide whether edit and delete appear. Button results go out as typed Message2 events on
 * the EventBus from ServiceLocator; the test button also calls the registered action handler.
 * Every button then removes the popup from its parent. The delete event, type 14, is the one
 * ActionHistoryManager handles by dropping the item from its history.
 */
package app.debugplugin.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.work.debugplugin.R;
import com.work.debugplugin.base.BasePage;

import debugconfig.ActionHandler;
import action.ActionRegistry;
import service.ServiceLocator;
import app.message.Message2;
import bus.EventBus;
import app.message.request.ActionRequest;
import message.webaction.ActionItem;

/**
 * 操作列表item对应的扩展功能菜单项目
 */
public class ActionItemPopup extends BasePage {

    private ActionHandler actionHandler;

    private ActionItem action;

    private EventBus eventBus;

    public ActionItemPopup(final Activity activity, ActionItem object) {
        super(activity);
        // The bus may be null; each click handler checks it and shows a toast instead of posting.
        eventBus = ServiceLocator.getInstance().get(EventBus.class);
        this.action = object;
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_action_list_popwindow, null);

        Button test = (Button) rootView.findViewById(R.id.debug_plugin_message_web_list_item_test);
        Button del = (Button) rootView.findViewById(R.id.debug_plugin_message_web_list_item_del);
        Button edit = (Button) rootView.findViewById(R.id.debug_plugin_message_web_list_item_edit);
        View cancel = rootView.findViewById(R.id.debug_plugin_message_web_list_item_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (action.isShowDel()) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }
        if (action.isShowEdit()) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is looked up on each tap, so one registered after the popup opened
                // is still found.
                actionHandler = ActionRegistry.getInstance().getHandlers().getHandler();
                if (actionHandler != null) {


                    actionHandler.onAction(action.getActionName(), action.getActionParams());
                    if (eventBus != null) {
                        // After running the action, the same name and params are also posted as a
                        // type-17 request marked CALLBACK.
                        eventBus.post(new Message2<>(new ActionRequest(action.getActionName(), action.getActionParams(), "CALLBACK"), 17));
                    }
                    Toast.makeText(test.getContext(), "action 调试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(test.getContext(), "请初始化 ActionRequest", Toast.LENGTH_SHORT).show();
                }

                // Every path dismisses the popup, whether or not the action ran.
                dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventBus != null) {
                    // Two requests with the same name and params are posted, type 15 first and
                    // then type 16.
                    eventBus.post(new Message2<>(new ActionRequest(action.getActionName(), action.getActionParams(), "CALLBACK"), 15));
                    eventBus.post(new Message2<>(new ActionRequest(action.getActionName(), action.getActionParams(), "CALLBACK"), 16));

                } else {
                    Toast.makeText(test.getContext(), "请初始化 ActionRequest", Toast.LENGTH_SHORT).show();
                }

                dismiss();
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventBus != null) {
                    // The event carries the item itself; ActionHistoryManager removes it by equals
                    // and saves the shorter list.
                    eventBus.post(new Message2<ActionItem>(action, 14));
                    Toast.makeText(test.getContext(), "删除成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(test.getContext(), "请初始化 ActionRequest", Toast.LENGTH_SHORT).show();
                }

                dismiss();
            }
        });

    }

    @Override
    protected void dismiss() {
        // The view must have a ViewGroup parent when this runs; with none, getParent() returns
        // null and removeView cannot be called.
        rootView.setVisibility(View.GONE);
        ((ViewGroup) getRootView().getParent()).removeView(rootView);
    }

}
