/*
 * Interface the network layer calls for app-specific pieces. These cover request headers and
 * cookie, URL rewriting and building, DNS, the TLS socket factory and proxy, and string
 * encryption, decryption and signing. They also cover filling requests, post-processing responses,
 * reporting request and Volley errors, and recording traffic statistics. The application supplies
 * the implementation through its AppInfoProvider, and BaseAppContext.getBaseUtil returns it.
 * getBaseUtil gives null before setup, so callers reaching the bridge that way must handle null.
 */
package com.baidu.homework.base;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import dns.DnsResolver;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 网络层所需的桥接接口，由应用方实现
 */
public interface NetworkBridge {
    public Map<String, String> getHeaders();
    public String getCookie();
    public HurlStack.UrlRewriter getHttpStack();
    public DnsResolver getDnsResolver();
    public SSLSocketFactory getSocketFactory();
    public void recordNetworkStat(String url, int totalNetStat, long totalNetDelay, long statusTraffic);
    public Proxy getProxy();
    public void setSecretKey(String key);
    public boolean isBaseUtilInitSuccess();
    public String getHost();
    public String encryptString(final String text);
    public String decryptString(final String text);
    public String getSignFromBaseUtil(final List<String> list);
    public String getRandomKeyFromBaseUtil();
    public void fillRequestBase(InputBase inputBase, HWRequest<?> request);
    public <T> T processResponse(T responseJson);
    public <T> T filterResult(T result, boolean isFilter);
    public String getUserAgent();
    public String getAesKey();
    public void onRequestError(InputBase inputBase, ErrorCode error);
    public void onVolleyError(Request request, ErrorCode error);
    public Map<String, String> getExtraParams();
    public void parseJsonList(final Type aClass, final List<String> Ts);
    public String buildRequestUrl(Request request, String url);
    public void appendSignParams(InputBase resv, ArrayList<String> signList, StringBuilder builder);
}
