/*
 * Routes signal messages to the consumers registered for their signal number, and falls back to
 * range registrations when no consumer is registered for that exact number. Raw JSON strings are
 * parsed into LcsModel objects, checked by isFiltered, then checked by SignalInterceptor. While
 * the dispatcher is not ready they are buffered in pendingMessages, and setReady(true) replays
 * them in arrival order. Exact registrations live in consumersBySign. A range keeps its consumers
 * under the start number and maps start to end in signalRangeMap. Register and unregister calls
 * must run on the main thread, or they throw PatchException.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.syronix.airclass.live.plugin.lcs.handler.BatchSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.delay.DelayCodes;
import app.delay.DelayScheduler;
import app.error.PatchException;
import filterlog.FilterLog;
import livelog.LiveLogger;
import logging.Logger;
import app.signal.filter.WhitelistSignalFilter;
import signalinterceptor.SignalInterceptor;
import lcs.message.LcsModel;

/**
 * Registrations stay in place until an unregister call or release() removes them; none of the code
 * shown here overrides a lifecycle callback.
 */
public class RealSignalMessageDispatcher extends PageLifecycleObserver {

    private final static Logger logger = FilterLog.instance;

    private long lessonId;
    /**
     * Passed to LcsModel.parseJsonToModel for every raw message, so configure should be called
     * before dispatchMessages.
     */
    private long studentId;

    /**
     * map<sigNo,[list handler]>
     */
    private SparseArray<LinkedList<SignalConsumer>> consumersBySign = new SparseArray<>();
    /**
     * 信令号段映射，起始号码 == key， 结束号码为 == value
     */
    private SparseIntArray signalRangeMap = new SparseIntArray();

    //是否就绪
    private boolean ready = false;
    //存储预先接收到的尚未开始的信令
    private List<LcsModel> pendingMessages = new ArrayList<>();

    /**
     * Clears only the two registration maps: pendingMessages and the ready flag are left as they
     * are, so buffered messages still replay later but find no consumers unless they are
     * registered again.
     */
    public void release() {
        consumersBySign.clear();
        signalRangeMap.clear();
    }

    /**
     * 子类根据实际情况实现信令数据过滤逻辑
     */
    public boolean isFiltered(LcsModel model) {
        // The default accepts every model. Dispatch and batch dispatch apply this check on
        // arrival, but setReady does not repeat it when it replays buffered messages.
        return false;
    }

    public SparseArray<LinkedList<SignalConsumer>> getConsumerMap() {
        // Returns the live map rather than a copy, so changes made through it affect dispatch and
        // skip the main-thread check.
        return consumersBySign;
    }

    private boolean isOnMainThread() {
        // Compares thread ids, so only the main looper's own thread passes.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public boolean hasConsumers(int signalNo) {
        // Goes through queryConsumers, so a number covered only by a registered range also counts
        // as having consumers.
        return !getConsumers(signalNo).isEmpty();
    }

    @NonNull
    public List<SignalConsumer> getConsumers(int signalNo) {
        // A null model makes the lookup use signalNo; the result is a fresh copy or an empty list,
        // never null.
        return queryConsumers(null, signalNo);
    }

    @MainThread
    @UiThread
    public void registerConsumer(int signalNo, boolean isDelayV2, SignalConsumer handler) {
        // For an LcsConsumer, signalNo only decides whether a delay code is added; the numbers
        // actually registered come from getRegisterCode().
        registerSignalConsumerInner(signalNo, isDelayV2, handler);
    }

