/*
 * Wraps CountDownTimer so that its ticks and finish are forwarded to a CountDownListener held only
 * through a WeakReference, which leaves the listener free to be collected while the timer is still
 * scheduled. It also tracks whether a countdown is running and the last reported remaining time.
 * setListener has to be called before the first tick or finish, since both callbacks read the
 * listener field directly.
 */
package com.baidu.homework.activity.user;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakCountDownTimer extends CountDownTimer {
	
    public static ChangeQuickRedirect changeQuickRedirect;
	private WeakReference<CountDownListener> listener ;
	/**
	 * Set by startCountDown and on each tick, and cleared by stopCountDown and onFinish.
	 */
	private boolean running = false;
	private long millisRemaining;

	public WeakCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public void startCountDown(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		running = true;
		millisRemaining = 0L;
		start();
	}
	
	public void stopCountDown(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		// cancel does not invoke onFinish, so running has to be cleared here.
		cancel();
		running = false;
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public void setListener(CountDownListener lis) {
        if (PatchProxy.proxy(new Object[]{lis}, this, changeQuickRedirect, false, 3516, new Class[]{CountDownListener.class}, Void.TYPE).isSupported) {
            return;
        }
		listener = new WeakReference<>(lis);
	}

	@Override
	public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
		running = false;
		// A listener that has been collected is skipped silently.
		if(listener.get() != null)
			listener.get().onFinish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 3520, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		running = true;
		millisRemaining = millisUntilFinished;
		if(listener.get() != null)
			listener.get().onTick(millisUntilFinished);
	}
	
	/**
	 * Callbacks forwarded from the timer. The tick is delivered as onTick.
	 */
	public interface CountDownListener{
		public void onTick(long millisUntilFinished);
		public void onFinish();
	}

}
