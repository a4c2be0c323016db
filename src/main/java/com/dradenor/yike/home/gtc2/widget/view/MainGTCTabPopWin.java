/*
 * Shows a full-window popup holding a grid of tab choices built from a MainGTCTabData list, and
 * draws the entry whose key equals the selected key in a highlighted style. The constructor stores
 * its arguments and works out the fixed list height before it builds the content view, because
 * onCreateView reads those fields. Tablets get a five-column grid of fixed width; phones get four
 * full-width columns, a visible divider and a translucent black backdrop. Item taps go to
 * ItemClickListener and taps on the root or divider go to BackgroudClickListener; nothing here
 * calls dismiss on either tap, so the caller decides what happens.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.home.gtc2.bean.MainGTCTabData;

import java.util.List;

/**
 * tab弹框
 */
public class MainGTCTabPopWin extends PopupWindow {

    /**
     * When true the grid wraps its content height; when false it is fixed at showH pixels tall.
     */
    private boolean wrapContent;
    private int showH;
    public static ChangeQuickRedirect changeQuickRedirect;

    private TabPopWinAdapter mTabPopWinAdapter;

    private Context mContext;

    private View mDivider;

    private RecyclerView mRecyclerView;

    private LinearLayout mRootView;

    private ItemClickListener mItemClickListener;

    /**
     * Compared with each item's key in bindData, and equals is called on it there, so it must be
     * non-null.
     */
    private String mSelectedKey;

    public interface ItemClickListener {
        void onItemClick(MainGTCTabData tabModel);
    }

    /**
     * The adapter reads this list directly and no notify method is ever called, so changes made
     * after construction are not announced to the RecyclerView.
     */
    private List<MainGTCTabData> mTabModelList;

    /**
     * Both margins go onto the grid's layout params inside the root layout, not onto the popup
     * window, on phones and tablets alike.
     */
    private int mLeftMargin; // 左边距

    private int mTopMargin; // 上边距

    public MainGTCTabPopWin(Context context, boolean wrapContent, String selectedKey, List<MainGTCTabData> tabModelList, int leftMargin, int topMargin) {
        super();
        mContext = context;
        mSelectedKey = selectedKey;
        mTabModelList = tabModelList;
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
        this.wrapContent = wrapContent;
        // Five rows of 48, plus 24 on tablets or 8 on phones, each passed through dp2px; if dp2px
        // doubles its input, a phone gets 5 × 96 + 16 = 496 pixels.
        showH = DensityUtils.dp2px(48) * 5 + DensityUtils.dp2px(DensityUtils.isPad(context) ? 24 : 8);
        // Must run after the fields above are set, since onCreateView reads wrapContent, showH and
        // both margins.
        setContentView(onCreateView(mContext));
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The popup fills the whole window, so the root layout works as a backdrop that receives
        // the taps landing around the grid.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private View onCreateView(Context context) {
        // When the proxy reports the call as handled, its result is returned and none of the
        // inflation below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 39848, new Class[]{Context.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.main_gtc_select_popwin, null);
        mRootView = view.findViewById(R.id.ll_course_page_popwin);
        mDivider = view.findViewById(R.id.v_course_page_popwin);
        mRecyclerView = view.findViewById(R.id.rv_course_page_popwin);
        // The animation is attached to the grid only, so the backdrop and divider appear without
        // it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_main_gtc_outfromtop);
        mRecyclerView.setAnimation(animation);
        if (DensityUtils.isPad(context)) {
            // Tablet: width fixed at 454 through dp2px, height either wrap or showH, and 16
            // padding on every side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(454), wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : showH);
            layoutParams.leftMargin = mLeftMargin;
            layoutParams.topMargin = mTopMargin;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            mRecyclerView.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(16), DensityUtils.dp2px(16), DensityUtils.dp2px(16));
        } else {
            // Phone: the root gets a translucent black backdrop, and the grid spans the full width
            // with its own background drawable and 8 padding.
            mRootView.setBackgroundColor(Color.parseColor("#B3000000"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : showH);
            layoutParams.leftMargin = mLeftMargin;
            layoutParams.topMargin = mTopMargin;
            mDivider.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            mRecyclerView.setBackground(context.getResources().getDrawable(R.drawable.shape_main_gtc_phone_popwin));
            mRecyclerView.setPadding(DensityUtils.dp2px(8), DensityUtils.dp2px(8), DensityUtils.dp2px(8), DensityUtils.dp2px(8));
        }
        // Every grid item gets 8 on each side, so two neighbours sit 16 apart, and on tablets,
        // with the 16 padding, an edge item sits 24 from the grid border.
        mRecyclerView.addItemDecoration(new TabPopWinItemDecoration(DensityUtils.dp2px(8)));
        mTabPopWinAdapter = new TabPopWinAdapter();
        mRecyclerView.setAdapter(mTabPopWinAdapter);
        return view;
    }


