/*
 * Abstract base class that hosts a RecyclerView page for network diagnosis. initView finds the
 * list and lets the subclass install an adapter through setupAdapter. It then caches that adapter
 * and only after that calls initArguments, so subclass overrides of initArguments can already add
 * rows. onCreate makes sure the arguments carry a title flag before the base fragment sees them.
 */
package com.baidu.homework.belvozo.activity.net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.belvozo.base.LiveBaseFragment;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ws.dyt.adapter.adapter.SuperAdapter;

/**
 * 网络诊断详情基类
 */

public abstract class AbsNetFragment extends LiveBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RecyclerView recyclerView;
    /**
     * Cast from whatever setupAdapter placed on recyclerView; it is null if no adapter was set.
     */
    protected SuperAdapter<SimpleRecyclerViewBinder.RecyclerItem> adapter;

    public abstract void setupAdapter();

    /**
     * 初始化参数
     */
    public void initArguments() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11971, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The title comes from the same key that AbsDetailFragment uses for its record tag.
            setTitleText(arguments.getString("key_page_title"));
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.live_common_layout_recyclerview;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11970, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupAdapter();
        adapter = (SuperAdapter<SimpleRecyclerViewBinder.RecyclerItem>)recyclerView.getAdapter();
        initArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11969, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = getArguments();
        // An existing value is kept, so AllCheckFragment's children stay untitled; the key is
        // added before super.onCreate runs.
        if (bundle != null && !bundle.containsKey("hastitle")) {
            bundle.putBoolean("hastitle", true);
        }
        super.onCreate(savedInstanceState);
    }
}
