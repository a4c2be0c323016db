/*
 * Extends the hybrid page parameters with live-page options read from a launching intent and from
 * the input URL. parseIntentData wraps the parent's parsing: it reads scheme query values for url,
 * land, isshare and stayApp before the parent parse, and the right-landscape flag after it. It
 * then reads intent extras for loading type and exit cleanup. parseInputUrlParams reads loading,
 * background and cleanup options from inputUrl after the parent's own URL parsing.
 */
package com.baidu.homework.activity.live.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import audio.SchemeParser;
import app.web.uri.HybridParamsInfo;

public class LiveWebParams extends HybridParamsInfo {
    public static final String INPUT_BACKGROUND_COLOR = "backgroundColor";
    public static final String INPUT_HIDE_LOADING = "hideLoading";
    public static final String INPUT_CLEAN_EXIT_WEB_PAGE = "cleanExitWebPage";

    /**
     * Each of these fields keeps its value unless its key is present, so a missing key never
     * resets a value set earlier.
     */
    public String backgroundColor;
    public int hideLoading;
    public int loadingType; //用于控制Loading类型
    public boolean cleanExitWebPage;//删除跳转的网页

    /**
     * 查找相应的字段在scheme或intent中赋值
     */
    private void preHandleUrlParameter(Intent intent) {

        // Only VIEW intents that carry a data URI are read. Each key applies only when its query
        // value is non-empty, so "?url=" leaves inputUrl unchanged.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {//web页面内部 url的参数
                    inputUrl = uri.getQueryParameter("url");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("land"))) {//web页面内部 url的参数
                    isLandscape = SchemeParser.parseIntParam(uri.toString(), "land");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("isshare"))) {//web页面内部 url的参数
                    isShowShare = SchemeParser.getFlag(uri.toString(), "isshare");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("stayApp"))) {//web页面内部 url的参数
                    stayApp = SchemeParser.getBooleanParam(uri.toString(), "stayApp", false);
                }
            }
        }
    }

    /**
     * Scheme跳转 含有规则配置需要后处理逻辑等，需在这里处理，单跳跳转在preHandleUrlParameter已处理
     */
    private void postHandleUrlParameter(Intent intent) {

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                if (!TextUtils.isEmpty(uri.getQueryParameter("landscapeRight"))) {
                    // landscapeType is only ever set to 1 here. Any other value, such as
                    // landscapeRight=0, leaves it unchanged.
                    if (SchemeParser.parseIntParam(uri.toString(), "landscapeRight") == 1) {
                        landscapeType = 1;
                    }
                }
            }
        }
    }

    @Override
    public void parseIntentData(Intent intent) {
        preHandleUrlParameter(intent);
        super.parseIntentData(intent);
        postHandleUrlParameter(intent);

        // Set to 1 after all parsing in this method, so no scheme or extra read above can leave it
        // at another value.
        useHybridCoreActionSwitch = 1;

        if (intent.hasExtra("loadingType")) {
            loadingType = intent.getIntExtra("loadingType", 0);
        }

        if (intent.hasExtra(INPUT_CLEAN_EXIT_WEB_PAGE)) {
            // Only the int extra 1 enables cleanup. An extra of 0 or any other int disables it
            // explicitly, because hasExtra confirmed the key.
            cleanExitWebPage = intent.getIntExtra(INPUT_CLEAN_EXIT_WEB_PAGE, 0) == 1;
        }

    }


    @Override
    public void parseInputUrlParams() {
        // The parent parsing runs first. Each option below is set only if its key is in inputUrl:
        // hideLoading=1 sets hideLoading to 1, while an absent backgroundColor keeps the current
        // color.
        super.parseInputUrlParams();
        if (SchemeParser.hasParam(inputUrl, "loadingType")) {
            loadingType = SchemeParser.getIntParam(inputUrl, "loadingType", 0);
        }

        if (SchemeParser.hasParam(inputUrl, INPUT_HIDE_LOADING)) {
            hideLoading = SchemeParser.getIntParam(inputUrl, INPUT_HIDE_LOADING, 0);
        }

        if (SchemeParser.hasParam(inputUrl, INPUT_BACKGROUND_COLOR)) {
            backgroundColor = SchemeParser.getStringParam(inputUrl, INPUT_BACKGROUND_COLOR, "");
        }

        if (SchemeParser.hasParam(inputUrl, INPUT_CLEAN_EXIT_WEB_PAGE)) {
            cleanExitWebPage = SchemeParser.getIntParam(inputUrl, INPUT_CLEAN_EXIT_WEB_PAGE, 0) == 1;
        }
    }
}
