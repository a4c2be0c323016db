/*
 * Supplies rows for a list of fans, keeping the items in its own list and filling a view holder
 * for each row. setData replaces the items and appendItems adds to the end, and both call
 * notifyDataSetChanged so the list redraws. The overridden onCreateViewHolder, bindView and
 * getItem delegate to the typed createViewHolder, bindItem and getFansItem. bindView casts its
 * arguments, so holders must come from createViewHolder and items from this adapter's list. Each
 * method first lets PatchProxy run a hot-patched version in its place.
 */
package app.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.base.HolderAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Fanslist;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends HolderAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caches the four row views, found once in createViewHolder, so bindItem can set them without
     * repeating findViewById lookups.
     */
    public static class FansViewHolder implements ViewHolder {
        RecyclingImageView avatarView;
        TextView nameView;
        public TextView levelView;
        public TextView gradeView;
    }

    /**
     * Owned by the adapter: setData and appendItems copy the caller's elements in, so later
     * changes to the caller's list do not show until one of them is called again.
     */
    private List<Fanslist.FansListItem> fansItems = new ArrayList<Fanslist.FansListItem>();

    public FansAdapter(Context context, int tag) {
        super(context, tag);
    }

    public void setData(List<Fanslist.FansListItem> teacherItems) {
        if (PatchProxy.proxy(new Object[]{teacherItems}, this, changeQuickRedirect, false, 2820, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Clearing before addAll makes this a replace. A null list makes addAll throw after the
        // clear, which leaves the adapter empty and skips notifyDataSetChanged.
        this.fansItems.clear();
        this.fansItems.addAll(teacherItems);
        notifyDataSetChanged();
    }

    public void appendItems(List<Fanslist.FansListItem> teacherItems) {
        if (PatchProxy.proxy(new Object[]{teacherItems}, this, changeQuickRedirect, false, 2821, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Adds after the existing rows without checking for duplicates, so an item passed twice is
        // shown twice.
        this.fansItems.addAll(teacherItems);
        notifyDataSetChanged();
    }

    /**
     * A single transformer instance is shared by every avatar bind in this adapter.
     */
    private BitmapTransformer imageLoader = new CircleTransformer();

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 2824, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        return fansItems.size();
    }

    public Fanslist.FansListItem getFansItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, 
            changeQuickRedirect, false, 2825, new Class[]{Integer.TYPE}, Fanslist.FansListItem.class);
        if (proxyResult.isSupported) {
            return (Fanslist.FansListItem) proxyResult.result;
        }

        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return fansItems.get(position);
    }

    public FansViewHolder createViewHolder(View convertView, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, position}, this, 
            changeQuickRedirect, false, 2823, new Class[]{View.class, Integer.TYPE}, FansViewHolder.class);
        if (proxyResult.isSupported) {
            return (FansViewHolder) proxyResult.result;
        }

        FansViewHolder holder = new FansViewHolder();
        // The row layout must contain these four ids; a missing id leaves that field null, and
        // bindItem then fails when it sets text on it.
        holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
        holder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.item_icon);
        holder.levelView = (TextView) convertView.findViewById(R.id.friend_profiles_tv_level);
        holder.gradeView = (TextView) convertView.findViewById(R.id.friend_profiles_tv_grade);
        return holder;
    }

    public void bindItem(int position, FansViewHolder holder, Fanslist.FansListItem item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, 
            changeQuickRedirect, false, 2822, new Class[]{Integer.TYPE, FansViewHolder.class, Fanslist.FansListItem.class}, Void.TYPE).isSupported) {
            return;
        }

        holder.nameView.setText(item.nickName);
        // Example: a level of 3 is shown as lv.3, because the level is concatenated unchanged
        // after the prefix.
        holder.levelView.setText("lv." + item.level);
        holder.gradeView.setText(item.grade);
        // An avatar that is empty or does not start with http goes through TextUtil.getSmallPic; a
        // value starting with http, https included, is used unchanged.
        String teacherHeadIcon = TextUtils.isEmpty(item.avatar) || !item.avatar.startsWith("http")
                ? TextUtil.getSmallPic(item.avatar) : item.avatar;
        holder.avatarView.bind(teacherHeadIcon, R.drawable.common_shape_gray_circle_36,
                R.drawable.user_default_portrait_male_38, imageLoader);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, position}, this, 
            changeQuickRedirect, false, 2827, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }

        return createViewHolder(convertView, position);
    }

    @Override
    public void bindView(int position, ViewHolder holder, Object item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, 
            changeQuickRedirect, false, 2828, new Class[]{Integer.TYPE, ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // The casts rely on holders from createViewHolder and items from getItem; any other type
        // throws ClassCastException.
        bindItem(position, (FansViewHolder) holder, (Fanslist.FansListItem) item);
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, 
            changeQuickRedirect, false, 2826, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        // Returns the same element as getFansItem, so the item later given to bindView is a
        // Fanslist.FansListItem.
        return getFansItem(position);
    }
}
