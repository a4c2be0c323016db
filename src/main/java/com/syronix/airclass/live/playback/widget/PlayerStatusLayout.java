/*
 * Inflates its status layout into itself, keeps the current Status and switches which child shows
 * in showPlayStatus, the only method that changes the status. The constructor calls
 * showPlayStatus(STATUS_HIDE) before setListener can run, so no listener hears that first change;
 * a listener set later hears every later one. The error block's tap reaches the retry listener
 * only while the status is STATUS_ERROR. setType only swaps the loading words.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.lib_teaching_ui.R;

/**
 * Whole-page status of a playback screen: hidden, loading, or an error with a retry tap. The
 * listener hears every change.
 */
public class PlayerStatusLayout extends FrameLayout {

    public enum Status {
        STATUS_HIDE, STATUS_LOADING, STATUS_ERROR
    }

    public interface StatusListener {
        void onStatusChanged(Status status);
    }

    private Status status = Status.STATUS_HIDE;
    private View loadingView;
    private View errorView;
    private TextView loadingText;
    private OnClickListener retryListener;
    private StatusListener statusListener;
    /** 0: normal lesson, 1: small-math lesson (its own loading words). */
    private int type;

    public PlayerStatusLayout(Context context) {
        this(context, null);
    }

    public PlayerStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_playback_status_layout, this, true);
        loadingView = findViewById(R.id.ll_playback_status_loading);
        errorView = findViewById(R.id.ll_playback_status_error);
        loadingText = findViewById(R.id.tv_playback_status_loading);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is passed on only in the error state and only once a retry listener is
                // set; otherwise it is dropped.
                if (status == Status.STATUS_ERROR && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        // Starts hidden, so the layout is GONE until a status is shown; no listener is set yet to
        // hear this.
        showPlayStatus(Status.STATUS_HIDE);
    }

    public void setType(int type) {
        this.type = type;
        // Only type 1 picks the math loading words; 0 or any other value gets the normal words.
        loadingText.setText(type == 1 ? R.string.live_playback_status_loading_math : R.string.live_playback_status_loading);
    }


    /** retry runs when the error state is tapped; listener hears each status change. */
    public void setListener(OnClickListener retry, StatusListener listener) {
        this.retryListener = retry;
        this.statusListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void showPlayStatus(Status status) {
        this.status = status;
        // The whole layout is GONE only for STATUS_HIDE; for loading or error it is visible with
        // exactly one of the two blocks showing.
        setVisibility(status == Status.STATUS_HIDE ? GONE : VISIBLE);
        loadingView.setVisibility(status == Status.STATUS_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.STATUS_ERROR ? VISIBLE : GONE);
        // Called even when the status is unchanged, so showing STATUS_LOADING twice notifies
        // twice.
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
