package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.baidu.homework.common.net.backend.BackendStub;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @After
    public void tearDown() {
        BackendStub.reset();
    }

    /** Runs the main looper until the listener has been called (responses arrive there). */
    private static void awaitOn(AtomicReference<?>... refs) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (AtomicReference<?> r : refs) {
                if (r.get() != null) return;
            }
            Thread.sleep(10);
        }
    }

    private <T> Object[] post(InputBase input) throws InterruptedException {
        AtomicReference<T> ok = new AtomicReference<>();
        AtomicReference<NetError> err = new AtomicReference<>();
        Net.post(context, input, new Net.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                ok.set(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                err.set(error);
            }
        });
        awaitOn(ok, err);
        return new Object[]{ok.get(), err.get()};
    }

    @Test
    public void grayLevelRoundTripFillsTheModel() throws Exception {
        Object[] r = post(GrayLevel.Input.buildInput());
        assertNull(r[1]);
        GrayLevel gray = (GrayLevel) r[0];
        assertNotNull(gray);
        assertTrue(gray.userCenter.h5url.endsWith("/static/usercenter.html"));
        assertEquals(2, gray.discoveryInfo.tabList.size());
        assertEquals("老师动态", gray.discoveryInfo.tabList.get(0).name);
        assertEquals("POST", BackendStub.requests().get(0).method);
        assertEquals(GrayLevel.Input.URL, BackendStub.requests().get(0).path);
    }

    @Test
    public void nonZeroErrNoReachesTheErrorListener() throws Exception {
        BackendStub.put(GrayLevel.Input.URL, "{\"errNo\":52901,\"errstr\":\"标签已满\",\"data\":{}}");
        Object[] r = post(GrayLevel.Input.buildInput());
        assertNull(r[0]);
        NetError error = (NetError) r[1];
        assertNotNull(error);
        assertEquals(52901, error.getErrorCode().getErrorNo());
        assertEquals("标签已满", error.getErrorCode().getErrorInfo());
    }

    @Test
    public void knownServerNumberMapsToTheSharedCode() throws Exception {
        BackendStub.put(GrayLevel.Input.URL, "{\"errNo\":1,\"errstr\":\"bad\",\"data\":{}}");
        NetError error = (NetError) post(GrayLevel.Input.buildInput())[1];
        assertTrue(error.getErrorCode() == ErrorCode.PARAM_ERROR);
    }

    @Test
    public void httpErrorReachesTheErrorListener() throws Exception {
        InputBase input = new InputBase();
        input.__url = "/no/such/path";
        input.__aClass = GrayLevel.class;
        NetError error = (NetError) post(input)[1];
        assertNotNull(error);
        assertEquals(ErrorCode.CLIENT_SERVER_EXCEPTION, error.getErrorCode());
        assertEquals("HTTP 404", error.getMessage());
    }

    @Test
    public void unreadableDataIsAParseError() throws Exception {
        BackendStub.put(GrayLevel.Input.URL, "{\"errNo\":0,\"data\":{\"discoveryInfo\":\"not an object\"}}");
        NetError error = (NetError) post(GrayLevel.Input.buildInput())[1];
        assertEquals(ErrorCode.CLIENT_PARSE_EXCEPTION, error.getErrorCode());
    }

    @Test
    public void requestStaysPendingUntilItsListenerRan() throws Exception {
        AtomicReference<GrayLevel> ok = new AtomicReference<>();
        AtomicReference<Integer> pendingInListener = new AtomicReference<>();
        Net.post(context, GrayLevel.Input.buildInput(), new Net.SuccessListener<GrayLevel>() {
            @Override
            public void onResponse(GrayLevel response) {
                pendingInListener.set(Net.pendingRequests());
                ok.set(response);
            }
        }, null);
        assertEquals(1, Net.pendingRequests());
        awaitOn(ok);
        assertEquals(Integer.valueOf(1), pendingInListener.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Net.pendingRequests());
    }

    @Test
    public void cancelledRequestCallsNoListener() throws Exception {
        AtomicReference<Object> any = new AtomicReference<>();
        Net.post(context, GrayLevel.Input.buildInput(), new Net.SuccessListener<GrayLevel>() {
            @Override
            public void onResponse(GrayLevel response) {
                any.set(response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                any.set(error);
            }
        });
        Net.cancelByContextRef(context);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(any.get());
    }
}
