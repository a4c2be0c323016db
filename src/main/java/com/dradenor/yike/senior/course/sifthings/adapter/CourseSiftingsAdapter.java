/*
 * Adapts a list of SiftingsModelInfo entries into a grid of course filter chips. There are divider
 * rows, section titles, full-row filter tags and one-span content tags. Each row's view type comes
 * from the entry's sifthingsType, and convert styles the row from that type. Tapping an unchosen
 * tag records its tagId in currentSubject, currentType or currentStatus. It then moves the choosed
 * flag within the tag's group range and redraws that range. reset clears all three ids and every
 * flag. Every method first asks PatchProxy; when the proxy reports the call as supported, the
 * proxy's result is used instead of the body.
 */
package com.dradenor.yike.senior.course.sifthings.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.sale.R;
import com.dradenor.yike.lesson.common.adapter.BaseRecycleAdaper;
import com.dradenor.yike.lesson.common.adapter.RecycViewHolder;
import com.dradenor.yike.lesson.common.widget.RetangleShapeDrawableView;
import com.dradenor.yike.senior.course.sifthings.model.SiftingsModelInfo;

import java.util.List;

/**
 * The group ranges for subjects, types and statuses come from index and count fields on each
 * entry. The adapter trusts those fields to match the list's real layout.
 */
