/*
 * Inflates its layout over the video and, like the whole-page status, keeps the current Status and
 * sets what shows in showPlayStatus. STATUS_ERROR and STATUS_NO_NET share one message block, whose
 * words are picked by the status. A tap on that block goes straight to the retry listener with no
 * status check. setType stores the type and changes nothing shown here.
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
 * Status laid over the video picture: hidden, loading, an error or no network; the last two
 * retry when tapped. The listener hears every change.
 */
public class PlayerSurfaceStatusLayout extends FrameLayout {

    public enum Status {
        STATUS_HIDE, STATUS_LOADING, STATUS_ERROR, STATUS_NO_NET
    }

    public interface StatusListener {
        void onStatusChanged(Status status);
    }

    private Status status = Status.STATUS_HIDE;
    private View loadingView;
    private View messageView;
    private TextView messageText;
    private OnClickListener retryListener;
    private StatusListener statusListener;
    private int type;

    public PlayerSurfaceStatusLayout(Context context) {
        this(context, null);
    }

    public PlayerSurfaceStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_playback_surface_status_layout, this, true);
        loadingView = findViewById(R.id.ll_playback_surface_loading);
        messageView = findViewById(R.id.ll_playback_surface_message);
        messageText = findViewById(R.id.tv_playback_surface_message);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the whole-page layout there is no status check: showPlayStatus leaves the
                // message block visible only for error or no-net, so a tap comes from one of
                // those.
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        showPlayStatus(Status.STATUS_HIDE);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(OnClickListener retry, StatusListener listener) {
        this.retryListener = retry;
        this.statusListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void showPlayStatus(Status status) {
        this.status = status;
        setVisibility(status == Status.STATUS_HIDE ? GONE : VISIBLE);
        loadingView.setVisibility(status == Status.STATUS_LOADING ? VISIBLE : GONE);
        // Both failure states share the block: STATUS_NO_NET shows it with the no-network words,
        // STATUS_ERROR with the error words.
        boolean message = status == Status.STATUS_ERROR || status == Status.STATUS_NO_NET;
        messageView.setVisibility(message ? VISIBLE : GONE);
        // The words are set only when the block shows; a hidden block keeps its last words until
        // the next failure.
        if (message) {
            messageText.setText(status == Status.STATUS_NO_NET ? R.string.live_playback_status_no_net
                    : R.string.live_playback_status_error);
        }
        // Every call notifies, including a repeat of the current status.
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
