/*
 * Shows a selector whose popup list slides in over a caller-supplied FrameLayout and marks one
 * entry of mShowTextList as current. The optional head row shows the current text, and tapping it
 * toggles the popup through open and close. Those methods flip mPopShowed, restyle the head and
 * run a translation animation on the list container plus a fade on the shadow. The popup is
 * inflated once, added invisibly to the container at construction and reused. isReverse chooses
 * the row adapter, anchors the popup at the bottom so it slides up from below, and registers the
 * view on the event bus while open so a CloseEvent can close it. Fields must be set before init(),
 * which inflates the head before looking up its text view.
 */
package com.baidu.homework.activity.live.lesson.course;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.eventbus.ThreadMode;
import com.syronix.airclass.sale.R;

import java.util.List;

import eventbus.Subscribe;

import eventbus.EventBusHelper;

public class ChooseSeasonStageView extends LinearLayout {
    //弹出视图
    View mPopupView;
    //阴影遮罩
    View mShadow;
    //弹出视图容器
    View mChooseListContainer;
    //换季选择列表
    private BaseAdapter myAdapter;
    //列表选中需要展示的textview
    TextView mTabText;
    //点击选项打开操作列表的按钮
    View mSelector;
    //列表中展示的文字
    List<String> mShowTextList;
    //弹出视图是否显示
    boolean mPopShowed;
    // 用于响应点击选项事件
    ChooseSeasonStageView.ChooseListener mChooseListener;
    //渲染的起始位置 false：Top true：bottom
    private boolean isReverse = false;
    //是否展示head，应对有的需求不要求弹出选项的头框
    boolean isNeedHeadSelector = true;
    //上下文
    final Context mContext;
    //需要弹在那个view中
    private final FrameLayout mPopupAttachView;
    //当前选中的positon
    int currentPosition;
    //默认让点击，反之则不能
    boolean isInvokeClick = true;

    /**
     * 日志回调接口
     */
    public interface LogCallback {
    }

    /**
     * 选择器选中的回调
     */
    public interface ChooseListener {
    }

    LogCallback nLogCallBack;

    /**
     * Fields are assigned before init() because initView reads mShowTextList.get(currentPosition);
     * with the head shown, currentPosition must be a valid index or the list throws
     * IndexOutOfBoundsException.
     */
    public ChooseSeasonStageView(Context context, List<String> mShowTextList, int currentPosition, FrameLayout fmPopupContainer, ChooseSeasonStageView.ChooseListener chooseLisenter) {
        super(context);
        mContext = context;
        this.mShowTextList = mShowTextList;
        this.mPopupAttachView = fmPopupContainer;
        this.currentPosition = currentPosition;
        init();
    }

    /**
     * isReverse and isNeedHeadSelector are set before init() because they choose the head
     * inflation, the adapter and the popup anchoring; the external selector is wired only after
     * init() completes.
     */
    public ChooseSeasonStageView(Context context, List<String> mShowTextList, int currentPosition, FrameLayout fmPopupContainer, ChooseSeasonStageView.ChooseListener chooseLisenter, boolean isReverse, boolean isNeedHeadSelector, View outSelector, LogCallback logCallBack) {
        super(context);
        mContext = context;
        this.mShowTextList = mShowTextList;
        this.mPopupAttachView = fmPopupContainer;
        this.currentPosition = currentPosition;
        this.isReverse = isReverse;
        this.isNeedHeadSelector = isNeedHeadSelector;
        init();
        setListenerForSelector(outSelector);
    }

    /**
     * Only the external selector's listener checks this flag; the head row's own listener opens
     * and closes regardless.
     */
    public void setCanInvokeClick(boolean canInvokeClick) {
        isInvokeClick = canInvokeClick;
    }