public class CourseSiftingsAdapter extends BaseRecycleAdaper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only used to resolve colors from resources while rendering.
     */
    private Context activity;
    /**
     * -1 means no tag is chosen in the group. Otherwise the field holds the tagId of the last
     * unchosen tag tapped in that group. The three fields are public, so a caller can read the
     * current filter.
     */
    public int currentSubject = -1;
    public int currentType = -1;
    public int currentStatus = -1;

    public CourseSiftingsAdapter(Context context) {
        this.activity = context;
    }

    @Override
    public void setmDatas(List list) {
        // A null list returns early, so the previous data stays bound instead of being replaced.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 56583, new Class[]{List.class}, Void.TYPE).isSupported || list == null) {
            return;
        }
        super.setmDatas(list);
    }

    /**
     * The current ids return to -1 and the choosed flags on the items are cleared, so the rebind
     * shows no tag as chosen.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.currentStatus = -1;
        this.currentType = -1;
        this.currentSubject = -1;
        // reset walks every item and skips null entries.
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            SiftingsModelInfo siftingsModelInfo = (SiftingsModelInfo) getItem(i);
            if (siftingsModelInfo != null) {
                siftingsModelInfo.choosed = false;
            }
        }
        // A full refresh is needed because chosen flags may have changed at any position.
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecycViewHolder recycViewHolder, Object item, int position) {
        if (PatchProxy.proxy(new Object[]{recycViewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 56595, new Class[]{RecycViewHolder.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes every item in the data list is a SiftingsModelInfo. Any other item type
        // throws ClassCastException here.
        convert(recycViewHolder, (SiftingsModelInfo) item, position);
    }

    public void convert(RecycViewHolder recycViewHolder, SiftingsModelInfo siftingsModelInfo, int position) {
        if (PatchProxy.proxy(new Object[]{recycViewHolder, siftingsModelInfo, new Integer(position)}, this, changeQuickRedirect, false, 56585, new Class[]{RecycViewHolder.class, SiftingsModelInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // One layout serves every non-divider type, so each branch below must set every attribute
        // it relies on.
        int itemViewType = getItemViewType(position);
        // type 7 is a divider row, 0 a section title, 4-6 filter tags, the rest content tags
        if (itemViewType != SiftingsModelInfo.TYPE_DIVIDER) {
            TextView textView = (TextView) recycViewHolder.getView(R.id.senior_layout_siftings_tv);
            // The left margin is reset to 0 on every bind, so no value from an earlier bind of
            // this view remains.
            setViewLeftPadding(textView, 0);
            if (itemViewType == SiftingsModelInfo.TYPE_DESCRIBE) {
                renderDescribe(textView, siftingsModelInfo.tagName);
                return;
            } else if (itemViewType == 4 || itemViewType == 5 || itemViewType == 6) {
                renderFilter(textView, siftingsModelInfo, siftingsModelInfo.choosed, position);
                return;
            } else {
                renderContent(textView, siftingsModelInfo, siftingsModelInfo.choosed, position);
            }
        } else if (needShowDivider(position + 1)) {
            recycViewHolder.getView(R.id.siftings_divider).setVisibility(View.VISIBLE);
        } else {
            recycViewHolder.getView(R.id.siftings_divider).setVisibility(View.GONE);
        }
    }

    private boolean needShowDivider(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56586, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null entry gives false, so the divider stays hidden.
        SiftingsModelInfo siftingsModelInfo = (SiftingsModelInfo) getItem(position);
        return siftingsModelInfo != null && siftingsModelInfo.sifthingsType == SiftingsModelInfo.TYPE_DESCRIBE;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only the divider type gets its own layout. Titles and both kinds of tag inflate the same
        // TextView layout.
        return viewType == SiftingsModelInfo.TYPE_DIVIDER ? R.layout.layout_course_siftings_divider : R.layout.layout_course_siftings_view;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 56587, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. With any other manager, every row keeps the default sizing.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56598, new Class[]{Integer.TYPE}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return ((Integer) proxy.result).intValue();
                    }
                    int itemViewType = CourseSiftingsAdapter.this.getItemViewType(position);
                    // Titles, filter tags (4, 5, 6) and dividers take the whole row; content tags
                    // take one span. For example, with a span count of 4, content tags pack four
                    // to a row, while each filter tag sits alone on its row.
                    return (itemViewType == SiftingsModelInfo.TYPE_DESCRIBE || itemViewType == 4 || itemViewType == 5 || itemViewType == 6 || itemViewType == SiftingsModelInfo.TYPE_DIVIDER) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private void refreshContent(SiftingsModelInfo siftingsModelInfo, int position) {
        int start;
        int count = 0;
        if (!PatchProxy.proxy(new Object[]{siftingsModelInfo, new Integer(position)}, this, changeQuickRedirect, false, 56593, new Class[]{SiftingsModelInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Content and filter tags of the same group share one range. For example, a tap on
            // either TYPE_SUBJECT or type 4 uses subjectStartIndex and subjectNum.
            int type = siftingsModelInfo.sifthingsType;
            if (type == SiftingsModelInfo.TYPE_SUBJECT || type == 4) {
                start = siftingsModelInfo.subjectStartIndex;
                count = siftingsModelInfo.subjectNum;
            } else if (type == SiftingsModelInfo.TYPE_TYPE || type == 5) {
                start = siftingsModelInfo.typeStartIndex;
                count = siftingsModelInfo.typeNum;
            } else if (type == SiftingsModelInfo.TYPE_STATUS || type == 6) {
                start = siftingsModelInfo.statusStartIndex;
                count = siftingsModelInfo.statusNum;
            } else {
                start = -1;
            }
            // Entries outside the three groups get start -1. For them nothing is cleared, marked
            // or redrawn.
            if (start >= 0) {
                int end = start + count;
                int itemCount = getItemCount();
                // Example: subjectStartIndex 3 and subjectNum 5 clear indices 3 to 7, stopping
                // early at the item count. The tapped position is then marked chosen after the
                // loop, so it survives even when it lies in the cleared range.
                for (int index = start; index < end && index < itemCount; index++) {
                    ((SiftingsModelInfo) getItem(index)).choosed = false;
                }
                ((SiftingsModelInfo) getItem(position)).choosed = true;
                // The notified range is start and num as given, without the item-count clamp used
                // above. The tapped position must lie inside it or that row is not redrawn.
                notifyItemRangeChanged(start, count);
            }
        }
    }

    /**
     * Uses the same type-to-group mapping as refreshContent. Entries of any other type leave all
     * three ids unchanged.
     */
    private void updateCurrentTag(SiftingsModelInfo siftingsModelInfo) {
        int type = siftingsModelInfo.sifthingsType;
        if (type == SiftingsModelInfo.TYPE_SUBJECT || type == 4) {
            this.currentSubject = siftingsModelInfo.tagId;
        } else if (type == SiftingsModelInfo.TYPE_TYPE || type == 5) {
            this.currentType = siftingsModelInfo.tagId;
        } else if (type == SiftingsModelInfo.TYPE_STATUS || type == 6) {
            this.currentStatus = siftingsModelInfo.tagId;
        }
    }

    /**
     * Unlike renderContent, this styles the full-row filter tags: its top margin is 20 and its
     * click logging keys on types 4, 5 and 6.
     */
    private void renderFilter(TextView textView, final SiftingsModelInfo siftingsModelInfo, boolean chosen, final int position) {
        if (PatchProxy.proxy(new Object[]{textView, siftingsModelInfo, new Byte(chosen ? (byte) 1 : 0), new Integer(position)}, this, changeQuickRedirect, false, 56591, new Class[]{TextView.class, SiftingsModelInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // setWidth is given 132 as raw pixels. The layout params below then set the width
        // separately as 66 dp.
        setViewWidth(textView, 132);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        // The text and background colors both switch on the chosen flag, so a rebind after
        // refreshContent shows the new choice.
        textView.setTextColor(chosen ? this.activity.getResources().getColor(R.color.live_common_blue_normal) : this.activity.getResources().getColor(R.color.live_common_gray_3));
        // Each bind builds a new rounded background with a 26 dp radius, instead of reusing the
        // view's current background.
        RetangleShapeDrawableView retangleShapeDrawableView = new RetangleShapeDrawableView();
        retangleShapeDrawableView.setCornerRadius(DensityUtils.dp2px(26.0f));
        retangleShapeDrawableView.setColor(chosen ? this.activity.getResources().getColor(R.color.senior_siftings_bg_blue) : this.activity.getResources().getColor(R.color.senior_siftings_bg_gray));
        textView.setBackground(retangleShapeDrawableView);
        textView.setText(siftingsModelInfo.tagName);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(66.0f);
        // The top margin of 20 is assigned in raw pixels, without conversion through DensityUtils.
        layoutParams.topMargin = 20;
        textView.setLayoutParams(layoutParams);
        // The listener captures the entry and the position from this bind. It relies on a later
        // rebind to pick up a changed position.
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 56599, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The statistics event is sent on every tap, even when the tag is already
                    // chosen.
                    int sifthingsType = siftingsModelInfo.sifthingsType;
                    if (sifthingsType == 4) {
                        StatisticsBase.onNlogStatEvent("YK_N138_10_2", new String[]{"subID", siftingsModelInfo.tagId + ""});
                    } else if (sifthingsType == 5) {
                        StatisticsBase.onNlogStatEvent("YK_N138_11_2", new String[]{"courseType", siftingsModelInfo.tagId + ""});
                    } else if (sifthingsType == 6) {
                        StatisticsBase.onNlogStatEvent("YK_N138_12_2", new String[]{"courseStatus", siftingsModelInfo.tagId + ""});
                    }
                    // Tapping an already chosen tag changes nothing, so a group can't be returned
                    // to -1 except through reset.
                    if (!siftingsModelInfo.choosed) {
                        CourseSiftingsAdapter.this.updateCurrentTag(siftingsModelInfo);
                        CourseSiftingsAdapter.this.refreshContent(siftingsModelInfo, position);
                    }
                }
            }
        });
    }

    /**
     * Styled the same as renderFilter, except for a 32 pixel top margin and logging that keys on
     * TYPE_SUBJECT, TYPE_TYPE and TYPE_STATUS.
     */
    private void renderContent(TextView textView, final SiftingsModelInfo siftingsModelInfo, boolean chosen, final int position) {
        if (PatchProxy.proxy(new Object[]{textView, siftingsModelInfo, new Byte(chosen ? (byte) 1 : 0), new Integer(position)}, this, changeQuickRedirect, false, 56592, new Class[]{TextView.class, SiftingsModelInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setViewWidth(textView, 132);
        textView.setTextColor(chosen ? this.activity.getResources().getColor(R.color.live_common_blue_normal) : this.activity.getResources().getColor(R.color.live_common_gray_3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        RetangleShapeDrawableView retangleShapeDrawableView = new RetangleShapeDrawableView();
        retangleShapeDrawableView.setCornerRadius(DensityUtils.dp2px(26.0f));
        retangleShapeDrawableView.setColor(chosen ? this.activity.getResources().getColor(R.color.senior_siftings_bg_blue) : this.activity.getResources().getColor(R.color.senior_siftings_bg_gray));
        textView.setBackground(retangleShapeDrawableView);
        textView.setText(siftingsModelInfo.tagName);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(66.0f);
        layoutParams.topMargin = 32;
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 56600, new Class[]{View.class}, Void.TYPE).isSupported) {
                    int sifthingsType = siftingsModelInfo.sifthingsType;
                    // The event names and parameter keys match the filter-tag listener's, so both
                    // kinds of tag in a group report under one event.
                    if (sifthingsType == SiftingsModelInfo.TYPE_SUBJECT) {
                        StatisticsBase.onNlogStatEvent("YK_N138_10_2", new String[]{"subID", siftingsModelInfo.tagId + ""});
                    } else if (sifthingsType == SiftingsModelInfo.TYPE_TYPE) {
                        StatisticsBase.onNlogStatEvent("YK_N138_11_2", new String[]{"courseType", siftingsModelInfo.tagId + ""});
                    } else if (sifthingsType == SiftingsModelInfo.TYPE_STATUS) {
                        StatisticsBase.onNlogStatEvent("YK_N138_12_2", new String[]{"courseStatus", siftingsModelInfo.tagId + ""});
                    }
                    // As with filter tags, only a tap on an unchosen tag updates the current id
                    // and the chosen flags.
                    if (!siftingsModelInfo.choosed) {
                        CourseSiftingsAdapter.this.updateCurrentTag(siftingsModelInfo);
                        CourseSiftingsAdapter.this.refreshContent(siftingsModelInfo, position);
                    }
                }
            }
        });
    }

    /**
     * TextView.setWidth takes pixels, so the 132 passed in by both tag renderers is not
     * density-scaled.
     */
    private void setViewWidth(TextView textView, int width) {
        if (!PatchProxy.proxy(new Object[]{textView, new Integer(width)}, this, changeQuickRedirect, false, 56590, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            textView.setWidth(width);
        }
    }

    /**
     * Titles form their own view type, and RecyclerView pools holders by view type. The bold paint
     * and the WRAP_CONTENT width set here therefore stay with title views and never reach a tag.
     */
    private void renderDescribe(TextView textView, String text) {
        if (!PatchProxy.proxy(new Object[]{textView, text}, this, changeQuickRedirect, false, 56588, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // WRAP_CONTENT, so a title takes its text width instead of the 66 dp tag width.
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            // A top margin of 40 raw pixels puts more space above a title than above either kind
            // of tag.
            layoutParams.topMargin = 40;
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(this.activity.getResources().getColor(R.color.live_common_gray_2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(text);
        }
    }

    /**
     * This sets the left margin in the layout params, not the padding.
     */
    private void setViewLeftPadding(TextView textView, int leftMargin) {
        if (!PatchProxy.proxy(new Object[]{textView, new Integer(leftMargin)}, this, changeQuickRedirect, false, 56589, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            textView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56594, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        SiftingsModelInfo siftingsModelInfo = (SiftingsModelInfo) getItem(position);
        // A null entry is reported as a title. The span lookup then gives it a full row, and
        // convert takes the title branch for it.
        if (siftingsModelInfo == null) {
            return SiftingsModelInfo.TYPE_DESCRIBE;
        }
        return siftingsModelInfo.sifthingsType;
    }
}
