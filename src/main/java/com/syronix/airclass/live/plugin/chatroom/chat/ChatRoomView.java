/*
 * Builds the chat panel of a lesson as a RelativeLayout: a pull-to-refresh message list with a
 * new-message tip, a hot-word popup, a tap-to-type field, a teacher-only filter, a mute banner, an
 * optional focus side plugin and an optional consult button. The ChatRoomMessageManager passed to
 * the constructor is the single source of messages, mute mode, room info and callback. Its side
 * drives updates through notifyDataSetChange, errorRefresh, shouldShowNewMsgBtn, upDateShutUpTv
 * and updateShutUpStatus. Typing goes to an InputDialog for playback lessons and to an
 * OfflineEvent popup otherwise. The constructor runs initView before initData, and release nulls
 * input and roomPresenter, which most methods dereference, so it has to be the last call.
 */
package com.syronix.airclass.live.plugin.chatroom.chat;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.model.v1.Pullmessage;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.WindowUtils;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.side.SidePlugin;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.KeyboardHelper;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.chatroom.widget.InputDialog;

import java.util.ArrayList;

import app.chat.ChatRoomCallback;
import app.chat.ChatRoomInfo;
import app.context.BelvoZoManager;
import app.live.lesson.LessonType;
import app.belvozo.CountDownParams;
import app.belvozo.ParentViewProvider;
import stat.StatLogger;
import fenvilia.TeachingDrawableHelper;
import logging.DebugLogger;

public class ChatRoomView extends RelativeLayout {
    private ImageView mIvConsult;
    private ListView listView;
    /**
     * Adapter built over the manager's display message list; notifyDataSetChange hands it that
     * list again, and release nulls it.
     */
    private ActivityNavigator listAdapter;
    private TextView mSendEditText;
    /**
     * Hot-word popup, built on first show in showHotWordDialogRecently and reused afterwards.
     */
    private PopupWindow mpPopupWindow;
    private ImageView hotWord;
    private InputDialog mInputDialog;
    /**
     * 根布局
     */
    private ViewGroup mRootView;
    private TextView liveChatNewMsg;
    /**
     * Input popup for non-playback lessons, built lazily in showEditPopupWindow and reused.
     */
    private OfflineEvent sendAndEditPopupWindow;
    /**
     * A new helper is made each time the input popup opens; it is released when an input window is
     * dismissed and in release.
     */
    private KeyboardHelper keyBoardUtil;
    private ArrayList<String> hotwordData;
    /**
     * Makes the pre-draw listener record hotwordY once, on the first draw pass.
     */
    private boolean hotwordFirstShow = true;
    private LinearLayout shutUpRoot;
    private TextView shutUpTv;
    private ListPullView chatMessageListView;
    private boolean mIsFromTopicClass;
    /**
     * hotwordHeight is the popup list height, capped at 200dp, used to place the popup above the
     * button; hotwordY is the button's screen Y at first draw, the baseline that shows whether the
     * keyboard has lifted the layout.
     */
    private int hotwordHeight, hotwordY;
    /**
     * Time of the last accepted hot-word send; a rejected tap leaves it unchanged.
     */
    private long lastSendTime;
    /**
     * The constructor replaces this default with the room's chat interval.
     */
    private long DURATION = 5000; //两次发送弹幕的最小间隔时间，单位毫秒

    /**
     * Written by the scroll listener and moveToListBottom, read by shouldShowNewMsgBtn and
     * isBottom().
     */
    private boolean isBottom;
    private boolean isOnlyShowAssistantMsg = false;//默认为全部展示，只截取老师的消息

    private int upOnToastOffset = 0;//吐司的偏移量，由软键盘高度计算
    /**
     * Down-event coordinates for tap detection; react starts at 16 and is replaced by the system
     * touch slop in initListTouch.
     */
    float originalY = 0, originalX = 0, react = 16;

    /**
     * Set only when the focus switch is 1; otherwise it stays null.
     */
    public SidePlugin mSidePlugin;
    private FrameLayout focusLayout;
    private ChatRoomInfo input;
    private final ChatRoomCallback request;
    private ChatRoomMessageManager roomPresenter;

