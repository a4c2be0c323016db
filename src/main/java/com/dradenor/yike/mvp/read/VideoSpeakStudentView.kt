/*
 * Shows one student in a shared reading session: name, label and avatar images, a microphone icon
 * that swaps to an animation on loud sound, and a frame that hosts a pulled video SurfaceView. A
 * host calls setData first to hand over the video presenter and status manager, which also
 * registers a status listener. pullStream then records the uid and statuses, fills in the profile
 * and either subscribes to or drops the stream. Later status updates for the same uid re-run that
 * pull decision through the listener, and attaching to or detaching from the window re-adds or
 * removes the listener. hideSpeakView and clearAvatarLoadingAnimation act on the stream id saved
 * after the last successful subscribe.
 */
package com.dradenor.yike.mvp.read

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.utils.TextUtil
import com.baidu.homework.common.utils.ViewUtils
import com.baidu.homework.livecommon.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syronix.widget.SecureLottieAnimationView
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.allspeak.IBookSpeakServiceImpl
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.util.BgDrawableUtil
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import app.context.BelvoZoManager
import service.ServiceLocator
import logging.Logger

class VideoSpeakStudentView : RelativeLayout {
    /**
     * Built by setVideoListener; being lateinit, every use outside that method first checks
     * isInitialized.
     */
    private lateinit var userSpeakStatusChangeListener: UserStatusManager.UserStatusChangeListener
    lateinit var read_student_avatar: ImageView
    lateinit var read_student_label: ImageView
    lateinit var read_student_name: TextView
    lateinit var read_student_avatar_container: View
    lateinit var read_student_avatar_inner_container: View
    lateinit var read_speak_view: SecureLottieAnimationView
    lateinit var read_speak_view_iv: View
    lateinit var book_other_avatar: FrameLayout
    lateinit var book_other_reflash: View
    lateinit var book_other_nobody_tv: View
    lateinit var book_my_avatar: FrameLayout
    private val mLog = Logger("VideoSpeakStudentView", true)
    /**
     * Overwritten by each pullStream call and read by dealBookPullStream to choose the callback
     * subscribe or the blocking one.
     */
    var mIsAsync = false
    /**
     * Both lateinit fields are set only by setData, so any presenter use before setData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVideoPresenter: MvpVideoPlayerPresenter
    lateinit var mSpeakUserStatusManager: UserStatusManager
    /**
     * When true, dealBookPullStream returns before touching the presenter, so nothing is
     * subscribed or unsubscribed.
     */
    var mIsBookFeedBack = false
    var isPad = false
    /**
     * Makes the pad-only resizing in dealShowInfomation run once per view instance.
     */
    var hasSettAvatarPad = false
    lateinit var book_other_shape_iv: View
    /**
     * The three values stay at -1 until pullStream runs; the status listener compares updates
     * against them, e.g. saved 1/1 and an update with streamStatus 0 counts as a change.
     */
    var mLastUid: Long = -1
    var mLastOnlineStatus = -1
    var mLastStreamStatus = -1
    /**
     * Stays empty until a subscribe succeeds; hideSpeakView skips mute and unsubscribe while it is
     * empty, and clearAvatarLoadingAnimation matches ids against it.
     */
    var mLastStreamId = ""

    /**
     * Each constructor calls init, so the child views are bound whichever one inflation uses.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Looks up the service on each call; a missing service yields false, which makes the status
     * listener ignore every update.
     */
    fun hasInStudentBookSpeak(): Boolean {
        val bookSpeakService = ServiceLocator.getInstance().getService(IBookSpeakServiceImpl::class.java)
        return bookSpeakService?.hasInBookSpeak() ?: false
    }

