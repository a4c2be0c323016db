/*
 * Supplies rows for a list of teachers, showing avatar, name, subject, teaching hours, score text
 * and a star rating rounded to half steps. Items live in the adapter's own list: setData replaces
 * them and appendItems adds to the end, and each then calls notifyDataSetChanged. The overridden
 * onCreateViewHolder, bindView and getItem delegate to createViewHolder, bindItem and
 * getTeacherItem, with bindView casting to the typed holder and item. bindItem also resets the
 * row's top margin through the static setItemTopMargin. Each method first lets PatchProxy run a
 * hot-patched version in its place.
 */
package app.profile;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.CircleTransformer;
import com.android.volley.toolbox.BitmapTransformer;
import com.baidu.homework.base.HolderAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Attentionlist;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends HolderAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the seven row views looked up once for each inflated row, including mainContent, whose
     * top margin bindItem sets.
     */
    public static class TeacherViewHolder implements ViewHolder {
        RecyclingImageView avatar;
        TextView teacherName;
        TextView subject;
        TextView score;
        TextView allTime;
        RatingBar ratingBar;
        View mainContent;
    }

    private List<Attentionlist.TeacherListItem> teacherItems = new ArrayList<Attentionlist.TeacherListItem>();
    /**
     * Kept so bindItem can resolve the score string resource.
     */
    private Context context;

    public TeacherAdapter(Context context, int tag) {
        super(context, tag);
        this.context = context;
    }

    public void setData(List<Attentionlist.TeacherListItem> teacherItems) {
        if (PatchProxy.proxy(new Object[]{teacherItems}, this, changeQuickRedirect, false, 2757, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Clearing before addAll makes this a replace. A null list throws after the clear, which
        // leaves the adapter empty and skips notifyDataSetChanged.
        this.teacherItems.clear();
        this.teacherItems.addAll(teacherItems);
        notifyDataSetChanged();
    }

    public void appendItems(List<Attentionlist.TeacherListItem> teacherItems) {
        if (PatchProxy.proxy(new Object[]{teacherItems}, this, changeQuickRedirect, false, 2758, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Adds after the existing rows without checking for duplicates.
        this.teacherItems.addAll(teacherItems);
        notifyDataSetChanged();
    }

    private BitmapTransformer imageLoader = new CircleTransformer();

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 2759, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        return teacherItems.size();
    }

    public Attentionlist.TeacherListItem getTeacherItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, 
            changeQuickRedirect, false, 2762, new Class[]{Integer.TYPE}, Attentionlist.TeacherListItem.class);
        if (proxyResult.isSupported) {
            return (Attentionlist.TeacherListItem) proxyResult.result;
        }

        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return teacherItems.get(position);
    }

    public TeacherViewHolder createViewHolder(View convertView, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, position}, this,
            changeQuickRedirect, false, 2761, new Class[]{View.class, Integer.TYPE}, TeacherViewHolder.class);
        if (proxyResult.isSupported) {
            return (TeacherViewHolder) proxyResult.result;
        }

        TeacherViewHolder holder = new TeacherViewHolder();
        holder.avatar = (RecyclingImageView) convertView.findViewById(R.id.teacher_avatar);
        holder.teacherName = (TextView) convertView.findViewById(R.id.tv_teacher_name);
        holder.subject = (TextView) convertView.findViewById(R.id.tv_subject);
        holder.allTime = (TextView) convertView.findViewById(R.id.tv_all_time);
        holder.score = (TextView) convertView.findViewById(R.id.score);
        // The layout params of mainContent must be FrameLayout.LayoutParams, because
        // setItemTopMargin casts them.
        holder.mainContent = convertView.findViewById(R.id.main_content);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
        return holder;
    }

    public void bindItem(int position, TeacherViewHolder holder, Attentionlist.TeacherListItem item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, 
            changeQuickRedirect, false, 2760, new Class[]{Integer.TYPE, TeacherViewHolder.class, Attentionlist.TeacherListItem.class}, Void.TYPE).isSupported) {
            return;
        }

        // Called with 0 and 0, so every row, the first included, gets a zero top margin; setting
        // the margin on each bind also clears any margin a reused row view still carried.
        setItemTopMargin(position, holder.mainContent, 0, 0);

        // An avatar that is empty or does not start with http goes through TextUtil.getSmallPic; a
        // value starting with http is used as it is.
        String teacherHeadIcon = TextUtils.isEmpty(item.teacherAvatar) || !item.teacherAvatar.startsWith("http")
                ? TextUtil.getSmallPic(item.teacherAvatar) : item.teacherAvatar;
        holder.avatar.bind(teacherHeadIcon, R.drawable.user_icon_bg,
                R.drawable.user_icon_bg, imageLoader);
        holder.teacherName.setText(String.format("%s老师", item.teacherName));
        holder.subject.setText(item.subject);
        // The hours are inserted as given; for example, a classTime of 120 is shown as 已上课120小时.
        holder.allTime.setText(String.format("已上课%1$s小时", item.classTime));
        // The score resource is formatted with starCnt and then parsed as HTML, so markup in the
        // resource styles the displayed score.
        holder.score.setText(Html.fromHtml(context.getString(R.string.live_teacher_score, item.starCnt)));

        // starCnt is a string: a non-numeric value makes parseFloat throw NumberFormatException,
        // and a null value throws NullPointerException, after the text views are already filled.
        float floatScore = Float.parseFloat(item.starCnt);
        // Round the score up to a half-star step:
        //1.5--> 3+0.9 = 3.9 --> 3 * 0.5
        //1.3--> 2.6+0.9 = 3.5-->3 * 0.5
        //5.4--> 10.8+0.9 =11.7 --> 11 * 0.5
        int barScore = (int) (floatScore / 0.5 + 0.9);
        // Further example: 4.2 gives 8.4 + 0.9 = 9.3, which truncates to 9 and shows 4.5 stars.
        // Exactly 4.0 gives 8.9, which truncates to 8 and shows 4.0, so whole and half scores are
        // not pushed up.
        holder.ratingBar.setRating(barScore * 0.5f);
    }

    /**
     * Gives the first row a top margin of res dp and every other row a margin of resOther dp,
     * writing the modified layout params back to the view.
     */
    public static void setItemTopMargin(int position, View view, int res, int resOther) {
        // Because the method is static, it passes null as the target and true as the static flag
        // to PatchProxy.
        if (PatchProxy.proxy(new Object[]{position, view, Integer.valueOf(res), Integer.valueOf(resOther)}, null, 
            changeQuickRedirect, true, 2763, new Class[]{Integer.TYPE, View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (position == 0) {
            FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // res is in dp and is converted with dp2px before it becomes the pixel margin.
            itemParams.topMargin = DensityUtils.dp2px(res);
            // setLayoutParams makes the view request a new layout with the changed margin;
            // changing the params object alone would not trigger one.
            view.setLayoutParams(itemParams);
        } else {
            // The else branch also assigns a margin, so a row view reused from position 0 does not
            // keep the first row's margin.
            FrameLayout.LayoutParams itemParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            itemParams.topMargin = DensityUtils.dp2px(resOther);
            view.setLayoutParams(itemParams);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, position}, this, 
            changeQuickRedirect, false, 2765, new Class[]{View.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }

        return createViewHolder(convertView, position);
    }

    @Override
    public void bindView(int position, ViewHolder holder, Object item) {
        if (PatchProxy.proxy(new Object[]{position, holder, item}, this, 
            changeQuickRedirect, false, 2766, new Class[]{Integer.TYPE, ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // The casts rely on holders from createViewHolder and items from getItem; any other type
        // throws ClassCastException.
        bindItem(position, (TeacherViewHolder) holder, (Attentionlist.TeacherListItem) item);
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, 
            changeQuickRedirect, false, 2764, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        // Returns the same element as getTeacherItem, so bindView receives an
        // Attentionlist.TeacherListItem.
        return getTeacherItem(position);
    }
}
