/*
 * Supplies a ViewPager with one view per InfoPage. Each view is built by the page's createView
 * when the pager asks for that position and is removed from the container when the pager drops it.
 */
package com.work.debugplugin.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import com.work.debugplugin.base.InfoPage;
public class BaseVPAdapter extends PagerAdapter {

    private List<InfoPage> pages;

    public BaseVPAdapter(List<InfoPage> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).createView();
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }
}
