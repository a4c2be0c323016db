/*
 * Pad variant of the class-attending tab. It keeps the parent's tab data and behaviour, turns the
 * left layout into a no-op, and always empties and hides the sticky top view after the parent has
 * built the view.
 */
package com.baidu.homework.activity.live.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.main.SelectTabModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

import java.util.List;

public class PadGotoCourseTabFragment extends GotoCourseTabFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 平板上不做处理
    @Override
    public void initLeftLayout(String tab) {
    }

    @Override
    public List<SelectTabModel.TabInfo> createTabModels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2183, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2183, new Class[0], List.class);
        }
        // Builds the same tab data as the parent, under the same tab name.
        return SelectTabModel.getInitData(getActivity(), "上课");
    }

    @Override
    public void initView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflate, container, savedInstanceState}, this, changeQuickRedirect, false, 2182, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(inflate, container, savedInstanceState);
        // Runs after super.initView, which already hides this view when DensityUtils reports a
        // pad. Doing it again here also covers devices that check does not count as a pad, and
        // clearing an empty group again is harmless.
        ViewGroup topView = (ViewGroup) findViewById(R.id.id_stickynavlayout_topview);
        topView.removeAllViews();
        topView.setVisibility(View.GONE);
    }
}
