/*
 * Runs the DNS, ping and trace-route pages together as rows of one list and merges their results
 * into one log record. setupAdapter builds one FragmentItem per child page and gives all of them a
 * shared argument bundle that hides their titles and turns off their own logging.
 * setupChildFragments then hosts each child fragment inside a RecyclerView row. When this view is
 * destroyed, onDestroyView asks each child AbsDetailFragment for its record text under this page's
 * tag and sends the joined text to NetDiagnosisLog.
 */
package com.baidu.homework.belvozo.activity.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.evrovia.NetDiagnosisLog;

import ws.dyt.adapter.adapter.SuperAdapter;
import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * ALL诊断详情
 */

public class AllCheckFragment extends AbsDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void initArguments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initArguments();
    }

    @Override
    public void setupAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<FragmentItem> fragmentItemList = new ArrayList<FragmentItem>() {
            {
                add(new FragmentItem(null, new DnsFragment()));
                add(new FragmentItem(null, new PingFragment()));
                add(new FragmentItem(null, new TraceRouteFragment()));
            }
        };

        // One copy of this page's arguments, shared by all three children, so they all see the
        // same host and title key.
        Bundle fragmentBundle = new Bundle(getArguments());
        fragmentBundle.putBoolean("hastitle", false);
        // Stops each child from saving its own record, since onDestroyView below saves them
        // together.
        fragmentBundle.putBoolean("key_enableRecordLogWhenDestroy", false);
        for (FragmentItem item : fragmentItemList) {
            if (item.fragment != null) {
                item.fragment.setArguments(fragmentBundle);
            }
        }

        // This adapter is used instead of the parent's binder, so the adapter that AbsNetFragment
        // caches holds FragmentItem rows with null text.
        setupChildFragments(recyclerView, fragmentItemList, R.layout.live_common_item_net_all);
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every inherited row has null text here, so the inherited buildRecordText returns null
        // and the inherited saveRecord writes nothing.
        super.onDestroyView();

        // 记录按照传入的标题来区分
        String categoryTag = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryTag = arguments.getString("key_page_title", null);
        }
        if (TextUtils.isEmpty(categoryTag)) {
            categoryTag = "category-none";
        }

        List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
        StringBuilder allResult = new StringBuilder();
        for (Fragment fragment : childFragmentList) {
            if (fragment instanceof AbsDetailFragment) {
                // Each child builds its text with this page's tag rather than its own title.
                allResult.append(((AbsDetailFragment)fragment).buildRecordText(categoryTag));
                allResult.append("\n");
            }
        }

        if (allResult.length() > 0) {
            NetDiagnosisLog.startDiagnosis(categoryTag, allResult.toString());
        }
    }

    private void setupChildFragments(RecyclerView recyclerView, List<FragmentItem> items, @LayoutRes int itemLayoutId) {
        if (PatchProxy.proxy(new Object[]{recyclerView, items, itemLayoutId}, this, changeQuickRedirect, false, 11974, new Class[]{RecyclerView.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The row layout id is passed as the item layout; onCreateViewHolderByItemType inflates
        // viewType directly, treating it as a layout resource.
        recyclerView.setAdapter(new SuperAdapter<FragmentItem>(context, items, itemLayoutId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder onCreateViewHolderByItemType(int viewType, ViewGroup parent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{viewType, parent}, this, changeQuickRedirect, false, 11977, new Class[]{int.class, ViewGroup.class}, BaseViewHolder.class);
                if (result.isSupported) {
                    return (BaseViewHolder)result.result;
                }
                return new ChildViewHolder(mInflater.inflate(viewType, parent, false));
            }

            @Override
            public void convert(BaseViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 11978, new Class[]{BaseViewHolder.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                FragmentItem item = getItem(position);
                ChildViewHolder vh = (ChildViewHolder)holder;
                // A recycled holder may still host the fragment from its previous binding. It is
                // found by the container's current id and removed synchronously, so the container
                // is empty before the new fragment goes in.
                Fragment lastFragment = getChildFragmentManager().findFragmentById(vh.sectionRoot.getId());
                if (lastFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(lastFragment).commitNowAllowingStateLoss();
                }

                // A fresh id on each bind stops rows from sharing a container id inside the child
                // FragmentManager.
                int transactionId = generateViewId(item);
                vh.sectionRoot.setId(transactionId);
                // Committed asynchronously while allowing state loss, so it does not throw if the
                // state is already saved.
                getChildFragmentManager().beginTransaction().replace(transactionId, item.fragment).commitAllowingStateLoss();
            }

            private int generateViewId(FragmentItem item) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 11976, new Class[]{FragmentItem.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer)result.result).intValue();
                }
                // Hashes the class name's hash joined to the current nanosecond time, for example
                // "12345_987".hashCode(), so the same fragment class gets a different id on each
                // call.
                return (item.fragment.getClass().getName().hashCode() + "_" + System.nanoTime()).hashCode();
            }
        });
    }

    public static class ChildViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Container whose id is reassigned in convert so that it can hold the row's child
         * fragment.
         */
        private ViewGroup sectionRoot;

        public ChildViewHolder(View itemView) {
            super(itemView);
            this.sectionRoot = (ViewGroup)itemView.findViewById(R.id.sectionRoot);
        }
    }

    /**
     * 统计项需要带有{@link Fragment}属性
     */
    public static class FragmentItem extends com.baidu.homework.belvozo.activity.net.SimpleRecyclerViewBinder.RecyclerItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The page shown in the row; the inherited text stays null.
         */
        private LiveBaseFragment fragment;

        public FragmentItem(String text, LiveBaseFragment fragment) {
            super(text, null);
            this.fragment = fragment;
        }
    }
}
