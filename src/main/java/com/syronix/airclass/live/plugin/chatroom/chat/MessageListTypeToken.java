/*
 * Gson type token so JSON arrays deserialize into List<PullMessageWrapper> despite erasure.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.message.push.PullMessageWrapper;

public class MessageListTypeToken extends TypeToken<List<PullMessageWrapper>> {
}