    /**
     * May stay null; item taps are then ignored.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    public class TabPopWinAdapter extends RecyclerView.Adapter<TabPopWinHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        TabPopWinAdapter() {
        }

        @Override
        public int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39854, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // A null list shows an empty grid instead of failing.
            if (mTabModelList == null) {
                return 0;
            }
            return mTabModelList.size();
        }


        @Override
        public void onBindViewHolder(@NonNull TabPopWinHolder viewHolder, int position) {
            if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 39853, new Class[]{TabPopWinHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Positions run from 0 to getItemCount() - 1, so the list is non-null whenever this is
            // reached.
            viewHolder.bindData(mTabModelList.get(position));
        }


        @NonNull
        @Override
        public TabPopWinHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 39852, new Class[]{ViewGroup.class, Integer.TYPE}, TabPopWinHolder.class);
            if (proxy.isSupported) {
                return (TabPopWinHolder) proxy.result;
            }
            // Inflated without a parent, so layout attributes on the item's root are dropped and
            // RecyclerView supplies default params; the root must be a TextView because the holder
            // casts it.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.main_gtc2_select_popwin_item, null);
            return new TabPopWinHolder(itemView);
        }
    }

    public class TabPopWinHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The model last bound to this holder; onClick reports it, so it changes as the holder is
         * recycled.
         */
        private MainGTCTabData tabModel;

        private TextView textView;

        public TabPopWinHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bindData(MainGTCTabData tabModel) {
            if (PatchProxy.proxy(new Object[]{tabModel}, this, changeQuickRedirect, false, 39857, new Class[]{MainGTCTabData.class}, Void.TYPE).isSupported) {
                return;
            }
            this.tabModel = tabModel;
            textView.setText(tabModel.value);

            // Both branches set the background and the text color, which clears any style a
            // recycled holder kept from its previous item.
            if (mSelectedKey.equals(tabModel.key)) {
                textView.setBackgroundResource(R.drawable.shape_main_gtc_popwin_item_select);
                textView.setTextColor(Color.parseColor("#2ED1A0"));
            } else {
                textView.setBackgroundResource(R.drawable.shape_main_gtc2_popwin_item_unselect);
                textView.setTextColor(Color.parseColor("#141414"));
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is dropped.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39858, new Class[]{View.class}, Void.TYPE).isSupported || mItemClickListener == null) {
                return;
            }
            mItemClickListener.onItemClick(tabModel);

        }
    }

    public class TabPopWinItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;
        int space;

        public TabPopWinItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 39859, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only a GridLayoutManager gets spacing; onCreateView installs one on both phones and
            // tablets.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                outRect.top = space;
                outRect.right = space;
                outRect.left = space;
                outRect.bottom = space;
            }
        }
    }

    public void setOnBackgroudClickListener(BackgroudClickListener backgroudClickListener) {
        // Returns without wiring anything if the root view was never built.
        if (PatchProxy.proxy(new Object[]{backgroudClickListener}, this, changeQuickRedirect, false, 39849, new Class[]{BackgroudClickListener.class}, Void.TYPE).isSupported || mRootView == null) {
            return;
        }
        // The root and the divider forward to the same callback; the divider is only made visible
        // on phones.
        mRootView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39850, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                backgroudClickListener.onClick();
            }
        });
        mDivider.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39851, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                backgroudClickListener.onClick();
            }
        });
    }

    public interface BackgroudClickListener {
        void onClick();
    }
}
