/*
 * Stores objects in CacheStore as Gson JSON strings under a key and reads them back as lists of
 * ActionItem or SignalMessage.
 */
package com.work.debugplugin.util;

import android.text.TextUtils;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.google.gson.reflect.TypeToken;

import app.console.SignalMessage;
import message.webaction.ActionItem;
import storage.CacheStore;

import java.lang.reflect.Type;
import java.util.List;

public class JsonCache {

    public static void putJson(String key, Object value) {
        // A null value removes the key instead of storing the text "null".
        if (value == null) {
            CacheStore.remove(key);
        } else {
            CacheStore.putString(key, GsonBuilderFactory.createBuilder().toJson(value));
        }

    }

    public static <E> E getItems(String key){
        String result = CacheStore.getString(key);
        // The decoded type is fixed to List<ActionItem> whatever E the caller expects, and the
        // result reaches the caller through an unchecked cast to E.
        Type type = new TypeToken<List<ActionItem>>() {
        }.getType();
        // A missing or empty stored string gives null rather than an empty list.
        if(!TextUtils.isEmpty(result)){
            return GsonBuilderFactory.createBuilder().fromJson(result, type);
        }
        return null;
    }

    public static <E> E getRecords(String key){
        String result = CacheStore.getString(key);
        Type type = new TypeToken<List<SignalMessage>>() {
        }.getType();
        if(!TextUtils.isEmpty(result)){
            return GsonBuilderFactory.createBuilder().fromJson(result, type);
        }
        return null;
    }
}