    /**
     * The activity carried by the room info becomes this view's context. A courseType of 2 makes
     * mIsFromTopicClass false, and any other value makes it true. initData needs
     * chatMessageListView, which initView creates, so the two calls stay in this order.
     */
    public ChatRoomView(@NonNull ChatRoomMessageManager roomPresenter) {
        super(((ChatRoomInfo) roomPresenter.getRoomInfo()).mActivity);
        this.input = (ChatRoomInfo) roomPresenter.getRoomInfo();
        this.request = (ChatRoomCallback) roomPresenter.getCallback();
        DURATION = input.getChatInterval();
        mIsFromTopicClass = input.courseType != 2;
        this.roomPresenter = roomPresenter;
        initView();
        initData();
    }

    /**
     * 处理关闭编辑对话框
     */
    private void handleDismissEditDialog() {
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
    }

    /**
     * 处理显示编辑对话框
     */
    private void handleShowEditDialog() {
        // The dialog is built once. Its dismiss listener does the same work as
        // SendPopupDismissListener: it sets the draft hint, releases the keyboard helper and
        // restores the activity window.
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(input, roomPresenter, this);
            mInputDialog.setOnDismissListener((DialogInterface dialogInterface) -> {
                // This unbraced if guards only the changeBottomEditStatus call below it.
                if (mInputDialog != null)
                changeBottomEditStatus(!TextUtils.isEmpty(mInputDialog.getInputText()));
                if (keyBoardUtil != null) {
                    keyBoardUtil.release();
                }

                DebugLogger.log("ChatRoomView.SendPopupDissmisListener. onDismiss()");
                if (input != null && input.mActivity != null) {
                    WindowHelper.restoreWindow((input.mActivity.getWindow()));
                }
            });
        }

