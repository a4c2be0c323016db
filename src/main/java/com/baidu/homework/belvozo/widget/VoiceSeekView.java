/*
 * Builds a voice playback bar from a play button, a BanSeekBar with banClick turned on, and a
 * duration label; every constructor inflates it through initView. The owner drives it: setMax and
 * setProgress move the bar, setDuration writes the length as m:ss, and setPlayStatus swaps the
 * button between play, stop and a spinning loading icon. Status changes are posted to a
 * main-thread handler, so mPlayStatus and isPlay reflect a status only after its runnable has run.
 * invalidateWidth waits for a child's layout, then sizes this view between two fifths and all of
 * that child's width according to the clip length in seconds.
 */
package com.baidu.homework.belvozo.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Timer;

/**
 * 播放进度条
 */
public class VoiceSeekView extends LinearLayout {
    /**
     * Patch hook read by each PatchProxy.proxy call below; when a proxy reports isSupported, the
     * method returns early and the body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView armLong;                                             //时长显示
    /**
     * Values handled by setPlayStatus; any other value leaves the button and mPlayStatus
     * unchanged.
     */
    public static final int STATUS_STOP = 0;
    public static final int STATUS_PLAY = 1;
    public static final int STATUS_LOAD = 2;
    /**
     * Written only inside runnables posted by setPlayStatus, so it lags behind a call made just
     * before.
     */
    int mPlayStatus = STATUS_STOP ;
    ImageView playButton;                                             //播放按钮
    MediaPlayer mediaPlay;                                            //播放对象
    /**
     * True between the seek bar's onStartTrackingTouch and onStopTrackingTouch callbacks.
     */
    boolean isSeekBarChanging;                                      //是否拖动拖动条进行播放位置的改变
    Timer timer;

    BanSeekBar seekBar;                                          //滑动条（这个是不能拖动的）
    /**
     * Last value passed to setProgress, returned by getCurrentPosition without asking the bar.
     */
    public int currentPosition = 0;                                                   //记录播放位置
    private Context context;
    View.OnClickListener seekBarOnclick;
    RotateAnimation rotate;
    RelativeLayout relativeLayout;

    SeekViewListener seekViewListener;

    public interface SeekViewListener {
    }

    public void setSeekViewListener(SeekViewListener listener) {
    }


