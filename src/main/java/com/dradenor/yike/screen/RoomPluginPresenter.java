package com.dradenor.yike.screen;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a presenter in a live room: the room keeps it under its class (and carries it through
 * its lifecycle), and the signal consumers it registers get the room's signals until it is
 * destroyed, when they are unregistered.
 */
public class RoomPluginPresenter implements IPresenter {

    protected LiveBaseActivity activity;

    private final List<LcsConsumer> receivers = new ArrayList<>();
    private final Map<SignalConsumer, int[]> consumers = new LinkedHashMap<>();

    public RoomPluginPresenter(LiveBaseActivity activity) {
        this.activity = activity;
        if (activity != null && activity.getPresenter(getClass()) == null) {
            activity.addPresenter(getClass(), this);
        }
    }

    /** Registers a signal parser for the numbers it names. */
    public void registerReceiver(LcsConsumer consumer) {
        if (consumer == null || receivers.contains(consumer)) {
            return;
        }
        receivers.add(consumer);
        SignalMessageDispatcher.getInstance().registerSignalConsumer(consumer);
    }

    /** Registers a consumer for the given numbers; delayed ones wait for the video delay. */
    public void registerReceiver(int[] signNos, boolean delay, SignalConsumer consumer) {
        if (consumer == null || signNos == null) {
            return;
        }
        for (int no : signNos) {
            SignalMessageDispatcher.getInstance().registerConsumer(no, delay, consumer);
        }
        int[] known = consumers.get(consumer);
        if (known == null) {
            consumers.put(consumer, signNos.clone());
        } else {
            int[] all = new int[known.length + signNos.length];
            System.arraycopy(known, 0, all, 0, known.length);
            System.arraycopy(signNos, 0, all, known.length, signNos.length);
            consumers.put(consumer, all);
        }
    }

    /** Registers the parser of a plugin whose view is a page (its signals also reach the page). */
    public void registerH5NativeReceiver(LcsConsumer consumer) {
        registerReceiver(consumer);
    }

    public void unRegisterReceiver(LcsConsumer consumer) {
        if (consumer != null && receivers.remove(consumer)) {
            SignalMessageDispatcher.getInstance().unregisterSignalConsumer(consumer);
        }
    }

    public void unRegisterReceiver(SignalConsumer consumer) {
        int[] nos = consumers.remove(consumer);
        if (nos == null) {
            return;
        }
        for (int no : nos) {
            SignalMessageDispatcher.getInstance().unregisterConsumer(no, consumer);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        for (LcsConsumer consumer : new ArrayList<>(receivers)) {
            unRegisterReceiver(consumer);
        }
        for (SignalConsumer consumer : new ArrayList<>(consumers.keySet())) {
            unRegisterReceiver(consumer);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void finish() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
