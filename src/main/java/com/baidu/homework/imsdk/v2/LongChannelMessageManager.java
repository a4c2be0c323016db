/*
 * Orders, deduplicates and gap-fills LcsMessage items by packId before delivering them one at a
 * time, on the main thread, to the SDK callback. Pushes from onPushMessage go to the work handler
 * as what=2 and are merged into pendingMessages; each merge queues a what=1 step that compares the
 * smallest pending key with lastPackId. That step delivers the next id, drops old ids, or
 * schedules a delayed diff pull when there is a gap. A polling task also requests pulls from
 * getNeedSyncSignalId. The channel runs only after setOrderedChannelEnabled(true) and then
 * startOrderedChannel; release cancels the tasks and resets all ordering state.
 */
package com.baidu.homework.imsdk.v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.imsdk.ImSdkChannel;
import com.baidu.homework.imsdk.ImSdkManager;
import com.baidu.homework.imsdk.LcsRouter;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import imlog.ImLog;
import lcsmessage.LcsMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 新长链接通道，统一处理短链接、长链接过来的消息，区分顺序，做去重、排序，再吐给客户端
 */
public class LongChannelMessageManager extends LcsChannelBase
        implements LcsMessageProcessor {
    /**
     * Every PatchProxy.proxy call in this class checks this hook; when the result isSupported, the
     * patched behavior replaces the method body, and value-returning methods return result.result
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delivery and loss callbacks are posted here, so the business layer gets them on the main
     * thread while ordering runs on the work handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程
    /**
     * Pending messages keyed by packId; TreeMap iteration is ascending, so the first entry is
     * always the smallest id still waiting, and a put with an existing id replaces the earlier
     * entry.
     */
    private TreeMap<Long, LcsMessage> pendingMessages = new TreeMap<>();
    /**
     * Gate checked by startOrderedChannel and pullOnConnected; release sets it back to false.
     */
    private boolean orderedChannelEnabled = false; // 通道开的，代表应该开始
    /**
     * Set when the polling loop is started so that repeated startOrderedChannel calls do not start
     * it twice; cleared only by release.
     */
    private volatile boolean initRunning = false;
    private Runnable pollTask = null;
    /**
     * Time of the last pull request or merged batch; the poll task compares it with the poll
     * interval.
     */
    private long lastPullTime = System.currentTimeMillis();
    private Runnable diffTask = null;
    /**
     * Zero means no diff pull has run yet, so the first scheduleDiffPull runs at once.
     */
    private long lastDiffTime = 0L;
    /**
     * Start id of the most recently created DiffPullTask; -1 before any.
     */
    private long pendingDiffId = -1;
    /**
     * Highest packId already consumed (delivered, dropped as a placeholder, or set by
     * flushStartSignalId); the next expected id is lastPackId + 1.
     */
    private long lastPackId; // 上次消息的
    /**
     * First stream id recorded by requestPullMessages, used when a later pull has no stream id of
     * its own.
     */
    private String streamId; // 拉取时的流id

    /**
     * Runs on the work handler for what=1 and looks at exactly one pending entry per call, then
     * queues another what=1 through triggerNext2 when it consumed or dropped that entry, so the
     * queue drains one step at a time. Example with lastPackId = 5: a first key of 6 is delivered,
     * 4 is dropped, and 8 leads to a diff pull from 5.
     */
    private void consumeNextMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty map ends the chain here without queuing another step; the next merge restarts
        // it.
        Iterator<Map.Entry<Long, LcsMessage>> iterator = pendingMessages.entrySet().iterator();
        // 快速获取下一条
        if (iterator.hasNext()) {
            long packId = lastPackId;
            long nextPackId;
            Map.Entry<Long, LcsMessage> next = iterator.next();
            Long key = next.getKey();
            nextPackId = key;
            LcsMessage msg = next.getValue();
            if (nextPackId == packId + 1) { // 下一个是连续的，继续 expected
                ImLog.info("读取消息，读取id = " + nextPackId + " , 继续, 上次id = " + packId + " , 待处理消息 = " + pendingMessages.size());
                LcsMessage fillMsg = pendingMessages.get(key);
                // A fake entry is a placeholder inserted by mergeMessages for a missing id; it
                // advances lastPackId and reports the id as lost through onMessageLost instead of
                // being delivered.
                if (fillMsg != null && fillMsg.isFake) {
                    // 补充丢失消息
                    lastPackId = fillMsg.packId;
                    ImLog.info("消息id = " + nextPackId + " 是一条假信令，更新一下id，然后继续");

                    if (mainHandler != null) {
                        // fillMsg is captured by the posted runnable, so the id stays available
                        // after the entry is removed from the map below.
                        mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11697, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ImSdkCallback callback = ImSdkManager.getInstance().callback;
                                if (callback != null) {
                                    try {
                                        callback.onMessageLost(fillMsg.packId, false);
                                    } catch (Exception e) {
                                        ImLog.info("回调异常了一点点");
                                    }
                                }
                            }
                        });
                    }

                }
                // Removal happens before the real-message check so that placeholders and real
                // messages both leave the map.
                pendingMessages.remove(key); // 移除掉该消息
                if (fillMsg != null && !fillMsg.isFake) {
                    lastPackId = nextPackId; // 更新id，供下次判断
                    fireMessage(next.getValue());
                }
                triggerNext2(); // 触发下一条
                return;
            } else if (nextPackId < packId + 1) {
                ImLog.info("读取消息，读取id = " + nextPackId + "，跳过, 上次id = " + packId + " , 待处理消息 = " + pendingMessages.size());
                pendingMessages.remove(key); // 移除掉该消息
                triggerNext2(); // 触发下一条
                return;
            } else {
                ImLog.info("读取消息，读取id = " + nextPackId + "，diff, 上次id = " + packId
                        + " , range[" + packId + ", ~~] , 待处理消息 = " + pendingMessages.size());
                // Gap case. While the long connection is up, the missing range starting after
                // lastPackId is pulled again instead of delivering out of order.
                if (ImSdkManager.getInstance().isLcsConnected()) {
                    scheduleDiffPull(packId, msg.parent.streamId);
                } else if (next.getValue().parent.isFromLcs) {
                    ImLog.info("当前长链接通道未链接，消息id = " + nextPackId + "，直接消费");
                    pendingMessages.remove(key); // 移除掉该消息
                    lastPackId = nextPackId; // 更新id，供下次判断
                    fireMessage(next.getValue());
                    triggerNext2(); // 触发下一条
                }
                return;
            }
        }
    }

    /**
     * Null messages are ignored; otherwise the message body is sent as the only element of a
     * string list with type LCS_RUST, on the main thread.
     */
    private void fireMessage(final LcsMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 11692, new Class[]{LcsMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mainHandler != null && message != null) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11699, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ImLog.info("fire message to biz-layer -> " + message.packId);
                    ImLog.ImLogTrace.info("fire message to biz-layer -> " + message.packId);
                    if (ImSdkManager.getInstance().callback != null) {
                        ImSdkManager.getInstance().callback.onMessage(
                                RustSignalType.LCS_RUST,
                                new ArrayList<String>(1) {
                                    {
                                        add(message.data.toString());
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Lazy holder idiom: the single instance is created when InstanceHolder is first loaded.
     */
    public static LcsMessageProcessor getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11678, new Class[0], LcsMessageProcessor.class);
        if (result.isSupported) {
            return (LcsMessageProcessor) result.result;
        }
        return InstanceHolder.instance;
    }

    private LongChannelMessageManager() {
    }

    @Override
    public void setOrderedChannelEnabled(boolean enabled) {
        this.orderedChannelEnabled = enabled;
    }

    @Override
    public boolean isOrderedChannelEnabled() {
        return orderedChannelEnabled;
    }

    /**
     * Synchronized with getNeedSyncSignalId and startOrderedChannel. Every parsed item is reported
     * through onEveryMessageReceived before ordering; a callback exception is only printed, so the
     * list is still posted for merging.
     */
    @Override
    public synchronized void onPushMessage(final ImSdkChannel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 11681, new Class[]{ImSdkChannel.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<LcsMessage> items = LcsMessage.parse2Items(channel);

        try {
            if (ImSdkManager.getInstance().callback != null && items != null) {
                for (LcsMessage item : items) {
                    ImSdkManager.getInstance().callback.onEveryMessageReceived(item.packId, channel.isFromLcs);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list is still posted; mergeMessages returns early on null or empty input.
        postMessageList(items);
    }

    @Override
    public void flushStartSignalId(long signalId) {
        if (PatchProxy.proxy(new Object[]{new Long(signalId)}, this, changeQuickRedirect, false, 11679, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Non-positive ids are stored as 0, so ordering starts by expecting packId 1.
        lastPackId = (signalId > 0) ? signalId : 0L;
        ImLog.info("flushStartSignalId " + signalId + " , " + lastPackId);
    }

    /**
     * Returns the highest id reachable from lastPackId without a gap, so a pull does not
     * re-request pending messages that are already contiguous. Example: lastPackId = 5 and keys
     * {3, 6, 7, 9}: 3 is skipped, 6 and 7 extend the run, and 9 leaves a gap of 2 and stops the
     * scan, so the result is 7.
     */
    @Override
    public synchronized long getNeedSyncSignalId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11682, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long signalId = lastPackId;
        if (!pendingMessages.keySet().isEmpty()) {
            // The TreeMap keys are already sorted; the copy is iterated in the same ascending
            // order.
            TreeSet<Long> treeSet = new TreeSet<>();
            treeSet.addAll(pendingMessages.keySet());
            Iterator<Long> it = treeSet.iterator();
            while (it.hasNext()) {
                long t = it.next();
                long diff = t - signalId;
                // Keys at or below signalId are ignored, so stale entries do not stop the scan.
                if (diff > 0) {
                    if (diff == 1) {
                        signalId = t;
                    } else {
                        // 找到第一个空位置，提前终止
                        break;
                    }
                }
            }
        }
        ImLog.info("getScsNeedSyncSignalId() signalId= " + signalId);
        return signalId;
    }

    /**
     * Does nothing unless the channel was enabled first. On the first effective call it resets the
     * base channel state, stamps the pull time, and starts polling.
     */
    @Override
    public synchronized void startOrderedChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLog.info("orderedMessageAndDiffAssistant -> isEnableOrderedMessageChannel= " + orderedChannelEnabled
                + " , isInitializationRunning= " + initRunning + " , lastPackageId= " + lastPackId);
        if (!orderedChannelEnabled) {
            ImLog.info("新通道长链接消息不启动...");
            return;
        }
        if (!initRunning) {
            resetChannelState();
            ImLog.info("新通道长链接消息处理器启动...");
            initRunning = true;
            lastPullTime = System.currentTimeMillis();
            // Resetting lastDiffTime lets the first diff pull after a start run without delay.
            lastDiffTime = 0L;
            startPolling();// 轮询
        }
    }

    @Override
    public String getHandlerThreadName() {
        return "lcs-message-exec|diff";
    }

    /**
     * Work-handler dispatch: what=1 runs one consume step, and what=2 merges a list posted by
     * postMessageList.
     */
    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11683, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (msg.what) {
            case 1:
                // consume next
                consumeNextMessage();
                break;
            case 2:
                // merge
                Bundle data = msg.getData();
                ArrayList<LcsMessage> list = (ArrayList<LcsMessage>) data.getSerializable("list");
                // A merged batch counts as fresh data, so the poll task waits a full interval
                // after it before pulling.
                lastPullTime = System.currentTimeMillis();
                mergeMessages(list);
                break;
        }
    }

    /**
     * Pulls immediately after the long connection is established, starting from the highest
     * contiguous id.
     */
    public void pullOnConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isOrderedChannelEnabled()) {
            ImLog.info("长链接链接成功，立即主动拉取");
            requestPullMessages(getNeedSyncSignalId(), null);
        }
    }

    /**
     * Needs a live long connection; otherwise it returns before notifying the callback or stamping
     * lastPullTime.
     */
    private void requestPullMessages(long syncSignalId, String pre) {
        if (PatchProxy.proxy(new Object[]{new Long(syncSignalId), pre}, this, changeQuickRedirect, false, 11685, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!ImSdkManager.getInstance().isLcsConnected()) {
            ImLog.info("长链接通道未连接，放弃主动拉取行为");
            return;
        }
        // An empty pre falls back to the configured default stream id.
        String t = TextUtils.isEmpty(pre) ? LcsRouter.getLcsConfig().defaultStreamId : pre;
        // Only the first value is kept, even if it is empty; a later call records again while
        // streamId is still empty.
        if (TextUtils.isEmpty(streamId)) { // 首次收到流id，进行记录
            streamId = t;
        }
        // Example: pre null and an empty default give an empty t, so the pull uses the stored
        // streamId.
        String pullStreamId = TextUtils.isEmpty(t) ? streamId : t; // 流id为空时使用记录的流id
        try {
            if (ImSdkManager.getInstance().callback != null) {
                ImSdkManager.getInstance().callback.onSendPullMessageAction(syncSignalId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImLog.info("长链接通道已连接，主动拉取, startPackId= " + syncSignalId
                + " , streamId= " + pullStreamId + " , pre= " + pre + " , t= " + t);
        // The pull is still sent with an empty stream id; the error log only records the
        // configured default.
        if (TextUtils.isEmpty(pullStreamId)) {
            ImLog.error("主动拉取， streamId为空，" + LcsRouter.getLcsConfig().defaultStreamId);
        }
        // Stamping here also postpones the next poll-triggered pull by a full interval.
        lastPullTime = System.currentTimeMillis();
        ImSdkChannel.sendPullMessageCmdForNewChannel(syncSignalId, pullStreamId);
    }

    /**
     * Runs on the work handler. The first item's parent signal number decides the handling: 60005
     * stores a single pushed message, and 60004 stores a pulled batch and fills its gaps. Every
     * non-empty call ends by queuing a consume step.
     */
    private void mergeMessages(ArrayList<LcsMessage> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11691, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            ImLog.info("【merge消息 - 收到消息 " + list.size() + " , 通道信令= " + list.get(0).parent.sign_no);
        } catch (Exception e) {
            // skip
        }
        ArrayList<LcsMessage> messagesList = list;
        int signalType = messagesList.get(0).parent.sign_no;
        // For 60005 only the first item of the list is stored.
        if (signalType == 60005) {
            LcsMessage msg = messagesList.get(0);
            pendingMessages.put(msg.packId, msg);
            ImLog.info("【merge消息 " + msg.packId);
            ImLog.ImLogTrace.info("来消息，merge, packId= " + msg.packId);
        } else if (signalType == 60004) {
            // 排序，保存
            Collections.sort(messagesList, new Comparator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Object first, Object second) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 11698, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    } else {
                        return compareByPackId((LcsMessage) first, (LcsMessage) second);
                    }
                }

                public int compareByPackId(LcsMessage o1, LcsMessage o2) {
                    if (o1.packId < o2.packId) {
                        return -1;
                    } else {
                        if (o1.packId > o2.packId) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });

            // After the ascending sort by packId, first and last hold the smallest and largest ids
            // of the batch.
            LcsMessage first = messagesList.get(0);
            LcsMessage last = messagesList.get(messagesList.size() - 1);
            ImLog.info("【merge消息 <" + first.packId + " ... " + last.packId + ">");
            ImLog.ImLogTrace.info("来消息，merge, <" + first.packId + " ... " + last.packId + ">");
            // Ids between lastPackId and the batch start that are not pending get fake
            // placeholders. Example: lastPackId = 5 and a batch starting at 8 inserts fakes 6 and
            // 7, which are later reported as lost rather than pulled.
            long checkStartPackId = lastPackId;
            // 前部分补发，可以优化
            for (long i = checkStartPackId + 1; i < first.packId; i++) {
                if (pendingMessages.containsKey(i)) continue;
                LcsMessage temp = new LcsMessage();
                temp.packId = i;
                temp.isFake = true;
                pendingMessages.put(i, temp); // 补发
                ImLog.info("【merge diff消息 -> 发现前段有间断信令，补充可优化的假信令 -> packageId: " + temp.packId);
            }
            // Inside the batch, only the first missing id of each gap gets a placeholder. Example:
            // items 9 then 12 insert fake 10 only, so consuming 10 leaves 11 missing and the
            // consume step schedules a diff pull from 10.
            LcsMessage prev = null;
            for (int i = 0; i < messagesList.size(); i++) {
                LcsMessage item = messagesList.get(i);
                if (prev != null) {
                    // An existing entry at prev + 1 is left in place rather than overwritten with
                    // a placeholder.
                    if (item.packId - prev.packId != 1 && !pendingMessages.containsKey(prev.packId + 1)) {
                        // 后续仍然需要触发diff
                        LcsMessage temp = new LcsMessage();
                        temp.packId = prev.packId + 1;
                        temp.isFake = true;
                        pendingMessages.put(temp.packId, temp); // 补发
                        ImLog.info("【merge diff消息 -> 发现有间断信令，补充可优化的假信令 -> packageId: " + temp.packId);
                    }
                }
                pendingMessages.put(item.packId, item);
                prev = item;
            }
            // The largest id of the batch is the start id passed to requestPullMessages in the
            // hasMore branch below.
            long pullAgainId = last.packId;
            if (last.parent.hasMore) {
                ImLog.info("【60004表示还有更多消息需要拉取 " + last.packId);
                if (pullAgainId <= lastPackId) {
                    ImLog.info("【最大的id已经消费了，不在过多拉取 ");
                } else {
                    if (pendingMessages.containsKey(pullAgainId)) {
                        ImLog.info("【最大的id已经存在，且还未被消费，不在过多拉取 ");
                    } else {
                        if (ImSdkManager.getInstance().isLcsConnected()) {
                            ImLog.info("【长链接链接中，准备拉取 ");
                            requestPullMessages(pullAgainId, last.parent.streamId);
                        }
                    }
                }
            }
        }
        // Runs for both signal types, so a newly stored message is looked at even when the consume
        // chain had stopped on an empty map.
        triggerNext2();
    }

    /**
     * Moves incoming lists onto the work handler as what=2, so all merging happens there in
     * arrival order.
     */
    private void postMessageList(ArrayList<LcsMessage> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11689, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Message msg = obtainHandlerMessage();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putSerializable("list", list);
        msg.setData(data);
        sendHandlerMessage(msg);
    }

    /**
     * Schedules the first poll after one poll interval; each run then reschedules itself.
     */
    private void startPolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a work handler, nothing is scheduled and polling does not start on this call.
        if (workHandler == null) {
            ImLog.info("[长链接轮询]首次handler=null, return. ");
            return;
        }
        // The runnable is created once and reused, so release can cancel it by reference.
        if (pollTask == null) {
            pollTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11695, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The interval is read again on every run, so changes in PollConfig apply from
                    // the next cycle.
                    long interval = PollConfig.getInstance().getPollInterval();
                    long now = System.currentTimeMillis();
                    long diff = now - lastPullTime;
                    // Elapsed time is truncated to whole seconds before the comparison. Example:
                    // 2999 ms elapsed becomes 2000, which does not reach a 3000 ms interval.
                    long diff1 = (now - lastPullTime) / 1000 * 1000; // 截断到整秒
                    if (diff1 >= interval) {
                        ImLog.info("[长链接轮询]开始触发长链接拉取, 距上次间隔= " + diff + " , " + diff1 + ", 周期= " + interval);
                        requestPullMessages(getNeedSyncSignalId(), null);
                    }
                    // 继续下一次
                    if (workHandler != null) {
                        // Each cycle waits 150 ms longer than the interval, so after a cycle that
                        // found the interval not yet reached, the next check is likely to pass it.
                        workHandler.postDelayed(pollTask, interval + 150L);
                    }
                }
            };
        }
        long interval = PollConfig.getInstance().getPollInterval();
        workHandler.postDelayed(pollTask, interval);
        ImLog.info("[长链接轮询]定时轮询周期 interval= " + interval);
    }

    /**
     * 延迟diff拉取，保障通道有一定的间隔
     */
    private void scheduleDiffPull(final long minId, final String streamId) {
        if (PatchProxy.proxy(new Object[]{new Long(minId), streamId}, this, changeQuickRedirect, false, 11687, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A repeated request for the same start id returns early, so consume steps hitting the
        // same gap do not stack pulls.
        if (minId == pendingDiffId) {
            ImLog.info("[diff] " + minId + " , 已经在等待diff, 本次不执行, 避免重复操作");
            return;
        }
        if (workHandler == null) {
            ImLog.warn("[diff] handler==null, return.");
            return;
        }
        // Creating a task records its start id in pendingDiffId right away, so the duplicate check
        // above sees it before the task runs.
        class DiffPullTask implements Runnable {
            public static ChangeQuickRedirect changeQuickRedirect;
            private long startPackId;

            public DiffPullTask(long startPackId) {
                this.startPackId = startPackId;
                pendingDiffId = startPackId;
            }

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11696, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // update time
                ImLog.info("[diff]" + "开始触发长链接拉取 " + (System.currentTimeMillis() - lastDiffTime) + " , " + startPackId);
                // The stamp is set when the pull actually runs, and it spaces out the next diff
                // pull.
                lastDiffTime = System.currentTimeMillis();
                requestPullMessages(startPackId, streamId);
            }
        }
        long now = System.currentTimeMillis();
        long interval = PollConfig.getInstance().getDiffInterval();
        // Any diff task still waiting is cancelled, so at most one is queued and it uses the
        // newest start id.
        if (diffTask != null) {
            workHandler.removeCallbacks(diffTask);
        }
        // Example: diffInterval 2000 ms and the last diff 500 ms ago give a delay of 1500 ms; if
        // 2000 ms or more have passed, the task is posted at once.
        if ((now - lastDiffTime) >= interval) {
            diffTask = new DiffPullTask(minId);
            workHandler.post(diffTask);
        } else {
            diffTask = new DiffPullTask(minId);
            workHandler.postDelayed(diffTask, interval - (now - lastDiffTime));
        }
    }

    /**
     * Queues a what=1 message, which handleMessage turns into one consumeNextMessage call on the
     * work handler.
     */
    private void triggerNext2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLog.info("准备发送处理下条信令消息 triggerNext()");
        ImLog.ImLogTrace.info("准备发送处理下条信令消息 triggerNext()");
        Message msg = obtainHandlerMessage();
        msg.what = 1;
        sendHandlerMessage(msg);
    }

    /**
     * Tasks are cancelled before super.release and before the state is cleared, so a queued poll
     * or diff task cannot run against the reset state.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.orderedChannelEnabled = false;
        if (workHandler != null && pollTask != null) {
            workHandler.removeCallbacks(pollTask);
        }
        if (workHandler != null && diffTask != null) {
            workHandler.removeCallbacks(diffTask);
        }
        super.release();

        streamId = null;
        this.initRunning = false;
        // Clearing pending entries and resetting lastPackId to 0 means the next start expects
        // packId 1 unless flushStartSignalId sets otherwise.
        pendingMessages.clear();
        this.lastPackId = 0;
        lastDiffTime = 0L;
        lastPullTime = 0L;

        // Removes every pending delivery and loss callback not yet run on the main thread.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        ImLog.info("新通道长链接消息处理器释放...");
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the single instance returned by getInstance; the constructor is private, so this
         * is the only instance.
         */
        private static LcsMessageProcessor instance = new LongChannelMessageManager();
    }
}
