/*
 * Plays a banner's short video over its cover image inside a rounded container, with a sound
 * toggle, and drives the owning BannerViewPager. The caller must call setData and setViewPager
 * before addVideoView, because addVideoView reads mData.shortVideoUrl and the player callbacks
 * call the pager. addVideoView moves a VideoView into this banner and starts it. One second after
 * rendering starts, the cover and pause icon are hidden; on completion or error the cover returns
 * and the pager advances. The sound setting is kept in the static BannerVideoState.voiceOn, so it
 * carries across banners, and visibleHomePage restores the idle cover look.
 */
package com.baidu.homework.activity.live.main.banner;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.baidu.homework.activity.live.main.RoundRelativeLayout;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Indexoperatedata;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

public class BannerVideoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private BannerViewPager mBannerViewPager;
    /**
     * Set only once the current video is prepared; null before that, which the sound toggle checks
     * for.
     */
    private MediaPlayer mMediaPlayer;
    private FrameLayout mVideoContainer;
    private ImageView mPauseIv;
    private RecyclingImageView mImageIv;
    private FrameLayout mRootView;
    /**
     * Banner item from setData; addVideoView reads its shortVideoUrl.
     */
    private Indexoperatedata.BannerListItem mData;
    private ToggleButton mVoiceTg;

    public BannerVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * The only constructor calls this; it inflates the video layout into this view and sizes the
     * pause icon and video container from the screen width.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1602,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        mRootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_homepage_video_banner, this, true);
        ((RoundRelativeLayout) mRootView.findViewById(R.id.banner_round_fl)).setRoundLayoutRadius(
                DensityUtils.dp2px(4));
        mImageIv = mRootView.findViewById(R.id.banner_first_frame);
        mPauseIv = mRootView.findViewById(R.id.banner_video_pause_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPauseIv.getLayoutParams();
        // Banner height from the width left after 16dp side margins, in a 300:656 ratio;
        // multiplying before dividing keeps integer precision. E.g. a 1080px screen with dp2px(16)
        // = 48 gives (1080 - 96) * 300 / 656 = 450.
        int mHeight = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(16) * 2) * 300 / 656;
        // Centers the 44dp pause icon vertically within the top 22/30 of the banner height. With
        // height 450 and dp2px(44) = 132: (330 - 132) / 2 = 99.
        layoutParams.topMargin = (mHeight * 22 / 30 - DensityUtils.dp2px(44)) / 2;
        mPauseIv.setLayoutParams(layoutParams);
        mVideoContainer = mRootView.findViewById(R.id.banner_surface_view_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        // The video container is 5px taller than the computed banner height, 455 in the example
        // above.
        params.height = mHeight + 5;
        mVideoContainer.setLayoutParams(params);
        mVoiceTg = mRootView.findViewById(R.id.view_banner_video_voice_tg);
        mVoiceTg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1606,
                        new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Writes the shared setting first so later videos start at the chosen volume, then
                // applies it to the current player if one is prepared.
                BannerVideoState.voiceOn = isChecked;
                if (mMediaPlayer != null) {
                    try {
                        if (isChecked){
                            mMediaPlayer.setVolume(1, 1);
                        } else {
                            mMediaPlayer.setVolume(0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 视频音量报错时，不影响其他
                    }
                }

            }
        });
    }

    public BannerVideoView addVideoView(final VideoView videoView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoView}, this, changeQuickRedirect, false,
                1604, new Class[]{VideoView.class}, BannerVideoView.class);
        if (proxyResult.isSupported){
            return (BannerVideoView) proxyResult.result;
        }
        // A View can have only one parent, so a reused VideoView is detached before addView;
        // removeAllViews clears every child of that old parent.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        // Syncs the toggle to the shared setting; if the state changes, the listener above fires
        // and updates any stored player.
        mVoiceTg.setChecked(BannerVideoState.voiceOn);
        mVideoContainer.addView(videoView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1607,
                        new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Volume can only be set once a MediaPlayer exists, so the shared setting is
                // applied here on prepare.
                mMediaPlayer = mp;
                if (BannerVideoState.voiceOn){
                    mMediaPlayer.setVolume(1, 1);
                } else {
                    mMediaPlayer.setVolume(0, 0);
                }
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false,
                                1608, new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class);
                        if (proxyResult.isSupported){
                            return (boolean) proxyResult.result;
                        }

                        // The 1000ms delay keeps the cover image on screen for a second after the
                        // first frame renders, before revealing the video and the sound toggle.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                            1609, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    mVoiceTg.setVisibility(VISIBLE);
                                    mImageIv.setVisibility(GONE);
                                    mPauseIv.setVisibility(GONE);
                                }
                            }, 1000);
                        }
                        // Returns true for every info event, rendering start or not.
                        return true;
                    }
                });
                // Stops the pager auto-scroll while the video plays; completion or error advances
                // the pager instead.
                mBannerViewPager.stopAutoScroll();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1610,
                        new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                mImageIv.setVisibility(View.VISIBLE);
                mBannerViewPager.gotoNextPage();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mp, what, extra}, this, changeQuickRedirect, false,
                1611, new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class);
                if (proxyResult.isSupported){
                    return (boolean) proxyResult.result;
                }
                mImageIv.setVisibility(View.VISIBLE);
                mBannerViewPager.gotoNextPage();
                // Returning true marks the error handled, so VideoView does not also call the
                // completion listener and gotoNextPage runs once.
                return true;
            }
        });
        // Starts loading and playback; the prepared listener fires once the source is ready.
        videoView.setVideoPath(mData.shortVideoUrl);
        videoView.start();
        // Returns this so the call can be chained.
        return this;
    }

    /**
     * Stores the item for addVideoView and binds its bannerImage as the cover, center-cropped,
     * with the same fallback drawable for both drawable arguments.
     */
    public void setData(final Indexoperatedata.BannerListItem data1) {
        if (PatchProxy.proxy(new Object[]{data1}, this, changeQuickRedirect, false, 1605,
                new Class[]{Indexoperatedata.BannerListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        mData = data1;
        mImageIv.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
        mImageIv.bind(data1.bannerImage, R.drawable.live_main_banner, R.drawable.live_main_banner);
    }

    /**
     * Plain setter with no patch check; it must run before any video callback, since they all use
     * mBannerViewPager.
     */
    public void setViewPager(BannerViewPager bannerViewPager) {
        mBannerViewPager = bannerViewPager;
    }

    public void visibleHomePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1603,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores the idle look: cover and pause icon shown, sound toggle hidden until a video
        // renders again.
        if (mImageIv != null) {
            mImageIv.setVisibility(View.VISIBLE);
            mPauseIv.setVisibility(View.VISIBLE);
            mVoiceTg.setVisibility(GONE);
        }
    }
}