    public List<SignalConsumer> batchDispatchMessages(List<LcsModel> messages) {
        List<SignalConsumer> consumers = new ArrayList<>();
        if (messages == null || messages.isEmpty()) {
            return consumers;
        }
        // Iterates over a copy, so callers may change their list while the callbacks below run.
        List<LcsModel> list = new ArrayList<>(messages);
        HashMap<BatchSignalConsumer, List<LcsModel>> result = new HashMap<>();
        // Unlike dispatchSignalMessage, this path skips the interceptor, the ready buffer and the
        // delay scheduler; filtered models and models with no consumer are only logged.
        for (LcsModel model : list) {
            if (isFiltered(model)) {
                WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "requestBatDispatchMessages [信令被过滤掉] sigNo = [" + model.sign_no + "], from = " + model.from);
                continue;
            }
            List<SignalConsumer> handlers = queryConsumers(model, model.sign_no);
            if (handlers.isEmpty()) {
                WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "requestBatDispatchMessages [没有找到消费者] sigNo = [" + model.sign_no + "], from = " + model.from);
                continue;
            }
            for (SignalConsumer consumer : handlers) {
                // Consumers that are not BatchSignalConsumer receive nothing from this path.
                if (!(consumer instanceof BatchSignalConsumer)) {
                    WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "requestBatDispatchMessages [该消费者不支持批量消费]");
                    continue;
                }
                List<LcsModel> models = result.get(consumer);
                if (models == null) {
                    models = new ArrayList<>();
                    result.put((BatchSignalConsumer) consumer, models);
                }
                // contains relies on LcsModel equality, so a model repeated in one batch reaches
                // each consumer only once.
                if (!models.contains(model)) {
                    models.add(model);
                }
            }
        }
        //实现consumer的批量回调
        for (Map.Entry<BatchSignalConsumer, List<LcsModel>> entry : result.entrySet()) {
            // HashMap order decides which consumer is called first; each consumer's list keeps the
            // input order. Every grouped consumer is returned, whether or not its callback was
            // invoked.
            consumers.add(entry.getKey());
            List<LcsModel> list1 = entry.getValue();
            if (list1.isEmpty()) {
                continue;
            }
            entry.getKey().onReceive(list1);
        }
        return consumers;
    }

    private void parseAndDispatch(List<String> dataList, int from) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            String data = dataList.get(i);
            // Returns null for data that cannot be parsed; the data is logged before the null
            // check, and the loop then moves on to the next string.
            LcsModel model = LcsModel.parseJsonToModel(data, studentId);
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "dispatchSignalMessageInner 收到信令数据 data = [" + data + "], from = " + from);
            if (model == null) {
                continue;
            }
            model.from = from;
            // originFrom is set only for sources 1 and 4; for other sources it keeps whatever
            // parsing produced.
            if (1 == from) {
                model.originFrom = 1;
            } else if (4 == from) {
                model.originFrom = 4;
            }
            dispatchSignalMessageInner(model);
        }
    }

    public void dispatchMessages(List<String> dataList, int from) {
        parseAndDispatch(dataList, from);
    }

    /**
     * 分发信令，分发器未就绪时先缓存信令
     */
    private void doDispatchSignalMessage(LcsModel model) {
        //信令拦截器拦截消息
        if (SignalInterceptor.getInstance().isIntercepted(model)) {
            // The interceptor runs before the ready check, so intercepted messages are never
            // buffered.
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                    "doDispatchSignalMessage [信令被拦截掉] sigNo = [" + model.sign_no + "], from = " + model.from);
            return;
        }
        if (!ready) { //trace1.缓存接收到的信令（用户没有进入教室之前，可能会接收到一些信令，这些信令需要缓存）
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                    "doDispatchSignalMessage [信令开始缓存] sigNo = [" + model.sign_no + "], from = " + model.from);
            // Duplicate messages (by equals) are buffered only once.
            if (!pendingMessages.contains(model)) {
                pendingMessages.add(model);
            }
            return;
        }
        List<SignalConsumer> handlers = queryConsumers(model, model.sign_no);
        if (handlers == null || handlers.isEmpty()) {
            logger.d("Signal-RealDispatcher", "doDispatchSignalMessage 【ufo】未查询到消费者【未注册】 msgNo=[" + model.sign_no + "]");
            return;
        }
        LiveLogger.i("Signal-RealDispatcher", "【准备消费信令】sigNo = [" + model.sign_no + "] ,packageId = " + model.packageId + " from = " + model.from + " , 消费者数量 = " + handlers.size());
        // handlers is a copy, so a consumer that unregisters inside onReceive does not disturb
        // this loop.
        for (SignalConsumer consumer : handlers) {
            try {
                boolean isDelay = false;
                if (consumer instanceof LcsConsumer) {
                    // The delay decision is made per consumer, and only an LcsConsumer can ask for
                    // a delay.
                    isDelay = ((LcsConsumer) consumer).shouldDelayV2(model.sign_no);
                }
                //延迟消息直接消费
                if (model.from == 5) {
                    // Messages with from 5 are consumed at once, even by consumers that would
                    // otherwise delay them.
                    WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                            "doDispatchSignalMessage [消费延迟信令] sigNo = [" + model.sign_no + "], from = " + model.from + " , " + consumer.getClass().getSimpleName());
                    consumer.onReceive(model, model.sign_no);
                } else if (isDelay) { //信令延迟处理，非实时消息，不进行消费
                    WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                            "doDispatchSignalMessage [信令延迟] sigNo = [" + model.sign_no + "], from = " + model.from);
                    // The return ends the whole loop. Example: handlers [A, B] where only B
                    // delays: A receives the model, B hands it to DelayScheduler, and any consumer
                    // after B gets nothing now.
                    DelayScheduler.getInstance().addSignal(model);
                    return;
                } else {
                    WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                            "doDispatchSignalMessage [消费非延迟信令] sigNo = [" + model.sign_no + "], from = " + model.from + " , " + consumer.getClass().getSimpleName());
                    consumer.onReceive(model, model.sign_no);
                }
            } catch (Exception e) {
                // Catching per consumer lets the remaining consumers still receive the model when
                // one throws.
                logger.e("Signal-RealDispatcher", "doDispatchSignalMessage exception: ", e);
            }
        }
    }

    public void dispatchSignalMessage(LcsModel model) {
        dispatchSignalMessageInner(model);
    }

    public void setReady(boolean ready) {
        // Setting false only changes the flag; messages arriving afterwards are buffered again.
        this.ready = ready;
        if (!ready) { //当前模块没有准备好（处理未缓存）
            return;
        }
        FilterLog.i("Signal-RealDispatcher", "ready [分发器就绪] 开始分发缓存信令");
        if (pendingMessages.isEmpty()) {
            return;
        }
        //对缓存未处理的信息进行分发
        List<LcsModel> pending = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (LcsModel model : pending) {
            // The replay calls doDispatchSignalMessage directly, so the interceptor is checked
            // again but isFiltered is not.
            doDispatchSignalMessage(model);
        }
    }

    /**
     * 过滤后进行信令分发
     */
    private void dispatchSignalMessageInner(LcsModel model) {
        if (model == null) {
            return;
        }
        if (isFiltered(model)) {
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher",
                    "dispatchSignalMessageInner [信令被过滤掉] sigNo = [" + model.sign_no + "], from = " + model.from);
            return;
        }
        doDispatchSignalMessage(model);
    }

    private void registerSignalConsumerInner(int signalNo, boolean isDelayV2, SignalConsumer handler) {
        // A null handler returns before the thread check, so it is ignored even on a background
        // thread.
        if (handler == null) { return; }
        if (!isOnMainThread()) {
            throw new PatchException("只能在主线程调用MessageDispatcher的方法");
        }
        //延迟数据字典
        if (isDelayV2) {
            // The delay code is recorded before the handler type is looked at, and it applies to
            // any handler kind.
            DelayCodes.addDelayCode(signalNo);
        }
        logger.e("Signal-RealDispatcher", "registerSignalConsumerInner【enter monitor】 sigNo = [" + signalNo + "]");
        class ConsumerRegistrar {
            void register(int code, SignalConsumer h) {
                LinkedList<SignalConsumer> handlers = consumersBySign.get(code);
                if (handlers == null) {
                    handlers = new LinkedList<>();
                    consumersBySign.put(code, handlers);
                }
                // Lists are created on first use. The contains check keeps a handler from being
                // added twice, because registerSignalConsumer calls this once per code and each
                // call registers every code of the consumer.
                if (h != null && !handlers.contains(h)) {
                    logger.e("Signal-RealDispatcher", "registerSignalConsumerInner 【信令注册】sigNo = [" + code + "]");
                    handlers.add(h);
                }
            }
        }
        ConsumerRegistrar r = new ConsumerRegistrar();
        //通用消费者
        if (!(handler instanceof LcsConsumer)) {
            // Plain consumers are stored under the given signalNo only.
            r.register(signalNo, handler);
            return;
        }
        //使用LcsConsumer好处一个注册多个信号
        LcsConsumer lcsSignalConsumer = ((LcsConsumer) handler);
        //使用信号号段匹配模式
        boolean isRangeDispatcher = lcsSignalConsumer.isUseSignalRangeMatchMode() &&
                lcsSignalConsumer.getRegisterCode().length == 2;
        int[] numbers = lcsSignalConsumer.getRegisterCode();
        // Range mode needs the flag and exactly two codes; a flagged consumer with any other
        // number of codes falls through to per-code registration.
        if (isRangeDispatcher) {
            logger.e("Signal-RealDispatcher", "registerSignalConsumerInner 【使用信令号段匹配模式注册】 sigNo = [" + signalNo + "]");
            //注意：信令分发主动权掌握在module手中，因此模块应该自己保证号段不会出现覆盖
            int sStart = numbers[0]; //信号号段开始
            int sEnd = numbers[numbers.length - 1]; //信号号段结束
            r.register(sStart, handler);
            // Example: codes {1000, 1999} store the handler under 1000 and map 1000 to 1999, so
            // queryConsumers routes any number from 1000 to 1999, both ends included.
            signalRangeMap.put(sStart, sEnd); //号段映射
            return;
        }
        //当前为LcsConsumer的普通注册
        for (int msgNo : numbers) { r.register(msgNo, handler); }
    }

    /**
     * 根据信令号或信令号段查询消费者
     */
    @NonNull
    private List<SignalConsumer> queryConsumers(LcsModel model, int signalNo) {
        // A model's sign_no takes precedence over the signalNo argument.
        int msgNo = model != null ? model.sign_no : signalNo;
        LinkedList<SignalConsumer> handlers = consumersBySign.get(msgNo);
        if (handlers != null && !handlers.isEmpty()) {
            // Copies the list so that callers can iterate it while registrations change.
            handlers = new LinkedList<>(handlers);
        } else {
            handlers = null;
        }
        if (handlers != null && !handlers.isEmpty()) {
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "queryConsumers 【bingo】通过严格信令号已查询到消费者 msgNo=[" + msgNo + "], 消费者数量: " + handlers.size());
        }
        if (handlers == null || handlers.isEmpty()) {
            WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "queryConsumers 通过严格信令号未查询到消费者，开始从信令号段查询 msgNo=[" + msgNo + "]");
            // SparseIntArray keeps keys in ascending order, so the lowest start whose range
            // contains msgNo wins and the search stops there.
            for (int index = 0; index < signalRangeMap.size(); index++) {
                int key = signalRangeMap.keyAt(index);
                int value = signalRangeMap.get(key);
                if (msgNo >= key && msgNo <= value) {
                    // Range consumers are stored under the start number, so the list is read from
                    // key, not msgNo.
                    handlers = consumersBySign.get(key);
                    if (handlers != null && !handlers.isEmpty()) {
                        handlers = new LinkedList<>(handlers);
                    } else {
                        handlers = null;
                    }
                    WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "queryConsumers 【bingo】通过信令号段查询到消费者 msgNo=[" + msgNo + "], key: " + key + " , 消费者数量: " + (handlers != null ? handlers.size() : 0));
                    break;
                }
            }
            //过滤号段注册问题：移除未使用号段匹配模式的消费者
            if (handlers != null && !handlers.isEmpty()) {
                WhitelistSignalFilter.logFiltered(model, "Signal-RealDispatcher", "queryConsumers , 过滤号段注册问题 msgNo=" + msgNo);
                // An exact registration at the start number shares this list. Example: X is
                // registered by code for 1000 and R covers 1000 to 1999; a query for 1500 drops X
                // but keeps R and any consumer that is not an LcsConsumer.
                List<SignalConsumer> filter = new ArrayList<>();
                for (SignalConsumer consumer : handlers) {
                    if (consumer instanceof LcsConsumer && !((LcsConsumer) consumer).isUseSignalRangeMatchMode()) {
                        filter.add(consumer);
                    }
                }
                // Only the copy is changed; the registered lists stay as they are.
                if (!filter.isEmpty()) { handlers.removeAll(filter); filter.clear(); }
            }
        }
        if (handlers == null) {
            // Callers can rely on a non-null list.
            return new ArrayList<>();
        }
        return handlers;
    }

    @MainThread
    @UiThread
    public void unregisterSignalConsumer(LcsConsumer handler) {
        if (handler == null) {
            return;
        }
        // Only the flag is checked here; the inner method also requires two codes before it
        // deletes the range mapping.
        boolean isRangeDispatcher = handler.isUseSignalRangeMatchMode();
        if (isRangeDispatcher) {
            // Only the start code is passed, and the inner method reads the codes from the
            // consumer again.
            int s = handler.getRegisterCode()[0];
            unregisterConsumerInner(s, handler);
            return;
        }
        for (int msgNo : handler.getRegisterCode()) {
            unregisterConsumerInner(msgNo, handler);
        }
    }

    @MainThread
    @UiThread
    public void unregisterConsumer(int signalNo, SignalConsumer handler) {
        unregisterConsumerInner(signalNo, handler);
    }

    /**
     * 信令号段映射注销处理
     */
    private void unregisterConsumerInner(int signalNo, SignalConsumer handler) {
        // The thread check runs before the null check, the reverse of the order in
        // registerSignalConsumerInner.
        if (!isOnMainThread()) {
            throw new PatchException("只能在主线程调用MessageDispatcher的方法");
        }
        if (handler == null) {
            return;
        }
        logger.e("Signal-RealDispatcher", "unregisterConsumerInner 【enter monitor】 sigNo = [" + signalNo + "]");
        class ConsumerRemover {
            void remove(int code, SignalConsumer h) {
                if (consumersBySign == null) {
                    return;
                }
                AbstractCollection<SignalConsumer> handlers = consumersBySign.get(code);
                if (handlers == null || handlers.isEmpty()) {
                    return;
                }
                for (SignalConsumer handler : handlers) {
                    // Matches by identity, while registration deduplicates with equals. The break
                    // right after remove stops the iteration over the changed list. An emptied
                    // list stays in the map, and queryConsumers treats it as no registration.
                    if (handler == h) {
                        handlers.remove(h);
                        break;
                    }
                }
            }
        }
        ConsumerRemover r = new ConsumerRemover();
        //普通的Module消费者移除
        if (!(handler instanceof LcsConsumer)) {
            r.remove(signalNo, handler);
            return;
        }
        LcsConsumer lcsSignalConsumer = ((LcsConsumer) handler);
        boolean isRangeDispatcher = lcsSignalConsumer.isUseSignalRangeMatchMode() &&
                lcsSignalConsumer.getRegisterCode().length == 2;
        int[] numbers = lcsSignalConsumer.getRegisterCode();
        if (isRangeDispatcher) {
            int sStart = numbers[0]; //信号号段开始
            r.remove(sStart, handler);
            // Deleting the mapping means numbers inside the range no longer match any range
            // registration.
            signalRangeMap.delete(sStart); //号段开始对应的结束需要清除
            return;
        }
        for (int msgNo : numbers) { r.remove(msgNo, handler); }
    }

    @MainThread
    @UiThread
    public void registerSignalConsumer(LcsConsumer handler) {
        if (handler == null) {
            return;
        }
        boolean isRangeDispatcher = handler.isUseSignalRangeMatchMode();
        if (isRangeDispatcher) {
            int s = handler.getRegisterCode()[0];
            // Range registrations pass false, so their codes are never added to DelayCodes here.
            registerSignalConsumerInner(s, false, handler);
            return;
        }
        for (int signalNo : handler.getRegisterCode()) {
            // Each code gets its own delay decision from the consumer.
            registerSignalConsumerInner(signalNo, handler.shouldDelayV2(signalNo), handler);
        }
    }

    /**
     * Returns this so the call can be chained; studentId is used later when raw messages are
     * parsed.
     */
    public RealSignalMessageDispatcher configure(long lessonId, long studentId) {
        this.lessonId = lessonId;
        this.studentId = studentId;
        return this;
    }

}