    /**
     * Order matters: attachView inflates the head into this view so initView can find tab_name,
     * and initEvent needs mSelector to be set.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        attachView(inflater);
        initView(inflater);
        initEvent();
    }

    private void attachView(LayoutInflater inflater) {
        ChooseSeasonStageView.this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ChooseSeasonStageView.this.setOrientation(LinearLayout.VERTICAL);

        //初始化默认选项
        if (isNeedHeadSelector) {
            // With attachToRoot true, inflate returns the root, so mSelector is this view itself
            // and the click listener covers the whole view.
            mSelector = inflater.inflate(R.layout.live_choose_season_stage, ChooseSeasonStageView.this, true);
        }
    }

    private void setListenerForSelector(View outSelector) {
        // A null outSelector just means no external toggle is wired.
        if (outSelector == null) {
            return;
        }
        outSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInvokeClick) {
                    if (mPopShowed) {
                        close();
                    } else {
                        // 此处总会抛出空指针异常
                        throw new NullPointerException();
                    }
                }
            }
        });
    }

    private void initEvent() {
        if (isNeedHeadSelector) {
            mSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopShowed) {
                        close();
                    } else {
                        open();
                    }
                }
            });
        }
    }

    private void initView(LayoutInflater inflater) {
        //若头选项不展开弹出的内容，则不用处理头
        if (isNeedHeadSelector) {
            //设置默认值
            mTabText = (TextView) findViewById(R.id.tab_name);
            // The head starts out showing the text at the initial currentPosition.
            mTabText.setText(mShowTextList.get(currentPosition));
        }
        initPopupWindow(inflater);
    }

    //初始化弹出视图
    private void initPopupWindow(LayoutInflater inflater) {
        // Inflated without a parent, so its layout params are built explicitly below before it is
        // added to the container.
        mPopupView = inflater.inflate(R.layout.live_popup_choose_season, null);
        mShadow = mPopupView.findViewById(R.id.shadow);
        mChooseListContainer = mPopupView.findViewById(R.id.choose_content_list);

        ListView listView = (ListView) mPopupView.findViewById(R.id.choose_second_list);
        // Top-anchored popups use SubjectAdapter and bottom-anchored ones use NewSubjectAdapter;
        // the two differ only in row layout and unselected text color.
        if (!isReverse) {
            myAdapter = new SubjectAdapter();
        } else {
            myAdapter = new NewSubjectAdapter();
        }
        listView.setAdapter(myAdapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores the tapped index so both adapters highlight that row the next time they
                // build views.
                currentPosition = position;
                if (isNeedHeadSelector) {
                    mTabText.setText(mShowTextList.get(position));
                }
                // 此处总会抛出空指针异常
                throw new NullPointerException();
            }
        });
        // Tapping the dimmed shadow outside the list closes the popup.
        mShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Top mode pins the popup to the top of the container; reverse mode pins it to the bottom
        // and moves the list container from below its sibling to the parent's bottom edge.
        if (!isReverse) {
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.TOP;
        } else {
            layoutParams.bottomMargin = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            //重新设置
            FrameLayout bottomContainer = (FrameLayout) mPopupView.findViewById(R.id.buttom_container);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.BELOW);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomContainer.requestLayout();
        }
        mPopupView.setLayoutParams(layoutParams);
        // The popup stays a child of the external container for this view's lifetime; open and
        // close only toggle its visibility.
        mPopupAttachView.addView(mPopupView, layoutParams);
        // INVISIBLE rather than GONE keeps the popup laid out, so getHeight() returns its real
        // height for the first open animation.
        mPopupView.setVisibility(INVISIBLE);
    }

    public boolean isShow() {
        return mPopShowed;
    }

    public void open() {
        mPopShowed = true;
        if (isReverse) {
            // Registered only in reverse mode, so CloseEvent closes only bottom-anchored popups,
            // and only while open.
            EventBusHelper.register(ChooseSeasonStageView.this);
        }
        if (isNeedHeadSelector) {
            TextView textView = (TextView) mSelector.findViewById(R.id.tab_name);
            // While the popup is open the head text uses the chosen color and the arrow points up;
            // close restores the gray text and the down arrow.
            textView.setTextColor(getResources().getColor(R.color.live_choose_course_choosed));
            ImageView imageView = (ImageView) mSelector.findViewById(R.id.tab_icon);
            imageView.setImageResource(R.drawable.live_choose_course_arrow_up);
            animateDropdownIcon(true);
        }
        animateDropdown(true);
    }

    public void close() {
        mPopShowed = false;
        if (isReverse) {
            // Also called by onDetachedFromWindow, so a reverse-mode view may be unregistered
            // twice.
            EventBusHelper.unregister(this);
        }
        if (isNeedHeadSelector) {
            TextView textView = (TextView) mSelector.findViewById(R.id.tab_name);
            textView.setTextColor(getResources().getColor(R.color.common_gray_level_2));
            ImageView imageView = (ImageView) mSelector.findViewById(R.id.tab_icon);
            imageView.setImageResource(R.drawable.live_choose_course_arrow_down);
            animateDropdownIcon(false);
        }
        animateDropdown(false);
    }

    private void animateDropdownIcon(boolean open) {
        View iconView = mSelector.findViewById(R.id.tab_icon);
        Animation animation = AnimationUtils.loadAnimation(mContext, open ? R.anim.live_choose_cate_arrow_up
                : R.anim.live_choose_cate_arrow_down);
        iconView.startAnimation(animation);
    }

    /**
     * Example: with a popup height of 600, top mode opens from -600 to 0 and closes from 0 to
     * -600; reverse mode uses +600, so the list slides in from below.
     */
    private void animateDropdown(final boolean open) {
        int startTransY = 0;
        int endTransY = 0;
        if (!isReverse) {
            if (open) {
                startTransY = -mPopupView.getHeight();
            }
            if (!open) {
                endTransY = -mPopupView.getHeight();
            }
        } else {
            if (open) {
                startTransY = mPopupView.getHeight();
            }
            if (!open) {
                endTransY = mPopupView.getHeight();
            }
        }
        if (open) {
            // Resets the shadow to transparent so it fades in from 0 to 1 over 400 ms; close fades
            // it back to 0.
            mShadow.setAlpha(0);
        }

        // Made visible before every animation so the closing slide can be seen; the end listener
        // hides it only when closing.
        mPopupView.setVisibility(View.VISIBLE);
        mChooseListContainer.setTranslationY(startTransY);
        // The translation uses the animator's default duration, while the shadow fade runs for an
        // explicit 400 ms.
        mChooseListContainer.animate().translationY(endTransY).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mChooseListContainer.clearAnimation();
                mPopupView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
            }
        }).start();
        mShadow.animate().alpha(open ? 1 : 0).setDuration(400).start();
    }

    /**
     * Provides rows for top-anchored popups, reading directly from the outer mShowTextList, so it
     * has no copy of its own and reports zero rows for a null list.
     */
    public class SubjectAdapter extends BaseAdapter {

        public SubjectAdapter() {
        }

        public String getItemText(int position) {
            return mShowTextList.get(position);
        }

        @Override
        public int getCount() {
            if (mShowTextList == null) {
                return 0;
            }
            return mShowTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call instead of reusing convertView, and the
            // selected state is recomputed from currentPosition.
            View itemView = View.inflate(mContext, R.layout.live_choose_subject_item, null);
            TextView textView = (TextView) itemView.findViewById(R.id.live_choose_subject_item_tv);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.live_choose_subject_item_iv);
            textView.setText(mShowTextList.get(position));
            // The current row gets the blue text color and a visible marker icon; all other rows
            // hide the icon.
            if (position == currentPosition) {
                textView.setTextColor(mContext.getResources().getColor(R.color.live_common_blue_normal));
                imageView.setVisibility(VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                imageView.setVisibility(GONE);
            }
            return itemView;
        }
    }

    /**
     * Bottom-anchored counterpart of SubjectAdapter, using its own row layout and a lighter
     * unselected text color.
     */
    public class NewSubjectAdapter extends BaseAdapter {

        NewSubjectAdapter() {

        }

        public String getItemText(int position) {
            return mShowTextList.get(position);
        }

        @Override
        public int getCount() {
            if (mShowTextList == null) {
                return 0;
            }
            return mShowTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = View.inflate(mContext, R.layout.live_choose_subject_item_new, null);
            TextView textView = (TextView) itemView.findViewById(R.id.live_choose_subject_item_tv);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.live_choose_subject_item_iv);
            textView.setText(mShowTextList.get(position));
            if (position == currentPosition) {
                textView.setTextColor(mContext.getResources().getColor(R.color.live_common_blue_normal));
                imageView.setVisibility(VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                imageView.setVisibility(GONE);
            }
            return itemView;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters a reverse-mode view removed while still open, so the event bus no longer
        // refers to it.
        if (isReverse) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Marker event with no payload, used only to ask a reverse-mode popup to close.
     */
    public static class CloseEvent {

    }

    /**
     * Delivered on the main thread for eventId 5, and only while open() has registered this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, eventId = 5)
    public void OnCloseEvent(CloseEvent event) {
        close();
    }
}
