/*
 * Base fragment for the offline lists that implements IBaseView on top of LiveBaseFragment.
 * initSwitchListView() wraps the view with id R.id.recyclerView in a LoadingSwitchViewUtil, which
 * switches between the loading, empty and error layouts. A tap on the error layout calls
 * onErrorRefresh(). Until initSwitchListView() runs, showLoading and showStatusView do nothing
 * because the util is null. The selectAll flag decides the bottom button label. Manage clicks and
 * the title line are forwarded to the host only when it implements TopTitleDecorate. The list
 * layout and spacing depend on whether DensityUtils reports a pad.
 */
package com.dradenor.yike.mvp.offline.base

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil
import com.baidu.homework.belvozo.base.LiveBaseFragment
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.offline.view.GridSpaceItemDecoration
import com.dradenor.yike.mvp.offline.view.LoadingSwitchViewUtil
import com.dradenor.yike.mvp.offline.view.SpaceItemDecoration
import com.dradenor.yike.mvp.offline.view.TopTitleDecorate
import com.dradenor.yike.mvp.offline.view.showSpaceText

abstract class OfflineBaseFragment: LiveBaseFragment(), IBaseView {
    var switchListViewUtil: LoadingSwitchViewUtil? = null
    var tvSpace: TextView? = null

    //默认文字显示全选
    var selectAll: Boolean = true;

    override fun getCurrContext(): Context? {
        return context
    }

    override fun showSpace(used: String) {
        tvSpace?.showSpaceText(used)
    }

    /**
     * 切换文字
     */
    fun changeSelectAllTxt(textView: TextView?) {
        if (textView == null) {
            return
        }
        // For example, selectAll = false sets the text to "取消全选".
        textView.text = if (selectAll) "全选" else "取消全选"
    }

    /**
     * 初始化底部选中状态
     */
    fun initBtmState(tvSave: TextView?) {
        // Resets the flag before relabelling, so the button always starts at "全选".
        selectAll = true
        changeSelectAllTxt(tvSave)
    }

    fun initSwitchListView() {
        // The view with id R.id.recyclerView must already exist, or findViewById has nothing to
        // wrap.
        switchListViewUtil = LoadingSwitchViewUtil(liveBaseActivity, findViewById(R.id.recyclerView)) {
        }
        switchListViewUtil?.setLayoutIdForType(SwitchListViewUtil.ViewType.EMPTY_VIEW, R.layout.mvp_mix_cache_couse_empty)
        switchListViewUtil?.setLayoutIdForType(SwitchListViewUtil.ViewType.ERROR_VIEW, R.layout.mvp_mix_cache_couse_net_error)
        // Tapping the error layout calls onErrorRefresh(), which subclasses override to reload.
        switchListViewUtil?.setViewOnClickListener(SwitchListViewUtil.ViewType.ERROR_VIEW) {
            onErrorRefresh()
        }
    }

    /**
     * Empty by default, so a tap on the error layout does nothing unless a subclass overrides
     * this.
     */
    open fun onErrorRefresh() {}

    override fun showLoading() {
        switchListViewUtil?.showView(SwitchListViewUtil.ViewType.LOADING_VIEW)
    }

    override fun showStatusView(type: SwitchListViewUtil.ViewType) {
        switchListViewUtil?.showView(type)
    }

    /**
     * 管理按钮点击
     */
    override fun performManageClick() {
        // The host is reached through context, and the call is skipped when the host does not
        // implement TopTitleDecorate.
        if (context is TopTitleDecorate) {
            (context as TopTitleDecorate).performManageClick()
        }
    }

    fun setRVPdd(recyclerView: RecyclerView?) {
        // addItemDecoration appends, so each call adds one more decoration to the same list.
        if (DensityUtils.isPad(context)) {
            recyclerView?.addItemDecoration(SpaceItemDecoration(20, 12, 20, 20))
        } else {
            recyclerView?.addItemDecoration(SpaceItemDecoration(16, 12, 16, 16))
        }
    }

    /**
     * 设置删除按钮文案
     */
    fun showDeleteText(size: Int, tvDelete: TextView?) {
        // A size of 0 shows a grey "删除"; a size of 3 shows a red "删除（3）".
        if (size == 0) {
            tvDelete?.setTextColor(Color.parseColor("#ffa6a6a6"))
            tvDelete?.text = "删除"
        } else {
            tvDelete?.setTextColor(Color.parseColor("#fffe3b30"))
            tvDelete?.text = "删除（$size）"
        }
    }

    /**
     * 平板使用两列网格，否则使用纵向列表
     */
    fun supportRecyclerViewPad(rv: RecyclerView?) {
        // A pad gets a two-column GridLayoutManager with grid spacing, and other devices get a
        // vertical LinearLayoutManager.
        if (DensityUtils.isPad(currContext)) {
            val mLayoutManager = GridLayoutManager(activity, 2)
            rv?.layoutManager = mLayoutManager
            rv?.addItemDecoration(GridSpaceItemDecoration(2, 20, 16, 16, 20, 20))
        } else {
            val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            rv?.layoutManager = mLayoutManager
            rv?.addItemDecoration(SpaceItemDecoration(16, 12, 16, 16))
        }
    }

    /**
     * 设置标题分割线是否可见
     */
    fun titleLineVisible(visible: Boolean) {
        // Does nothing when the host context does not implement TopTitleDecorate.
        if (context is TopTitleDecorate) {
            (context as TopTitleDecorate).titleLineVisible(visible)
        }
    }

}
