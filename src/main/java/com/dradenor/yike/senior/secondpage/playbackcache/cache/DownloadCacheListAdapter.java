/*
 * Lists cached playback lessons on top of HolderAdapter. createItemHolder looks up each row's
 * views once and records the row container's top margin from the layout. bindView fills a row with
 * a title, a status icon and a subtitle. The status comes from asking the owning
 * DownloadCacheListActivity for the lesson's status code, using the six constants declared here.
 * setData swaps the backing list and triggers a refresh. The untyped HolderAdapter overrides cast
 * their arguments and delegate to the typed methods.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.cache;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.HolderAdapter;
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist.LessonItem;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.baidu.homework.livecommon.util.ProviderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadCacheListAdapter extends HolderAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The owning activity, asked for each lesson's download status every time a row is bound.
     */
    private DownloadCacheListActivity mContext;

    /**
     * 未下载
     **/
    public static final int STATUS_UN_DOWNLOAD = 1;

    /**
     * 下载中
     **/
    public static final int STATUS_DOWNLOADING = 2;

    /**
     * 下载完成
     **/
    public static final int STATUS_COMPLETE = 3;

    /**
     * 暂停中
     **/
    public static final int STATUS_PAUSE = 4;

    /**
     * 等待中
     **/
    public static final int STATUE_PENDIND = 5;

    /**
     * 过期
     **/
    public static final int STATUE_EXPIRE = 6;

    public DownloadCacheListAdapter(DownloadCacheListActivity context) {
        // Passes the row layout whose views createItemHolder looks up.
        super(context, R.layout.live_teaching_senior_download_cache_list_item);
        mContext = context;
    }

    /**
     * Starts empty so getCount returns 0 until setData is called.
     */
    private List<LessonItem> mItemList = new ArrayList<>();

    public void setData(List<LessonItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 57097, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the caller's list itself rather than a copy. It must not be null, because getCount
        // calls size() on it.
        mItemList = list;
        notifyDataSetChanged();
    }

    public void bindView(int position, ItemHolder viewHolder, LessonItem item) {
        // A null item returns early, so the row keeps whatever it showed when it was last bound.
        if (PatchProxy.proxy(new Object[]{new Integer(position), viewHolder, item}, this, changeQuickRedirect, false, 57098, new Class[]{Integer.TYPE, ItemHolder.class, LessonItem.class}, Void.TYPE).isSupported || item == null) {
            return;
        }
        int lessonIndex = item.lessonIndex;
        String sLessonIndex = "";
        // For example, lessonIndex 3 gives the prefix "第3节", so the title becomes "第3节 " plus the
        // lesson name. A value of 0 or less leaves the name alone.
        if (lessonIndex > 0) {
            sLessonIndex = "第" + lessonIndex + "节";
        }

        // Row 0 gets a 10dp top margin, and setMargins also zeroes its left, right and bottom
        // margins. Other rows get the top margin recorded when their holder was created. This is
        // needed because a recycled view may still carry row 0's margin.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.mContainer.getLayoutParams();
            layoutParams.setMargins(0, DensityUtils.dp2px(10), 0, 0);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.mContainer.getLayoutParams();
            layoutParams.topMargin = viewHolder.mDefaultTopMargin;
        }

        viewHolder.mTitle.setText(TextUtils.isEmpty(sLessonIndex) ? item.lessonName : sLessonIndex + " " + item.lessonName);

        // The status is read at bind time, so a change in status appears only after the row is
        // bound again.
        int status = mContext.getVideoStatus(item.lessonId);
        boolean showAnima = true;
        // Not-downloaded and expired lessons hide the icon. Downloading starts a frame animation.
        // Complete, paused and pending lessons show still icons, and pending reuses the pause
        // icon. Any other code keeps the icon visible with whatever drawable the recycled view
        // last had.
        switch (status) {
            case STATUS_UN_DOWNLOAD:
                showAnima = false;
                break;
            case STATUS_COMPLETE:
                showAnima = true;
                viewHolder.mAnima.setImageResource(R.drawable.icon_teaching_senior_playback_download_cache_completed);
                break;
            case STATUS_DOWNLOADING:
                showAnima = true;
                viewHolder.mAnima.setImageResource(R.drawable.icon_teaching_senior_playback_download_cache_arrow_anim);
                // The cast relies on the arrow resource being an animation drawable. getDrawable
                // returns the drawable that setImageResource just set.
                AnimationDrawable pgAnimationDrawable = (AnimationDrawable)viewHolder.mAnima.getDrawable();
                pgAnimationDrawable.start();
                break;
            case STATUS_PAUSE:
                showAnima = true;
                viewHolder.mAnima.setImageResource(R.drawable.icon_teaching_senior_playback_download_cache_pause);
                break;
            case STATUE_PENDIND:
                viewHolder.mAnima.setImageResource(R.drawable.icon_teaching_senior_playback_download_cache_pause);
                showAnima = true;
                break;
            case STATUE_EXPIRE:
                showAnima = false;
                break;
        }
        viewHolder.mAnima.setVisibility(showAnima ? View.VISIBLE : View.GONE);

        viewHolder.mDescribe.setText(item.subTitle);
    }

    private String fromatTime(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 57099, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        }
        return ProviderFactory.formatTime(time);
    }


    public LessonItem getLessonItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57102, new Class[]{Integer.TYPE}, LessonItem.class);
        if (result.isSupported) {
            return (LessonItem)result.result;
        }
        // A position outside 0 to size minus 1 throws from List.get.
        return mItemList.get(position);
    }

    public ItemHolder createItemHolder(View view, int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(layoutId)}, this, changeQuickRedirect, false, 57100, new Class[]{View.class, Integer.TYPE}, ItemHolder.class);
        if (result.isSupported) {
            return (ItemHolder)result.result;
        }
        ItemHolder holder = new ItemHolder();
        holder.mTitle = (TextView)view.findViewById(R.id.tv_cache_item_title);
        holder.mAnima = (ImageView)view.findViewById(R.id.iv_cache_item_status_anim);
        holder.mDescribe = (TextView)view.findViewById(R.id.download_cache_item_describe);
        holder.mContainer = (ViewGroup)view.findViewById(R.id.ll_cache_content_shadow);
        // The layout's top margin is captured once per holder so bindView can restore it after row
        // 0's 10dp override.
        holder.mDefaultTopMargin = ((LinearLayout.LayoutParams)holder.mContainer.getLayoutParams()).topMargin;
        return holder;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57101, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer)result.result;
        }
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57103, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The item returned here is what the untyped bindView receives and casts back to
        // LessonItem.
        return getLessonItem(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view, int layoutId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(layoutId)}, this, changeQuickRedirect, false, 57104, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder)result.result;
        }
        // The returned ItemHolder is the type that the untyped bindView casts viewHolder back to.
        return createItemHolder(view, layoutId);
    }

    @Override
    public void bindView(int position, ViewHolder viewHolder, Object item) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), viewHolder, item}, this, changeQuickRedirect, false, 57105, new Class[]{Integer.TYPE, ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both casts hold because this adapter creates only ItemHolder instances and its items
        // come from getLessonItem.
        bindView(position, (ItemHolder)viewHolder, (LessonItem)item);
    }

    /**
     * Holds the looked-up row views and the container's original top margin, so the views are
     * found once per row view rather than on every bind.
     */
    public static class ItemHolder implements ViewHolder {
        TextView mTitle;
        ImageView mAnima;
        TextView mDescribe;
        ViewGroup mContainer;
        int mDefaultTopMargin;

        ItemHolder() {
        }
    }
}