    public VoiceSeekView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VoiceSeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public VoiceSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15191, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // The layout is inflated into this view, so the ids below are looked up among its own
        // children.
        inflate(getContext(), R.layout.live_common_voice_view_layout, this);
        relativeLayout = findViewById(R.id.rl_layout);
        seekBar = (BanSeekBar) this.findViewById(R.id.playSeekBar);
        seekBar.banClick(true);
        armLong = (TextView) this.findViewById(R.id.arm_long);
        playButton = (ImageView) this.findViewById(R.id.playButton);
        // A tap anywhere in the container is forwarded to the play button with performClick, so
        // both share the button's click handling.
        seekBarOnclick = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15200, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                playButton.performClick();
            }
        };
        relativeLayout.setOnClickListener(seekBarOnclick);

        playButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15201, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
            }
        });


        // Only the tracking callbacks have an effect, toggling isSeekBarChanging; progress changes
        // and onBanTouch do nothing here.
        seekBar.setOnBanSeekBarChangeListener(new BanSeekBar.OnBanSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15203, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 15204, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                isSeekBarChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 15205, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                isSeekBarChanging = false;
            }

            @Override
            public void onBanTouch() {

            }
        });


    }


    /**
     * One handler on the main looper, shared by all instances, lets setPlayStatus be called from
     * any thread while the views are touched only on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 设置播放状态UI
     *
     * @param status： 播放状态 STATUS_STOP：停止    STATUS_PLAY:播放中    STATUS_LOAD:准备播放
     */
    public void setPlayStatus(final int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 15190, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15199, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // STOP and PLAY both clear any loading spin before showing their own icon.
                if (status == STATUS_STOP) {
                    mPlayStatus = STATUS_STOP;
                    playButton.setImageResource(R.drawable.live_common_btn_play);
                    playButton.clearAnimation();
                } else if (status == STATUS_PLAY) {
                    playButton.setImageResource(R.drawable.live_common_btn_stop);
                    playButton.clearAnimation();
                    mPlayStatus = STATUS_PLAY;
                } else if (status == STATUS_LOAD) {
                    mPlayStatus = STATUS_LOAD;
                    playButton.setImageResource(R.drawable.live_common_play_load);

                    // The rotation is built on the first LOAD and reused afterwards. It is a full
                    // linear turn about the icon's centre every 1500 ms, repeating until
                    // clearAnimation.
                    if (rotate == null) {
                        rotate = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        LinearInterpolator lin = new LinearInterpolator();
                        rotate.setInterpolator(lin);
                        rotate.setDuration(1500);//设置动画持续时间
                        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
                        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                        rotate.setStartOffset(0L);//执行前的等待时间
                    }
                    playButton.startAnimation(rotate);
                }
            }
        });
    }

    /**
     * Reads the last applied status, so it becomes true only after a posted STATUS_PLAY has run.
     */
    public boolean isPlay() {
        return mPlayStatus == STATUS_PLAY;
    }

    public int getMax() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15194, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return seekBar.getMax();
    }

    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 15193, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        seekBar.setMax(max);
    }

    /**
     * Caches the raw position before handing it to the bar. The bar clamps to its max, but
     * currentPosition keeps the value as passed.
     */
    public void setProgress(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15192, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentPosition = position;
        seekBar.setProgress(position);
    }

    /**
     * 设置播放总时长
     */
    public void setDuration(int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 15195, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getFormatString reads the value as seconds, so 75 is shown as 1:15.
        armLong.setText(getFormatString(duration));
    }

    /**
     * 格式化String
     */
    private String getFormatString(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 15198, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Under a minute the seconds are padded to two digits, so 7 gives 0:07 and 42 gives 0:42.
        // A negative value is not padded, so -5 gives 0:-5.
        if (time < 60) {
            return "0:" + (time >= 0 && time < 10 ? "0" + time : time + "");
        }
        // From a minute up, minutes are not padded and can exceed 59; 125 gives 2:05 and 3600
        // gives 60:00.
        if (time >= 60) {
            int minutes = time / 60;
            int seconds = time % 60;

            return minutes + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
        }
        return "" + time;
    }

    public void setMadiaPlay(MediaPlayer mPlay) {
        this.mediaPlay = mPlay;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void invalidateWidth(final View child, final int second) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(second)}, this, changeQuickRedirect, false, 15196, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The child's width is not known until layout, so sizing waits for a global-layout
        // callback and then uses the child's measured width as the reference.
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15206, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VoiceSeekView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                invalidateWidth(child.getWidth(), second);
            }
        });
    }

    /**
     * 根据时长调整控件宽度
     */
    void invalidateWidth(int screenwidth, int second) {
        // Clips of 60 seconds or more leave the current width unchanged.
        if (PatchProxy.proxy(new Object[]{new Integer(screenwidth), new Integer(second)}, this, changeQuickRedirect, false, 15197, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || second >= 60) {
            return;
        }
        int width = -1;
        // Up to 10 seconds, including zero or negative values, the view takes two fifths of the
        // reference width; 1000 px gives 400.
        if (second <= 10) {
            width = screenwidth * 2 / 5;
        }
        // From 11 to 59 seconds the width grows linearly over the remaining three fifths in 50
        // steps. With 1000 px and 35 s this gives 400 + 600 * 25 / 50 = 700, and 59 s gives 988.
        if (second > 10 && second < 60) {
            int init = screenwidth * 2 / 5;
            int six = screenwidth - init;
            width = init + (six * (second - 10)) / 50;
        }
        // Height is forced to MATCH_PARENT along with the computed width, and setLayoutParams
        // requests a new layout pass.
        ViewGroup.LayoutParams layout = getLayoutParams();
        layout.width = width;
        layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layout);
    }

}
