/*
 * Supplies LiveSubjectFragment pages for the subjects of one grade. setGradeItem replaces the
 * subject list and clears the per-position fragment cache, and because getItemPosition always
 * answers POSITION_NONE, notifyDataSetChanged makes the pager drop every page and call getItem
 * again. getItem builds each fragment from the subject at that index and reuses it while the cache
 * holds that position, and titles come from the same list.
 */
package com.baidu.homework.activity.live.main.subject;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.baidu.homework.common.net.model.v1.Hwgetskucatev1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class LiveSubjectPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by page index and valid only for the current subject list, which is why setGradeItem
     * clears it.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<Fragment>();
    private List<Hwgetskucatev1.CateList.XuebuListItem.GradeListItem.SubjectListItem> subjects = new ArrayList<Hwgetskucatev1.CateList.XuebuListItem.GradeListItem.SubjectListItem>();
    private int gradeId;

    public LiveSubjectPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setGradeItem(int gradeId, Hwgetskucatev1.CateList.XuebuListItem.GradeListItem gradeListItem) {
        if (PatchProxy.proxy(new Object[]{new Integer(gradeId), gradeListItem}, this, changeQuickRedirect, false, 2148, new Class[]{Integer.TYPE, Hwgetskucatev1.CateList.XuebuListItem.GradeListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        this.subjects.clear();
        // A null grade item leaves the list empty, so getCount returns zero and no pages are
        // built.
        if (gradeListItem != null) {
            this.subjects.addAll(gradeListItem.subjectList);
        }
        this.fragmentCache.clear();
        this.gradeId = gradeId;
        // Called after the list, cache and grade id are all replaced, so the rebuilt pages see
        // only the new values.
        this.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no page state from this adapter.
        return null;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return subjects.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the subject list changes, so no existing page keeps its position.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2150, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }

        // Index into the same list getCount measures, so position must stay below subjects.size().
        return subjects.get(position).subjectName;
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2153, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }

        // A cached fragment for this index is returned as is, keeping the grade id it was built
        // with until setGradeItem clears the cache.
        if (fragmentCache != null && fragmentCache.get(position) != null) {
            return fragmentCache.get(position);
        }

        int skuid = subjects.get(position).subjectId;
        // The subject id is passed as subjectId, and position lets the fragment report its pager
        // index in scroll callbacks.
        LiveSubjectFragment fragment = LiveSubjectFragment.newInstance(gradeId, subjects.get(position).subjectName, subjects.get(position).subjectIndexUrl, skuid, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
