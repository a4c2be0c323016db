/*
 * Renders one signal message row: a time-and-sign heading, a label looked up from the registered
 * debug info, and an expandable section with the formatted content. The expanded flag is kept on
 * the message, so bind and refreshExpanded redraw from it and a recycled row shows the right
 * state. Delete and save post events through the EventBus from the ServiceLocator, and the test
 * button hands the message to the SignRequest taken from the current debug info at click time.
 */
package com.work.debugplugin.core.message.signal.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.utils.TextUtil;
import com.work.debugplugin.R;
import com.work.debugplugin.util.LogFormatter;

import org.json.JSONException;

import signdata.SignData;
import bus.EventBus;
import app.console.SignalMessage;

import debug.info.model.DebugInfo;

import app.message.Message2;

import debugconfig.SignRequest;
import service.ServiceLocator;

import action.ActionRegistry;
public class SignalConsoleViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rootView;
    public TextView descView;
    public TextView costView;
    public Button testButton;
    public Button deleteButton;
    public Button saveButton;
    public LinearLayout paramsLayout;
    public TextView responseView;

    private SignRequest signRequest;
    /**
     * Looked up once when the holder is created; if it is null, delete and save only show a
     * failure toast.
     */
    private EventBus dispatcher = ServiceLocator.getInstance().getService(EventBus.class);

    public SignalConsoleViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_root);
        descView = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_desrc);
        costView = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_ms);
        testButton = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_test);
        paramsLayout = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_params_content);
        responseView = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_response_content);
        deleteButton = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_del);
        saveButton = itemView.findViewById(R.id.debug_plugin_message_signal_console_list_item_save);
    }

    /**
     * Expanded shows the params area, sets the expanded background and shows the content as
     * formatted JSON, falling back to the raw text when it does not parse; collapsed hides the
     * area, resets the background and clears the text.
     */
    private void refreshExpanded(SignalMessage message) {
        if(message.isExplend()) {
            paramsLayout.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(0xFFF7F7F7);
            try {
                responseView.setText(LogFormatter.formatJson(message.getContent()));
            } catch (JSONException e) {
                e.printStackTrace();
                responseView.setText(message.getContent());
            }
        } else {
            paramsLayout.setVisibility(View.GONE);
            itemView.setBackgroundColor(0xFFFFFFFF);
            responseView.setText("");
        }
    }

    public void bind(SignalMessage message) {
        descView.setText(message.getTime() + ":  " + message.getSign());

        costView.setVisibility(View.VISIBLE);
        DebugInfo debugInfo = ActionRegistry.getInstance().getDebugInfo();
        // With no debug info registered the label is not set here, so the view keeps the text it
        // last showed.
        if(debugInfo != null) {
            String label = debugInfo.getLabel(message.getSign());
            if(!TextUtil.isEmpty(label)) {
                costView.setText("("+label+")");
            } else {
                costView.setText("(未知)");
            }
        }

        if(message.isShowSave()) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }

        if(message.isShowDel()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so each anonymous class captures the message now
        // bound, not one from an earlier use of this recycled row.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dispatcher != null) {
                    dispatcher.dispatch(new Message2<SignalMessage>(message,13));
                    Toast.makeText(deleteButton.getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(deleteButton.getContext(),"删除失败，dispatcher is null ",Toast.LENGTH_SHORT).show();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dispatcher!= null) {
                    // The save event carries a new SignData built from the sign and content,
                    // whereas the delete event carries the message itself.
                    dispatcher.dispatch(new Message2<>(new SignData(message.getSign(),message.getContent()), 11));
                    Toast.makeText(saveButton.getContext(),"收藏成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(saveButton.getContext(),"收藏失败，dispatcher is null ",Toast.LENGTH_SHORT).show();
                }
            }
        });

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SignRequest is read at click time rather than at bind, so one set up after
                // the row was bound is still used.
                DebugInfo currentInfo = ActionRegistry.getInstance().getDebugInfo();
                signRequest = currentInfo != null ? currentInfo.getWebInfo() : null;
                if(signRequest != null) {
                    Toast.makeText(testButton.getContext(),"信令调试",Toast.LENGTH_SHORT).show();
                    signRequest.onSignTest(message);
                } else {
                    Toast.makeText(testButton.getContext(),"请初始化 SignRequest",Toast.LENGTH_SHORT).show();
                }

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.setExplend(!message.isExplend());
                refreshExpanded(message);
            }
        });

        responseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses directly with the same view changes as the collapsed branch of
                // refreshExpanded, and clears the flag so later binds stay collapsed.
                paramsLayout.setVisibility(View.GONE);
                itemView.setBackgroundColor(0xFFFFFFFF);
                responseView.setText("");
                message.setExplend(false);
            }
        });

        // Run last so the first visibility and text match the message's stored flag.
        refreshExpanded(message);
    }
}