    fun init() {
        // Passing this as root attaches the layout to this view, so the lookups below search the
        // inflated children.
        val inflateView = View.inflate(context, R.layout.view_student_read_layout, this)
        mLog.d("", "VideoSpeakStudentView init")
        read_student_avatar = inflateView.findViewById(R.id.read_student_avatar)
        read_student_avatar_inner_container = inflateView.findViewById(R.id.read_student_avatar_inner_container)
        read_student_label = inflateView.findViewById(R.id.read_student_label)
        read_speak_view = inflateView.findViewById(R.id.read_speak_view)
        read_speak_view_iv = inflateView.findViewById(R.id.read_speak_view_iv)
        read_student_name = inflateView.findViewById(R.id.read_student_name)
        read_student_avatar_container = inflateView.findViewById(R.id.read_student_avatar_container)
        book_other_avatar = inflateView.findViewById(R.id.book_other_avatar)
        read_student_avatar_container.background = BgDrawableUtil.createGradientBackground(Color.parseColor("#5643D3"), 15F)
        read_student_avatar_inner_container.background = BgDrawableUtil.createGradientBackground(Color.parseColor("#5643D3"), 15F)
        book_other_reflash = inflateView.findViewById(R.id.book_other_reflash)
        book_other_nobody_tv = inflateView.findViewById(R.id.book_other_nobody_tv)
        book_my_avatar = inflateView.findViewById(R.id.book_my_avatar)
        book_other_shape_iv = inflateView.findViewById(R.id.book_other_shape_iv)
        // Switch back to the static microphone icon once the animation ends
        read_speak_view.addAnimatorListener(object : AnimatorListenerAdapter() {
            // Fires when read_speak_view finishes, whether setMyStudentLevel or
            // setOtherStudentLevel started it.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mLog.d("tag5", "麦克风动画播放完毕了")
                read_speak_view_iv.visibility = VISIBLE
                read_speak_view.visibility = GONE
            }
        })
        // Read once here and used later by dealShowInfomation to apply the larger pad avatar size.
        isPad = DensityUtils.isPad(context)
        // The pixel radius is captured by the provider, while width and height are read on every
        // getOutline call, so the rounded rectangle follows resizes.
        val radius = DensityUtils.dp2px(6F)
        book_other_avatar.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }

        // Clip the other student's video to rounded corners
        book_other_avatar.clipToOutline = true
    }

    fun pullStream(
        streamId: String,
        isAsync: Boolean,
        onlineStatus: Int,
        streamStatus: Int,
        uid: Long,
        userName: String,
        labelUrl: String,
        avatarUrl: String
    ) {
        // State is saved before the two calls because the listener compares against it and
        // dealBookPullStream reads mIsAsync.
        mLastUid = uid
        mLastOnlineStatus = onlineStatus
        mLastStreamStatus = streamStatus
        mIsAsync = isAsync
        dealShowInfomation(uid, userName, labelUrl, avatarUrl)
        dealBookPullStream(streamId, onlineStatus, streamStatus)
    }

    /**
     * Shows the student's name, label and avatar.
     */
    fun dealShowInfomation(uid: Long, userName: String, labelUrl: String, avatarUrl: String) {
        val isSelf: Boolean
        mLog.i("tag5", "处理个人信息userName= $userName")
        if (isPad && !hasSettAvatarPad) {
            hasSettAvatarPad = true
            mLog.d("tag5", "pad设置宽高")
            // The casts require a ConstraintLayout parent for both views; any other parent type
            // throws ClassCastException.
            var layoutParams = read_student_avatar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = DensityUtils.dp2px(48.0F)
            layoutParams.height = DensityUtils.dp2px(48.0F)
            layoutParams.topMargin = DensityUtils.dp2px(16.0F)
            read_student_avatar.layoutParams = layoutParams
            layoutParams = read_student_avatar_container.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = DensityUtils.dp2px(3.0F)
            layoutParams.rightMargin = DensityUtils.dp2px(3.0F)
            read_student_avatar_container.layoutParams = layoutParams
        }
        // The student counts as self when uid equals BelvoZoManager's uid2; self hides the
        // other-video frame and shows book_my_avatar instead.
        if (uid == BelvoZoManager.getInstance().uid2) {
            isSelf = true
            read_student_name.setTextColor(Color.parseColor("#FFD271"))
            book_other_avatar.visibility = GONE
            book_my_avatar.visibility = VISIBLE

        } else {
            isSelf = false
            read_student_name.setTextColor(Color.parseColor("#FFFFFF"))
            book_other_avatar.visibility = VISIBLE
            book_my_avatar.visibility = GONE
        }
        // An empty name shows the nobody text instead of the shape, and read_student_name keeps
        // the visibility and text it already had.
        if (!TextUtil.isEmpty(userName)) {
            read_student_name.visibility = VISIBLE
            if (isSelf) {
                read_student_name.text = "我"
            } else {
                read_student_name.text = userName
            }
            read_speak_view_iv.visibility = VISIBLE
            book_other_nobody_tv.visibility = GONE
            book_other_shape_iv.visibility = VISIBLE
        } else {
            book_other_shape_iv.visibility = GONE
            book_other_nobody_tv.visibility = VISIBLE
        }
        // An empty label URL or avatar URL leaves that view with its earlier visibility and image.
        if (!TextUtil.isEmpty(labelUrl)) {
            read_student_label.visibility = VISIBLE
            Glide.with(context).load(labelUrl).into(read_student_label)
        }
        if (!TextUtil.isEmpty(avatarUrl)) {
            mLog.d("tag5", "avatarUrl= $avatarUrl")
            read_student_avatar_inner_container.visibility = VISIBLE
            // The avatar is loaded as a circle-cropped bitmap, and the error drawable is shown if
            // loading fails.
            Glide.with(context).asBitmap().load(avatarUrl).apply(RequestOptions.circleCropTransform().error(R.drawable.half_mvp_live_other_stu_avatar)).into(read_student_avatar)

        }
    }

    /**
     * Pulls the stream when the student is online and streaming, otherwise stops it.
     */
    fun dealBookPullStream(streamId: String, onlineStatus: Int, streamStatus: Int) {
        if (mIsBookFeedBack) {
            mLog.i("tag5", "回放不拉流")
            return
        }
        // Both statuses must equal 1 to subscribe; any other pair, such as online 1 with stream 0,
        // goes to the unsubscribe branch.
        if (onlineStatus == 1 && streamStatus == 1) {
            mLog.i("tag5", "开始拉流streamId= $streamId")
            // In the callback form, mLastStreamId is set only once the presenter hands back a
            // SurfaceView.
            if (mIsAsync) {
                mVideoPresenter.subscribeStreamIdAsync(streamId, "", 0, false) {
                    mLastStreamId = streamId
                    dealOrAddViewView(it)
                }
            } else {
                // If subscribeStreamId throws, the exception is logged, and mLastStreamId and the
                // frame are left unchanged.
                try {
                    val createStreamResult = mVideoPresenter.subscribeStreamId(streamId, "")
                    mLastStreamId = streamId
                    dealOrAddViewView(createStreamResult)
                } catch (e: Exception) {
                    mLog.i("tag5", "拉流出现异常")
                }
            }
        } else {
            mLog.i("tag5", "取消拉流")
            // Dropping the stream hides the video frame and brings back the avatar placeholder.
            mVideoPresenter.unsubscribeStreamId(streamId)
            book_other_avatar.visibility = GONE
            read_student_avatar_inner_container.visibility = VISIBLE
        }
    }

    /**
     * Moves the stream's view from any previous parent into the avatar frame.
     */
    fun dealOrAddViewView(surfaceView: SurfaceView) {
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the SurfaceView is detached first.
        if (surfaceView.parent != null) {
            val view: ViewGroup = surfaceView.parent as ViewGroup
            view.removeView(surfaceView)
            mLog.i("tag5", "移除view")
        }
        // The frame is made visible here even if dealShowInfomation hid it for the own student.
        book_other_avatar.visibility = VISIBLE
        val frameLayout = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        book_other_avatar.addView(surfaceView, frameLayout)
    }

    /**
     * Removes the pulled stream's view and stops the stream.
     */
    fun hideSpeakView() {
        val bookAvatarChildCount = book_other_avatar.childCount
        mLog.i("tag5", "移除学生组件bookAvatarChildCount= $bookAvatarChildCount")
        // The SurfaceView is removed only when the frame holds exactly three children and the
        // third is a SurfaceView; otherwise the children stay.
        if (bookAvatarChildCount == 3) {
            val childAt = book_other_avatar.getChildAt(2)
            if (childAt is SurfaceView) {
                ViewUtils.removeView(childAt)
                mLog.i("tag5", "取消互动时移除SurfaceView")
            }
        }
        if (!TextUtil.isEmpty(mLastStreamId)) {
            // Muting runs before unsubscribing and uses the same saved id; the 3 is passed through
            // as given.
            mVideoPresenter.muteId(true, mLastStreamId, 3)
            mVideoPresenter.unsubscribeStreamId(mLastStreamId)
        }
    }

    /**
     * Re-pulls the stream when the shown student's online or stream status changes.
     */
    fun setVideoListener() {
        // Extending the default implementation means only onUserStatusUpdate needs overriding.
        userSpeakStatusChangeListener = object : UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            override fun onUserStatusUpdate(item: UserStatusManager.UserItem) {
                super.onUserStatusUpdate(item)
                // Updates for other uids, or any update while the book-speak service reports
                // false, are ignored.
                if (item.uid == mLastUid && hasInStudentBookSpeak()) {
                    // Repeats of the saved statuses are dropped, so only a real change re-runs
                    // dealBookPullStream, after first updating the saved pair.
                    if (item.onlineStatus != mLastOnlineStatus || item.streamStatus != mLastStreamStatus) {
                        mLastOnlineStatus = item.onlineStatus
                        mLastStreamStatus = item.streamStatus
                        mLog.i("tag5", "onUserStatusUpdate onlineStatus= ${item.onlineStatus}  streamStatus= ${item.streamStatus}  nickName= ${item.nickName} item.streamId= ${item.streamId}")
                        dealBookPullStream(item.streamId, item.onlineStatus, item.streamStatus)
                    }
                }
            }
        }
        // The new listener is registered at once; setData removes any earlier one before calling
        // here.
        mSpeakUserStatusManager.addChangeListener(userSpeakStatusChangeListener)
    }

    private fun removeStatusListener() {
        // Does nothing before setData has run, because one of the two lateinit fields is still
        // unset.
        if (::userSpeakStatusChangeListener.isInitialized && ::mSpeakUserStatusManager.isInitialized) {
            mSpeakUserStatusManager.removeChangeListener(userSpeakStatusChangeListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps the listener registered only once, even when
        // setVideoListener has already added it.
        if (::userSpeakStatusChangeListener.isInitialized && ::mSpeakUserStatusManager.isInitialized) {
            removeStatusListener()
            mSpeakUserStatusManager.addChangeListener(userSpeakStatusChangeListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching unregisters the listener, so status updates stop reaching a view that is off
        // screen.
        removeStatusListener()
    }

    fun setData(videoPresenter: MvpVideoPlayerPresenter, userStatusManager: UserStatusManager, mIsBookFeedBack: Boolean) {
        // The old listener is removed while the old manager is still stored; replacing the fields
        // first would leave it registered on that manager.
        removeStatusListener()
        this.mVideoPresenter = videoPresenter
        this.mSpeakUserStatusManager = userStatusManager
        this.mIsBookFeedBack = mIsBookFeedBack
        setVideoListener()
    }

    /**
     * Plays the microphone animation when the own sound level is loud enough.
     */
    fun setMyStudentLevel(soundLevel: Float) {
        // The threshold is strict, so a level equal to the constant does nothing, and a running
        // animation is not restarted.
        if (soundLevel > BigReaderStateUtil.maxVolumeConstant) {
            if (!read_speak_view.isAnimating) {
                read_speak_view_iv.visibility = GONE
                read_speak_view.visibility = VISIBLE
                mLog.i("tag5", "开始播放自己的麦克风动画")
                read_speak_view.playAnimation()
            }
        }
    }

    /**
     * Plays the microphone animation when the other student's sound level is loud enough.
     */
    fun setOtherStudentLevel(soundLevel: Float, streamId: String) {
        // This shares read_speak_view with setMyStudentLevel, so whichever call starts the
        // animation first plays it, and the other call is skipped until it ends.
        if (soundLevel > BigReaderStateUtil.maxVolumeConstant) {
            if (!read_speak_view.isAnimating) {
                read_speak_view_iv.visibility = GONE
                read_speak_view.visibility = VISIBLE
                mLog.i("tag5", "开始播放麦克风动画streamId= $streamId soundLevel= $soundLevel")
                read_speak_view.playAnimation()
            }
        }
    }

    /**
     * Unmutes the stream and hides the avatar placeholder once the current stream is shown.
     */
    fun clearAvatarLoadingAnimation(streamId: String) {
        // Any given id is unmuted, but the placeholder is hidden only when the id matches the last
        // subscribed stream.
        mVideoPresenter.muteId(false, streamId, 3)
        if (streamId == mLastStreamId) {
            read_student_avatar_inner_container.visibility = GONE
        }
    }
}
