/*
 * Builds a vertical panel with a ViewPager of face grids on top and a row of dots below. initData
 * copies the ids, installs a new FacePageAdapter and rebuilds one dot per page. The adapter builds
 * each page on demand through buildPage, which places up to FACES_PER_PAGE faces in a COLUMNS-wide
 * grid followed by a backspace cell. Each page change dims every dot except the selected one. The
 * listener is read at click time, so it may be set before or after initData.
 */
package com.baidu.homework.belvozo.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: pages of face icons, each page ending with a backspace key, and a page
 * indicator below. A click reports the face's position in the list given to initData.
 */
public class EmotionPanelPager extends LinearLayout {
    /** Faces per page; the last cell of each page is the backspace key. */
    static final int COLUMNS = 7;
    static final int ROWS = 3;
    /**
     * 7 × 3 − 1 = 20 faces, leaving the 21st cell for backspace.
     */
    static final int FACES_PER_PAGE = COLUMNS * ROWS - 1;

    public interface OnPagerItemClickListener {
        void onEmotionClick(int position);

        void onBackspace();
    }

    public ViewPager mViewPager;
    private final LinearLayout indicator;
    private final List<Integer> faceResIds = new ArrayList<>();
    /**
     * Set by the first initData, even with a null or empty list.
     */
    private boolean dataInited;
    private OnPagerItemClickListener listener;

    public EmotionPanelPager(Context context) {
        this(context, null);
    }

    public EmotionPanelPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        // Height 0 with weight 1 gives the pager all the height the indicator row leaves.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public boolean isDataInited() {
        return dataInited;
    }

    public void initData(List<Integer> resIds) {
        // The ids are copied, so later changes to the caller's list do not reach the pages; a null
        // list leaves one page holding only the backspace key.
        faceResIds.clear();
        if (resIds != null) {
            faceResIds.addAll(resIds);
        }
        dataInited = true;
        // A fresh adapter makes the pager drop pages built from the old ids.
        mViewPager.setAdapter(new FacePageAdapter());
        indicator.removeAllViews();
        int pages = getPageCount();
        for (int i = 0; i < pages; i++) {
            TextView dot = new TextView(getContext());
            dot.setText("\u2022");
            dot.setPadding(6, 0, 6, 0);
            indicator.addView(dot);
        }
        // Highlights the first dot directly rather than waiting for a page-change event.
        updateIndicator(0);
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    int getPageCount() {
        // Ceiling division with a floor of one: 0 or 20 faces give 1 page, 21 give 2, and 45 give
        // 3.
        return Math.max(1, (faceResIds.size() + FACES_PER_PAGE - 1) / FACES_PER_PAGE);
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == selected ? 1f : 0.3f);
        }
    }

    private View buildPage(int page) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        int start = page * FACES_PER_PAGE;
        // With 45 faces, page 2 covers indices 40 to 44, so the last page shows 5 faces and then
        // backspace.
        int end = Math.min(faceResIds.size(), start + FACES_PER_PAGE);
        for (int i = start; i < end; i++) {
            // The reported position indexes the whole list, not the page, so the first face of
            // page 1 reports 20.
            final int position = i;
            ImageView face = new ImageView(getContext());
            face.setImageResource(faceResIds.get(i));
            face.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmotionClick(position);
                }
            });
            grid.addView(face, cell());
        }
        TextView backspace = new TextView(getContext());
        backspace.setText("\u232b");
        backspace.setGravity(Gravity.CENTER);
        backspace.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackspace();
            }
        });
        grid.addView(backspace, cell());
        return grid;
    }

    private GridLayout.LayoutParams cell() {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Width 0 with column weight 1 splits the grid width evenly over the 7 columns.
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return lp;
    }

    private class FacePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page is built anew each time the pager asks for it, and destroyItem removes it
            // from the container.
            View page = buildPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
