/*
 * Holds one captured web action for the debug list: its name, raw parameter string, parameters
 * parsed into a key/value map, response and creation time, plus flags for expansion, colour and
 * delete/edit buttons. The two-argument constructor fills requestParams from the JSON string, and
 * setRequestParams later merges more entries into that same map.
 */
package message.webaction;

import com.baidu.homework.common.utils.TextUtil;
import com.work.debugplugin.util.DateFormatUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.work.debugplugin.base.BaseEntry;
public class ActionItem extends BaseEntry {
    private String actionName;
    private String actionParams;
    /**
     * 请求数据
     */
    private HashMap<String, String> requestParams = new HashMap<>();

    /**
     * 响应数据
     */
    private String response;
    private String time;
    private boolean isExplend = false;
    /**
     * -1 means setColor has not been called.
     */
    private int color = -1;

    private boolean showDel = false;
    private boolean showEdit = false;

    public ActionItem(String actionName, String actionParams) {
        this.actionName = actionName;
        this.actionParams = actionParams;
        this.time = DateFormatUtil.formatTime(System.currentTimeMillis());
        // Only the local argument becomes "{}"; the field keeps the original null or empty value
        // returned by getActionParams.
        if (TextUtil.isEmpty(actionParams)) {
            actionParams = "{}";
        }

        try {
            JSONObject json = new JSONObject(actionParams);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = json.getString(key);

                // Skipped only when both are empty; an empty key with a value, or the reverse, is
                // still stored.
                if (TextUtil.isEmpty(key) && TextUtil.isEmpty(value))
                    continue;
                requestParams.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The params argument is ignored: actionParams stays null and requestParams empty, and only
     * the inherited type is set.
     */
    public ActionItem(String actionName, String actionParams, int type) {
        this.actionName = actionName;
        this.type = type;
        this.time = DateFormatUtil.formatTime(System.currentTimeMillis());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ActionItem)) {
            return false;
        }

        ActionItem action = (ActionItem) obj;

        // The other item's name is dereferenced, so it must be non-null; params may be null.
        return action.actionName.equals(this.actionName) &&
                (action.actionParams == null ? this.actionParams == null
                        : action.actionParams.equals(this.actionParams));
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionParams() {
        return actionParams;
    }

    public String getTime() {
        return time;
    }

    public boolean isExplend() {
        return isExplend;
    }

    public void setExplend(boolean explend) {
        isExplend = explend;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public HashMap<String, String> getRequestParams() {
        return requestParams;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Merges rather than replaces: equal keys are overwritten, others kept, and null leaves the
     * map unchanged.
     */
    public void setRequestParams(HashMap<String, String> requestParams) {
        if (requestParams != null) {
            this.requestParams.putAll(requestParams);
        }
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }
}
