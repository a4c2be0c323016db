/*
 * Renders one web action row: a time-and-name heading, an expandable section listing request
 * parameters and the response, and a menu that opens a detail popup. Expansion state is the item's
 * own flag, applied in bind and flipped by clicks on the top area; clicking the response
 * collapses, and a long press on the top posts a filter event for the action name. Request values
 * and responses are shown as formatted JSON when they parse and as raw text otherwise.
 */
package com.work.debugplugin.core.message.webview.action.actionlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.work.debugplugin.R;
import com.work.debugplugin.util.LogFormatter;

import java.util.Map;

import org.json.JSONException;

import bus.EventBus;
import message.webaction.ActionItem;

import app.debugplugin.popup.ActionItemPopup;

import dispatch.FilterDispatcher;
import debug.filter.FilterBean;

import app.message.Message2;

import service.ServiceLocator;

public class ActionViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public View paramsView;
    public LinearLayout paramsList;
    public TextView responseView;
    public View topView;

    private ImageView menuView;
    private EventBus dispatcher = ServiceLocator.getInstance().getService(EventBus.class);
    private Context context;
    private View rootView;
    private ActionAdapter adapter;
    /**
     * Popup last shown by this holder, kept so the next menu click can remove it before adding a
     * new one.
     */
    private ActionItemPopup actionPanel;

    public ActionViewHolder(View itemView, Context context, ActionAdapter adapter) {
        super(itemView);
        rootView = itemView;
        this.context = context;
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.debug_plugin_message_web_list_item_name);
        paramsView = itemView.findViewById(R.id.debug_plugin_message_web_list_item_params_content);
        menuView = itemView.findViewById(R.id.debug_plugin_message_web_list_item_menu);
        paramsList = itemView.findViewById(R.id.debug_plugin_message_web_list_item_params_list);
        responseView = itemView.findViewById(R.id.debug_plugin_message_web_list_item_response_content);
        topView = itemView.findViewById(R.id.debug_plugin_message_web_list_item_top);
    }

    /**
     * Used on collapse so parameter rows are not kept while hidden; fillRequestParams rebuilds
     * them on the next expand.
     */
    private void clearChildren(ViewGroup paramsList) {
        paramsList.removeAllViews();
    }

    /**
     * Clears the list first so repeated expansion or rebinding does not stack duplicate rows, then
     * inflates one key/value row per request parameter; an empty map leaves the list empty.
     */
    private void fillRequestParams(ViewGroup paramsList, ActionItem item) {
        paramsList.removeAllViews();
        for(Map.Entry<String,String> entry: item.getRequestParams().entrySet()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.debug_plugin_page_message_net_list_request_item,paramsList,false);
            TextView keyView = itemView.findViewById(R.id.debug_plugin_message_net_list_rquest_item_key);
            TextView valueView = itemView.findViewById(R.id.debug_plugin_message_net_list_rquest_item_value);
            // Concatenation shows a null key as "null" instead of failing.
            keyView.setText(entry.getKey() + "");

            try {
                valueView.setText(LogFormatter.formatJson(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
                valueView.setText(entry.getValue());
            }
            paramsList.addView(itemView);
        }
    }

    private void showDetailPanel(View view, ActionItem item) {
        // An attached row's parent is the RecyclerView, so the popup goes into the view group
        // holding the list rather than into a row.
        ViewGroup rootView = (ViewGroup) this.rootView.getParent().getParent();
        if(rootView != null) {
            // Only the popup this holder created earlier is removed; the clicked view's context is
            // cast to Activity for the new popup.
            if(actionPanel != null) {
                rootView.removeView(actionPanel.getView());
            }
            actionPanel = new ActionItemPopup(((Activity)view.getContext()),item);
            rootView.addView(actionPanel.getView());
        }
    }

    public void bind(ActionItem item, int position) {
        nameView.setText(item.getTime() + "： " + item.getActionName());
            // All listeners are reset on each bind so they capture the item now bound to this
            // recycled holder.
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetailPanel(menuView,item);
                }
            });
            // Collapses the views and clears the item's expanded flag, so a rebind shows the
            // row collapsed.
            responseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paramsView.setVisibility(View.GONE);
                    rootView.setBackgroundColor(0xFFFFFFFF);
                    clearChildren(paramsList);
                    responseView.setText("");
                    item.setExplend(false);
                }
            });

            // Long press filters the list by this action name
            topView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(topView.getContext(),"过滤 Action [ " + item.getActionName() + " ] ",Toast.LENGTH_LONG).show();
                    // Looked up on every long press; when no bus is registered the toast still
                    // shows but no filter event is sent.
                    FilterDispatcher filterDispatcher = ServiceLocator.getInstance().getService(EventBus.class);
                    FilterBean filterBean = new FilterBean();
                    filterBean.setTagExtra(item.getActionName());
                    if(filterDispatcher != null) {
                        filterDispatcher.dispatch(new Message2<>(filterBean,8));
                    }
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read before the views change and negated at the end, so one
                    // click moves between the two states: an expanded item is collapsed and saved
                    // as not expanded, and the reverse.
                    boolean isExpanded = item.isExplend();
                    if(isExpanded) {
                        paramsView.setVisibility(View.GONE);
                        rootView.setBackgroundColor(0xFFFFFFFF);
                        clearChildren(paramsList);
                        responseView.setText("");
                    } else {
                        paramsView.setVisibility(View.VISIBLE);
                        rootView.setBackgroundColor(0xFFF7F7F7);

                        fillRequestParams(paramsList, item);

                        try {
                            responseView.setText(LogFormatter.formatJson(item.getResponse()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            responseView.setText(item.getResponse());
                        }
                    }
                    item.setExplend(!isExpanded);
                }
            });

            // Redraws from the stored flag, so an item left expanded before scrolling comes back
            // expanded with its parameters refilled and response reformatted.
            if(item.isExplend()) {
                paramsView.setVisibility(View.VISIBLE);
                rootView.setBackgroundColor(0xFFF7F7F7);

                fillRequestParams(paramsList, item);

                try {
                    responseView.setText(LogFormatter.formatJson(item.getResponse()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseView.setText(item.getResponse());
                }

            } else {
                paramsView.setVisibility(View.GONE);
                rootView.setBackgroundColor(0xFFFFFFFF);
                clearChildren(paramsList);
                responseView.setText("");
            }

    }
}