        mInputDialog.show();
    }

    /**
     * Shows the draft hint if the popup still holds text, releases the keyboard helper and hands
     * the activity window to WindowHelper.restoreWindow, which undoes the flag change made in
     * showEditPopupWindow.
     */
    public class SendPopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            changeBottomEditStatus(!TextUtils.isEmpty(sendAndEditPopupWindow.getInputText()));
            if (keyBoardUtil != null) {
                keyBoardUtil.release();
            }

            DebugLogger.log("ChatRoomView.SendPopupDissmisListener. onDismiss()");
            if (input != null && input.mActivity != null) {
                WindowHelper.restoreWindow((input.mActivity.getWindow()));
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // mRootView.findViewById and findViewById search the same tree.
        try {
            mRootView = (ViewGroup) LayoutInflater.from(input.mActivity)
                    .inflate(R.layout.teaching_plugin_fragment_chat_room_layout, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logError(e.getMessage(), e);
            // On failure no init step below runs, so every child-view field stays null.
            return;
        }
        // liveChatNewMsg is created first because the list's scroll listener, added in
        // initMessageList, writes to it.
        initNewMessageTips();
        initMessageList();
        initHotWordEvent();
        initEditTextEvent();
        initCheckTeacherEvent();
        initShutUp();
        initFocusLayout();
        initClassInfoConsult();
    }

    private void initClassInfoConsult() {
        mIvConsult = findViewById(R.id.btn_consult);
        // Only a switch value of exactly 1 shows the button; any other value hides it.
        if (request.getConsultSwitch() == 1) {
            mIvConsult.setVisibility(VISIBLE);
            mIvConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request.gotoCourseConsult();
                }
            });
        } else {
            mIvConsult.setVisibility(GONE);
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        chatMessageListView.prepareLoad(Integer.MAX_VALUE, false, true, true);
        roomPresenter.resetChatStatus();
    }

    /**
     * 编辑框事件
     */
    private void initEditTextEvent() {
        mSendEditText = mRootView.findViewById(R.id.ed_input);
        mSendEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1 and 2 block typing with a toast and jump to the list bottom, and mode 0
                // opens the input. Any other mode, such as 3 or 4, makes the tap do nothing.
                if (roomPresenter.getShutUpMode() == 1) {
                    ToastUtil2.show("禁言未解除，你还不能发言喔");
                    moveToListBottom();
                } else if (roomPresenter.getShutUpMode() == 2) {
                    ToastUtil2.show("禁言未解除，你还不能发言喔");
                    moveToListBottom();
                } else if (roomPresenter.getShutUpMode() == 0) {
                    StatisticsBase.onNlogStatEvent("LIVE_ENTER_TEXT_CLICKED", new String[] {"lesson_id", "" + input.mLessonId});
                    DebugLogger.log("ChatRoomView.initEditTextEvent. start open input dialog");
                    showEditPopupWindow();
                }
            }
        });
    }

    private void initFocusLayout() {
        focusLayout = (FrameLayout) findViewById(R.id.side_layout);
        // The plugin is built only when the switch is 1. Its ParentViewProvider returns
        // focusLayout, so the plugin draws inside that frame.
        if (request.getFocusSwitch() == 1) {
            focusLayout.setVisibility(VISIBLE);
            mSidePlugin = new SidePlugin(
                    new CountDownParams(input.mActivity, input.mLessonId, input.mCourseId, input.liveRoomId,
                            RoomData.getCurrentRoomMode(input.mCourseId, input.mLessonId), request.getFocusTeacherInfo()),
                    new ParentViewProvider() {
                        @Override
                        public ViewGroup getParentView() {
                            return focusLayout;
                        }
                    });
            mSidePlugin.init();
        } else {
            focusLayout.setVisibility(GONE);
        }
    }

    /**
     * 热词事件
     */
    private void initHotWordEvent() {
        hotWord = mRootView.findViewById(R.id.hot_word);
        hotWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLogger.log("KZ_N51_25_2");
                StatisticsBase.onNlogStatEvent("LIVE_HOT_WORDS_CLICKED",
                        new String[] {"lesson_id", "" + input.mLessonId});
                showHotWordDialog();
            }
        });

        // The listener stays registered and returns true, so drawing always proceeds; after the
        // first pass it does nothing.
        hotWord.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (hotwordFirstShow) {
                    int[] location = new int[2];
                    hotWord.getLocationOnScreen(location);
                    hotwordY = location[1];
                    hotwordFirstShow = false;
                }
                return true;
            }
        });
        // Starts with the closed-state icon.
        updateHotWord(false);
    }

    /**
     * Tells a tap from a drag. For example, with a slop of 16, a down at (100,200) and an up at
     * (105,210) differ by 5 and 10, both within 16, so it counts as a tap and calls showAndHide if
     * the media view is enabled. Returning false lets the list keep its own scrolling and clicks.
     */
    private void initListTouch() {
        react = ViewConfiguration.get(input.mActivity).getScaledTouchSlop();
        listView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    originalX = event.getX();
                    originalY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getY() - originalY) > react
                            || Math.abs(event.getX() - originalX) > react) {
                        //滑动了
                    } else {
                        //没滑动
                        if (((ChatRoomCallback) roomPresenter.getCallback()).mediaViewIsEnabled()) {
                            ((ChatRoomCallback) roomPresenter.getCallback()).showAndHide();
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    private void initMessageList() {
        RelativeLayout listMessageRefreshRl =
                (RelativeLayout) mRootView.findViewById(R.id.list_message_refresh_rl);
        // The pull view is created in code and fills its container; listView is the list inside
        // it.
        chatMessageListView = new ListPullView(input.mActivity, true);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        chatMessageListView.setLayoutParams(layoutParams);
        listMessageRefreshRl.addView(chatMessageListView);
        listView = chatMessageListView.getListView();
        // A 10dp bottom padding with clipToPadding off lets the last item scroll clear of the
        // bottom edge.
        listView.setPadding(0, 0, 0, DensityUtils.dp(10));
        listView.setClipToPadding(false);

        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One item of slack counts as the bottom. For example, with 50 items, first
                // visible 40 and 9 visible, 49 >= 49, so the view is at the bottom and the tip
                // hides.
                if (firstVisibleItem + visibleItemCount >= view.getCount() - 1) {
                    liveChatNewMsg.setVisibility(GONE);
                    isBottom = true;
                } else {
                    isBottom = false;
                }
            }
        };
        // Two number/layout pairs are passed to the adapter: 0 with the left chat item layout and
        // 1 with the sign item layout.
        int[] propertyArr = new int[2];
        propertyArr[0] = 0;
        propertyArr[1] = R.layout.teaching_plugin_live_new_chat_item_left_adapter;
        int[] listenerArr = new int[2];
        listenerArr[0] = 1;
        listenerArr[1] = R.layout.teaching_plugin_chat_item_sign;
        listView.setOnScrollListener(listener);
        listAdapter =
                new ActivityNavigator(
                        input,
                        (ChatRoomCallback) roomPresenter.getCallback(),
                        roomPresenter.getDisplayMessages(),
                        mIsFromTopicClass,
                        propertyArr,
                        listenerArr);
        listView.setAdapter(listAdapter);
        listView.setOnItemLongClickListener(null);

        View emptyView = LayoutInflater.from(input.mActivity).inflate(R.layout.teaching_plugin_chat_room_empty_view, null);
        TextView tvChatEmpty = emptyView.findViewById(R.id.tv_chat_empty);
        // Playback lessons show a different empty-list text than live ones.
        tvChatEmpty.setText(input.mType == LessonType.PLAY_BACK?"还没有人发言哦":"暂时还没有消息哦～");
        chatMessageListView.setEmptyView(emptyView);

        chatMessageListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isPullDown) {
                // In new-chat mode a pull-down fetches nothing; it only ends the refresh state,
                // and the first refresh argument says whether the list is empty.
                if (input != null && input.isNewChat()) {//走了新版聊天不走原来的拉历史消息的方式。
                    ChatRoomInfo.L.e("chat_info", "新版聊天，下拉暂不支持拉取历史消息");
                    chatMessageListView.refresh(roomPresenter.getDisplayMessages().size() == 0, false, false);
                    return;
                }
                if (roomPresenter != null) {
                    // Otherwise it asks the manager for more, passing whether any messages are
                    // shown and the count 20.
                    roomPresenter.setChatStatus(roomPresenter.getDisplayMessages().size() != 0, 20);
                }
            }
        });
        chatMessageListView.setPullDownIcon(R.drawable.teaching_plugin_common_listview_pull_down_anim_blacl_1);
        chatMessageListView.setRefreshIcon(R.drawable.teaching_plugin_common_listview_pull_down_anim_blacl_1);

        initListTouch();
    }

    private void initCheckTeacherEvent() {
        CheckBox cbIsOnlyTeacher = mRootView.findViewById(R.id.cb_is_only_teacher);
        cbIsOnlyTeacher.setVisibility(VISIBLE);
        Drawable seeTeacherSelector = TeachingDrawableHelper.getSeeTeacherSelector(input.mActivity, input.mType);
        // setCompoundDrawables draws nothing without bounds, so the selector is given its minimum
        // size first.
        seeTeacherSelector.setBounds(0, 0, seeTeacherSelector.getMinimumWidth(), seeTeacherSelector.getMinimumHeight());
        cbIsOnlyTeacher.setCompoundDrawables(seeTeacherSelector, null, null, null);
        cbIsOnlyTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is set before rebuildAssistantMessages, so anything that reads
                // isOnlyShowAssistantMsg() during the rebuild sees the new value.
                isOnlyShowAssistantMsg = isChecked;
                StatisticsBase.onNlogStatEvent("LIVE_SEE_TEACHER_SAY_CLICKED", new String[] {"lesson_id", "" + input.mLessonId});
                if (isChecked) {
                    StatLogger.log("KZ_N51_23_2");
                    ToastUtil2.show("只看老师消息");
                } else {
                    StatLogger.log("KZ_N51_24_2");
                    ToastUtil2.show("查看全部消息");
                }
                roomPresenter.rebuildAssistantMessages();
            }
        });
    }

    /**
     * 更新禁言状态
     */
    public void upDateShutUpTv() {
        if (roomPresenter.getShutUpMode() == 0) {
            shutUpRoot.setVisibility(View.GONE);
            return;
        } else if (roomPresenter.getShutUpMode() == 1) {
            shutUpRoot.setVisibility(View.VISIBLE);
            shutUpTv.setText(R.string.teaching_plugin_all_student_is_shutted_up);
        } else if (roomPresenter.getShutUpMode() == 2) {
            shutUpRoot.setVisibility(View.VISIBLE);
            shutUpTv.setText(R.string.teaching_plugin_you_are_shutted_up);
        } else if (roomPresenter.getShutUpMode() == 3) {
            shutUpRoot.setVisibility(View.VISIBLE);
            shutUpTv.setText(R.string.teaching_plugin_answering_shutted_up);
        } else if (roomPresenter.getShutUpMode() == 4) {
            shutUpRoot.setVisibility(View.VISIBLE);
            shutUpTv.setText(R.string.teaching_plugin_all_student_is_shutted_up);
        }
        if (mpPopupWindow != null) {
            mpPopupWindow.dismiss();
        }
        dismissEditPopupWindow();
    }

    /**
     * 初始化禁言栏
     */
    private void initShutUp() {
        shutUpTv = findViewById(R.id.tv_student_shut_up_status);
        shutUpRoot = findViewById(R.id.tv_student_shut_up_root);
        // Setting a listener makes the text clickable, so it consumes its own taps even though the
        // handler is empty.
        shutUpTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        upDateShutUpTv();
    }

    /**
     * 切换editText状态
     *
     * @param status true:修改有草稿   false:没有草稿
     */
    public void changeBottomEditStatus(boolean status) {
        if (status) {
            Drawable drawableLeft = input.mActivity.getResources().getDrawable(R.drawable.live_lesson_last_message_icon);
            mSendEditText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mSendEditText.setCompoundDrawablePadding(6);
            mSendEditText.setHint("草稿...");
        } else {
            mSendEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSendEditText.setHint("输入文字");
        }
    }

    private void initNewMessageTips() {
        liveChatNewMsg = mRootView.findViewById(R.id.live_chat_new_msg);
        //点击新消息事件
        liveChatNewMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveToListBottom then sets the tip to GONE, so INVISIBLE lasts only until that
                // call.
                liveChatNewMsg.setVisibility(INVISIBLE);
                moveToListBottom();
            }
        });
    }

    public void setLiveChatNewMsgVisible(int visibility) {
        liveChatNewMsg.setVisibility(visibility);
    }

    /**
     * For example, with a screen height of 2000, a keyboard height of 800, dp(40) = 120 and dp(70)
     * = 210, the offset is 2000 - 800 - 120 - 210 = 870.
     */
    public void setSoftHeight(int height) {
        upOnToastOffset =
                DensityUtils.getScreenHeight()
                        - height
                        - DensityUtils.dp(40)
                        - DensityUtils.dp(70);
    }

    /** 判断是否显示新消息按钮 */
    public void shouldShowNewMsgBtn(Pullmessage.ListItem item) {
        if (BelvoZoManager.getInstance().getUid2() != item.uid) {
            if (isBottom) {
                moveToListBottom();
            } else {
                if (listView.getLastVisiblePosition() >= listView.getCount() - 3) {
                    moveToListBottom();
                } else {
                    liveChatNewMsg.setVisibility(VISIBLE);
                }
            }
        } else {
            if (liveChatNewMsg.getVisibility() == VISIBLE) {
                liveChatNewMsg.setVisibility(GONE);
            }
        }
    }

    /**
     * Playback lessons close the dialog. Other lessons dismiss the popup only if it exists and is
     * showing.
     */
    public void dismissEditPopupWindow() {
        if (input.mType == LessonType.PLAY_BACK) {
            handleDismissEditDialog();
        } else {
            if (sendAndEditPopupWindow != null && sendAndEditPopupWindow.isShowing()) {
                sendAndEditPopupWindow.dismiss();
            }
        }
    }

    /**
     * 弹出文字输入框window
     */
    public void showEditPopupWindow() {
        // Before showing the popup at the bottom of the root, FLAG_LAYOUT_NO_LIMITS is cleared
        // from the activity window and a new KeyboardHelper is started on the popup. The dismiss
        // listener later restores the window.
        if (input.mType == LessonType.PLAY_BACK) {
            handleShowEditDialog();
        } else {
            if (sendAndEditPopupWindow == null) {
                sendAndEditPopupWindow = new OfflineEvent(this.input, this.roomPresenter, this);
                sendAndEditPopupWindow.setOnDismissListener(new SendPopupDismissListener());
            }

            input.mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            keyBoardUtil = new KeyboardHelper(input.mActivity, sendAndEditPopupWindow);
            keyBoardUtil.show();
            sendAndEditPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Refreshes whichever input window exists; both can exist if lesson type differs between
     * calls.
     */
    public void updateShutUpStatus() {
        if (sendAndEditPopupWindow != null) {
            sendAndEditPopupWindow.refresh();
        }
        if (mInputDialog != null) {
            mInputDialog.refreshSendButton();
        }
    }

    /** 回到底部 */
    public void moveToListBottom() {
        // An empty list skips setSelection, but the tip is still hidden and isBottom still set
        // true; exceptions are logged, not thrown.
        try {
            if (listView != null && listView.getCount() > 0) {
                listView.setSelection(listView.getCount() - 1);
            }
            liveChatNewMsg.setVisibility(GONE);
            isBottom = true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logError(e.getMessage(), e);
        }
    }

    /**
     * The pull view's refresh state ends before the adapter gets the list; the first argument is
     * true when the list is empty.
     */
    public void notifyDataSetChange() {
        chatMessageListView.refresh(roomPresenter.getDisplayMessages().size() == 0, false, false);
        listAdapter.setData(roomPresenter.getDisplayMessages());
    }

    /**
     * Differs from notifyDataSetChange only by passing true as the second refresh argument, and it
     * leaves the adapter data untouched.
     */
    public void errorRefresh() {
        chatMessageListView.refresh(roomPresenter.getDisplayMessages().size() == 0, true, false);
    }

    /**
     * Dismisses every window, clears the hot words and child views, then drops input,
     * roomPresenter and listAdapter.
     */
    public void release() {
        if (keyBoardUtil != null) {
            keyBoardUtil.release();
            keyBoardUtil = null;
        }
        if (mInputDialog != null) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }
        if (sendAndEditPopupWindow != null) {
            sendAndEditPopupWindow.dismiss();
            sendAndEditPopupWindow = null;
        }
        if (mpPopupWindow != null) {
            mpPopupWindow.dismiss();
            mpPopupWindow = null;
        }
        if (hotwordData != null) {
            hotwordData.clear();
            hotwordData = null;
        }
        if (mRootView!=null) {
            mRootView.removeAllViews();
        }

        input = null;
        roomPresenter = null;
        listAdapter = null;
    }

    public ChatRoomInfo getInput() {
        return input;
    }

    public void showToast(String message) {
        ToastUtil2.show(message);
    }

    /**
     * Uses the same three-item tolerance as shouldShowNewMsgBtn.
     */
    public boolean isLastVisiblePosition() {
        return listView.getLastVisiblePosition() >= listView.getCount() - 3;
    }

    /** 是否在底部 */
    public boolean isBottom() {
        return isBottom;
    }

    /** 是否只展示老师消息 */
    public boolean isOnlyShowAssistantMsg() {
        return isOnlyShowAssistantMsg;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both axes, so each item reports its natural height.
     * Heights are summed, capped at 200dp and written to the list's params, with 120dp-wide params
     * made if none exist. For example, six 40dp items total 240dp, so 200dp is set and returned.
     */
    private int measureListViewWrongHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        if (totalHeight > DensityUtils.dp(200)) {
            totalHeight = DensityUtils.dp(200);
        }

        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) listView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(DensityUtils.dp(120), totalHeight);
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
        return totalHeight;
    }

    /**
     * A Y above the first-draw baseline means the keyboard has lifted the layout. For example,
     * with a baseline of 1800 and now 1100, 1100 < 1800, so the keyboard is hidden and the popup
     * waits 500 ms to be placed after the layout settles.
     */
    private void showHotWordDialog() {
        int[] location = new int[2];
        hotWord.getLocationOnScreen(location);
        if (location[1] < hotwordY) {
            WindowUtils.hideInputMethod(input.mActivity);
            hotWord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHotWordDialogRecently();
                }
            }, 500);
        } else {
            showHotWordDialogRecently();
        }
    }

    /**
     * Returns early once release has nulled input. On the first call it builds the popup, adapter
     * and dismiss handling; every call then positions and shows it.
     */
    private void showHotWordDialogRecently() {
        if (input == null) {
            return;
        }

        if (mpPopupWindow == null) {
            View contentView =
                    LayoutInflater.from(input.mActivity)
                            .inflate(R.layout.teaching_plugin_hotword_new_popwindow, null);
            contentView.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

            ListView list = contentView.findViewById(R.id.word_pop_lv);
            mpPopupWindow =
                    new PopupWindow(contentView, DensityUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
            hotwordData = ((ChatRoomCallback) roomPresenter.getCallback()).getHotWords();
            // A null or empty hot-word list from the callback is replaced by a built-in list.
            if (hotwordData == null || hotwordData.size() == 0) {
                ArrayList<String> messageStr = new ArrayList<>();
                messageStr.add("11111");
                messageStr.add("懂啦～赞～");
                messageStr.add("老师这道题没懂！");
                messageStr.add("666666");
                messageStr.add("老师讲慢点！");
                messageStr.add("谢谢老师，老师再见～～");
                this.hotwordData = messageStr;
            }

            HotwordAdapter<String> hAdapter =
                    new HotwordAdapter<>(this.input.mActivity, hotwordData);
            hAdapter.setOnHotwordClickListener(new HotwordAdapter.OnHotwordClickListener() {
                @Override
                public void onHotwordClick(View view) {
                    StatLogger.log("KZ_N51_26_2");
                    mpPopupWindow.dismiss();
                    // For example, with DURATION 5000, a last send at 10000 and a tap at 13000,
                    // 3000 < 5000, so the tap only shows a toast. An accepted tap stores its time
                    // and passes the trimmed word text to roomPresenter.isContentForbidden.
                    if (System.currentTimeMillis() - lastSendTime >= DURATION) {
                        lastSendTime = System.currentTimeMillis();
                        String messageStr = ((TextView) view).getText().toString().trim();
                        roomPresenter.isContentForbidden(messageStr);
                    } else {
                        ToastUtil2.show("不要说的太快哟~");
                        moveToListBottom();
                    }
                }
            });
            list.setAdapter(hAdapter);
            list.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
            hotwordHeight = measureListViewWrongHeight(list);
            mpPopupWindow.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets taps outside the popup
            // dismiss it.
            mpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateHotWord(false);
                    // The button is disabled while the popup is open and is re-enabled 100 ms
                    // after dismissal rather than at once.
                    hotWord.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hotWord.setEnabled(true);
                        }
                    }, 100);
                }
            });
        }
        int[] location = new int[2];
        hotWord.getLocationOnScreen(location);
        hotWord.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        // For example, with the button at (600,1800), width 80, dp(44) = 132, hotwordHeight 600
        // and dp(25) = 75, x = 600 + 40 - 132 = 508 and y = 1800 - 600 - 75 = 1125, which puts the
        // popup above the button.
        int x = location[0] + hotWord.getWidth() / 2 - DensityUtils.dp(44);
        int y = location[1] - hotwordHeight - DensityUtils.dp(25);
        hotWord.setEnabled(false);
        updateHotWord(true);
        try {
            // Any Throwable from showing is caught and printed, so the call never throws.
            mpPopupWindow.showAtLocation(hotWord, Gravity.NO_GRAVITY, x, y);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateHotWord(boolean isshow) {
        // The icon depends on the lesson type and on whether the popup is open.
        hotWord.setImageResource(TeachingDrawableHelper.getHotwordIcon(input.mActivity, input.mType, isshow));
    }

}
