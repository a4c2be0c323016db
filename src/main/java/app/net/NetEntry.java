/*
 * Holds one finished network call for the debug list: API name, method, request parameters,
 * response text, status, elapsed time and a display color. NetStore fills it from a matched
 * request and response.
 */
package app.net;

import java.util.HashMap;

import com.work.debugplugin.base.BaseEntry;
public class NetEntry extends BaseEntry {

    private String apiName;
    private int status;
    /**
     * Stays as it is unless setStatus receives a status other than 200.
     */
    private int color = 0xFF776E6E;// 默认颜色
    private String method;
    private HashMap<String, String> paramsMap = new HashMap<>();
    private String response;
    private boolean isExplend = false;
    private String time;

    /**
     * Sets the inherited type field; the two-argument constructor leaves that field at its
     * inherited value.
     */
    public NetEntry(String apiName, String method, int type) {
        this.apiName = apiName;
        this.method = method;
        this.type = type;
    }

    public NetEntry(String apiName, String method) {
        this.apiName = apiName;
        this.method = method;
    }

    public String getApiName() {
        return apiName;
    }

    public int getColor() {
        return color;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    public String getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        // Time is stored as a plain count such as "120", so this returns "120ms".
        return time + "ms";
    }

    public boolean isExplend() {
        return isExplend;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setExplend(boolean explend) {
        isExplend = explend;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Keeps the given map itself, not a copy, so later changes to that map show here.
     */
    public void setParamsMap(HashMap<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(int status) {
        this.status = status;
        if(status!=200){
            this.color = 0xFFFF0000;
        }
    }

    public void setTime(String time) {
        this.time = time;
    }
}
