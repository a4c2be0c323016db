/*
 * Lists groups (xuebu items) from a GoodsGetskucate response. Each row shows a title, an optional
 * tips icon and a nested 3-column grid of grades run by LiveSelectGradeAdapter. setData stores the
 * response and takes the group list from GradeHelper.buildCateList, writing it back into the
 * response when a cateList exists, so getGradeId and setSelectedGrade search that list.
 * setSelectedGrade then records the highlighted grade and the spacing flag and rebinds every row.
 * A grade tap in any grid goes through its row holder to the OnItemClickListener, and a tips tap
 * shows a popup that AutoDismissWork closes after 3 seconds.
 */
package com.baidu.homework.activity.live.main.gradeDialog.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.live.main.gradeDialog.GradeHelper;
import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;

import java.util.ArrayList;
import java.util.List;

import app.context.BelvoZoManager;

import logging.Logger;

public class LiveSelectXuebuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When PatchProxy reports a call as supported, its result replaces the method body; every
     * method here checks it first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger LOG = new Logger("LiveSelectXuebuAdapter", true);
    /**
     * Rows shown by the outer list; only setData replaces them, and only with a non-empty list.
     */
    private List<GoodsGetskucate.CateList.XuebuListItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Read by each row's grid at bind time; stays 0 until setSelectedGrade stores an id.
     */
    private int selectedGradeId;
    private GoodsGetskucate goodsData;
    private boolean useSpacing;
    private Activity activity;
    /**
     * The popup and its pending auto-dismiss task are shared between showGradeTips and release,
     * which clears both.
     */
    private PopupWindow tipsPopup;
    private PriorityTask dismissWork;

    public LiveSelectXuebuAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    private boolean isActivityInvalid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1970, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Guards popup creation and dismissal, since a popup cannot be shown for a missing or
        // finishing activity.
        return activity == null || activity.isFinishing();
    }


    /**
     * 计算tips弹窗显示在视图的上方位置
     *
     * @param anchor  视图
     * @param tipsView tips视图
     * @return 计算好的坐标
     */
    private int[] calcTipsPosition(View anchor, View tipsView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{anchor, tipsView}, this, changeQuickRedirect, false, 1966, new Class[]{View.class, View.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Coordinates are in window space, matching what showAtLocation expects with NO_GRAVITY.
        int[] position = new int[2];
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        // The tips view is measured unconstrained so its height is known before it is shown. For
        // an anchor at (300, 800), a 120px-tall view, and dp2px giving 108 for 36dp and 23 for
        // 7.5dp, the result is (192, 657): the bubble's bottom sits 23px above the anchor's top.
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        position[0] = anchorLocation[0] - DensityUtils.dp2px(36.0f);
        position[1] = anchorLocation[1] - tipsView.getMeasuredHeight() - DensityUtils.dp2px(7.5f);
        return position;
    }

    /**
     * 展示年级tips
     */
    private void showGradeTips(ImageView tipsIcon, String tips) {
        if (PatchProxy.proxy(new Object[]{tipsIcon, tips}, this, changeQuickRedirect, false, 1965, new Class[]{ImageView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isActivityInvalid() || tipsIcon == null) {
            return;
        }
        // Any earlier popup and its timer are cleared first, so one tips bubble is open at a time.
        dismissTips();
        // post defers the work to the UI queue, so the anchor's window position is read later. The
        // activity is checked again inside because it may finish before the runnable runs.
        tipsIcon.post(() -> {
            boolean isSupported = PatchProxy.proxy(new Object[]{tips, tipsIcon}, this, changeQuickRedirect, false, 1971, new Class[]{String.class, ImageView.class}, Void.TYPE).isSupported;
            try{
                if (isSupported || isActivityInvalid()) {
                    return;
                }
                LOG.e("LiveSelectXuebuAdapter", " 年级 tips气泡显示");
                tipsPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View tipsView = LayoutInflater.from(activity).inflate(R.layout.dialog_index_grade_tips, null);
                ((TextView) tipsView.findViewById(R.id.tv_grade_tips_content)).setText(tips);
                tipsPopup.setContentView(tipsView);
                tipsPopup.setBackgroundDrawable(new BitmapDrawable());
                tipsPopup.setOutsideTouchable(false);
                // The 3-second timer is scheduled before showAtLocation, so if showing throws into
                // the catch below, the timer still fires and clears the popup reference.
                dismissWork = new AutoDismissWork(this);
                TaskScheduler.postDelayed(dismissWork, 3000);
                int[] position = calcTipsPosition(tipsIcon, tipsView);
                tipsPopup.showAtLocation(tipsIcon, Gravity.NO_GRAVITY, position[0], position[1]);
            }catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * 根据 gradeName 找到对应的 gradeId
     *
     * @param gradeName 年级名称
     * @return 对应的 gradeId，如果没有找到，返回 -1
     */
    public int getGradeId(String gradeName) {
        // Scans every group's gradeList in order and returns the first gradeId whose gradeName
        // equals the argument exactly. It returns -1 when there is no data, the name is empty, the
        // group list is empty or nothing matches. After setData, the list searched is the one
        // GradeHelper built, not the raw response.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gradeName}, this, changeQuickRedirect, false, 1969, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // 确保数据和年级名不为空
        if (goodsData == null || TextUtils.isEmpty(gradeName)) {
            LOG.e("LiveSelectXuebuAdapter", "mGetcoursecatenew or gradeName is null");
            return -1;
        }

        GoodsGetskucate.CateList cateList = goodsData.cateList;
        if (cateList == null || cateList.xuebuList == null || cateList.xuebuList.isEmpty()) {
            LOG.e("LiveSelectXuebuAdapter", "cateList.xuebuList is empty");
            return -1;
        }

        // 遍历学部列表，寻找匹配的年级
        for (GoodsGetskucate.CateList.XuebuListItem xuebu : cateList.xuebuList) {
            if (xuebu.gradeList == null || xuebu.gradeList.isEmpty()) {
                continue;
            }
            for (GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade : xuebu.gradeList) {
                if (gradeName.equals(grade.gradeName)) {
                    return grade.gradeId;
                }
            }
        }

        // 未找到匹配的 gradeId
        LOG.e("LiveSelectXuebuAdapter", "未找到匹配的年级名：" + gradeName);
        return -1;
    }

    public void setData(GoodsGetskucate getcoursecatenew) {
        if (PatchProxy.proxy(new Object[]{getcoursecatenew}, this, changeQuickRedirect, false, 1960, new Class[]{GoodsGetskucate.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response is ignored, leaving the previous data, rows and selection untouched.
        if (getcoursecatenew == null) {
            LOG.e("setData", "getcoursecatenew is null");
            return;
        }
        this.goodsData = getcoursecatenew;
        GoodsGetskucate.CateList cateList = GradeHelper.buildCateList(getcoursecatenew);
        List<GoodsGetskucate.CateList.XuebuListItem> filteredList = cateList.xuebuList;
        // Writing the built list back keeps getGradeId and setSelectedGrade consistent with the
        // rows shown.
        if (goodsData.cateList != null) {
            goodsData.cateList.xuebuList = filteredList;
        }

        // An empty built list keeps the old rows and triggers no refresh.
        if (!filteredList.isEmpty()) {
            items.clear();
            items.addAll(filteredList);
            notifyDataSetChanged();
        }
    }

    public void setSelectedGrade(int selectedGradeId, boolean useSpacing) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedGradeId), new Byte(useSpacing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1964, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (goodsData == null) {
            LOG.e("setData", "getcoursecatenew is null");
            return;
        }
        // Both branches store an id, so with a non-empty list selectedGradeId always changes. With
        // a missing or empty list the old id stays, while useSpacing is still updated below.
        if (goodsData.cateList != null && goodsData.cateList.xuebuList != null && goodsData.cateList.xuebuList.size() > 0) {
            final GoodsGetskucate.CateList.XuebuListItem.GradeListItem gradeListItem = GradeHelper.findGradeById(selectedGradeId, goodsData.cateList);
            if (gradeListItem != null) {
                this.selectedGradeId = gradeListItem.gradeId;
            } else {
                this.selectedGradeId = selectedGradeId;
            }
        }
        this.useSpacing = useSpacing;

        // A full refresh is needed because every row's grid reads selectedGradeId and useSpacing
        // only in bind.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1963, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1962, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((xuebuViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1961, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        int layoutId;
        // The pad layout is used only when both conditions hold; bind picks the narrower pad
        // spacing under the same test.
        if (DensityUtils.isPad(BaseAppContext.getApplication()) && BelvoZoManager.isDebugMode()) {
            layoutId = R.layout.pad_live_base_container_xuebu_item;
        } else {
            layoutId = R.layout.live_base_container_xuebu_item;
        }
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new xuebuViewHolder(inflater.inflate(layoutId, parent, false));
    }

    /**
     * 销毁
     */
    public void release() {
        // Unlike dismissTips, this runs even when the activity is finishing, so it suits teardown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (tipsPopup != null && tipsPopup.isShowing()) {
                LOG.e("LiveSelectXuebuAdapter", " 年级tips dismiss");
                tipsPopup.dismiss();
            }
        } catch (Exception e) {
            // 忽略异常
        } finally {
            // The reference is dropped in finally, so a dismiss that throws still leaves no stale
            // popup for the next showGradeTips.
            tipsPopup = null;
        }
        if (dismissWork != null) {
            // Cancelling the pending task stops a later auto-dismiss from firing on a popup that
            // is already gone.
            TaskScheduler.cancel(dismissWork);
            dismissWork = null;
        }
    }

    /**
     * Does nothing once the activity is invalid, so after that only release clears the popup and
     * timer.
     */
    public void dismissTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE).isSupported || isActivityInvalid())
            return;
        release();
    }

    /**
     * Each row holder is the click listener of its own nested grid and forwards grade taps to the
     * adapter's listener.
     */
    public class xuebuViewHolder extends RecyclerView.ViewHolder implements LiveSelectGradeAdapter.OnGradeClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView title;
        RecyclerView gradeRecycler;
        ImageView tipsIcon;

        public xuebuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.live_xuebu_text);
            gradeRecycler = itemView.findViewById(R.id.recycle_lesson_menu);
            tipsIcon = itemView.findViewById(R.id.live_xuebu_icon);
        }

        public void bind(final GoodsGetskucate.CateList.XuebuListItem item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1974, new Class[]{GoodsGetskucate.CateList.XuebuListItem.class}, Void.TYPE).isSupported) {
                return;
            }
            title.setText(item.xuebuName);
            // Holders are recycled, so a row without tips must hide the icon and drop its
            // listener; otherwise a tap would show another group's text.
            if (!TextUtils.isEmpty(item.tips)) {
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setOnClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 1976, new Class[]{GoodsGetskucate.CateList.XuebuListItem.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showGradeTips(tipsIcon, item.tips);
                });
            } else {
                tipsIcon.setVisibility(View.GONE);
                tipsIcon.setOnClickListener(null);
            }
            // A new grade adapter and a 3-column GridLayoutManager are created on every bind, so
            // the grid always reflects the current selectedGradeId.
            LiveSelectGradeAdapter adapter = new LiveSelectGradeAdapter(activity);
            adapter.setGradeClickListener(this); // 设置点击事件监听器
            adapter.setData(item.gradeList);
            adapter.setSelectedGradeId(selectedGradeId);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            gradeRecycler.setLayoutManager(gridLayoutManager);
            // 重新绑定时先移除旧的间距，避免叠加
            while (gradeRecycler.getItemDecorationCount() > 0) {
                gradeRecycler.removeItemDecorationAt(0);
            }
            if (useSpacing) { // 如果需要显示间距
                int horizontalSpacing = 0;
                // Pad spacing is 8dp and phone spacing 12dp, under the same pad-and-debug test
                // that chose the row layout.
                if (DensityUtils.isPad(BaseAppContext.getApplication()) && BelvoZoManager.isDebugMode()) {
                    horizontalSpacing = DensityUtils.dp2px(8.0f); // pad端间距
                } else {
                    horizontalSpacing = DensityUtils.dp2px(12.0f); // 手机端间距
                }
                // The column count passed here must equal the grid's span count of 3, or the
                // decoration's per-column insets misalign.
                gradeRecycler.addItemDecoration(new SpaceItemDecoration(horizontalSpacing, 3));
            }
            gradeRecycler.setAdapter(adapter);
        }

        @Override
        public void onClickItem(int gradeId, String gradeName) {
            if (PatchProxy.proxy(new Object[]{new Integer(gradeId), gradeName}, this, changeQuickRedirect, false, 1975, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The not-grade flag is cleared before forwarding, so the privacy setting is updated
            // even if the listener then fails.
            ServiceProvider.get(PrivacySettingService.class).setNotGrade(false);
            // The listener is used without a null check, so setOnItemClickListener must be called
            // before any grade can be tapped.
            itemClickListener.onClickItem(gradeId, gradeName);
        }
    }

    public interface OnItemClickListener {
        /**
         * The first argument carries the grade id from the nested grid, not a row position.
         */
        void onClickItem(int position, String gradeName);
    }

    /**
     * Static class that holds the adapter explicitly. Its work goes through dismissTips and then
     * release, which also nulls the adapter's dismissWork.
     */
    public static class AutoDismissWork extends PriorityTask {
        final LiveSelectXuebuAdapter adapter;

        public static ChangeQuickRedirect changeQuickRedirect;

        AutoDismissWork(LiveSelectXuebuAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public void work() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LiveSelectXuebuAdapter.LOG.e("LiveSelectXuebuAdapter", " 年级tips气泡3s自动消失");
            this.adapter.dismissTips();
        }
    }
}
