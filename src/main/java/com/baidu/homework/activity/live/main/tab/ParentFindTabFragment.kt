/*
 * Shows a discovery screen as a pager of FindTabFragment web pages with a tab strip, driven by a
 * GrayLevel config read from preferences or fetched over the network. onCreateView builds the
 * layout once, and setupViews then calls loadData, which hands a cached or fetched config to
 * applyGrayLevel to fill FindPagerAdappter. A failed fetch goes to addNetErrorView, which lazily
 * builds the switch helper that shows the error or no-network view, and its retry listener calls
 * loadData again. Event bus handlers, registered in onCreate and unregistered in onDestroy, switch
 * pages, scroll the current web page to its top, or reload and mark the pager for a reset to the
 * first page on the next visible resume.
 */
package com.baidu.homework.activity.live.main.tab

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.baidu.homework.activity.live.base.BaseFragment
import com.baidu.homework.activity.live.main.index.PagerSlidingTabStrip
import com.baidu.homework.activity.live.main.view.index.CustomFixViewPager
import com.baidu.homework.activity.live.main.view.index.CustomViewPager
import com.baidu.homework.base.BaseAppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.GrayLevel
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.common.utils.StatusBarHelper
import com.baidu.homework.common.utils.ViewUtils
import com.baidu.homework.eventbus.ThreadMode
import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils
import com.baidu.homework.belvozo.util.NoNetSwitchListViewUtil
import com.syronix.airclass.sale.R
import com.syronix.arc.gate.Arc
import app.context.BelvoZoManager
import eventbus.Subscribe
import eventbus.EventBusHelper
import eventbus.EventMessage
import menuevent.MenuIndexEvent
import stat.StatLogger
import java.lang.ref.WeakReference

class ParentFindTabFragment : BaseFragment() {
    private var errorView: View? = null
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips resume while the fragment is
     * hidden.
     */
    private var hidden = false
    private val logTag = "ParentFindTabFragment"
    private var pagerAdapter: FindPagerAdappter? = null
    /**
     * Set by updateGrade and cleared by resume after it schedules the move to page 0.
     */
    private var pendingResetTab = false
    private var retryButton: Button? = null
    private var retryClickListener: RetryClickListener? = null
    private var rootView: View? = null
    /**
     * Stays null until addNetErrorView first runs, so the showView calls made before that do
     * nothing.
     */
    private var switchListViewUtil: NoNetSwitchListViewUtil? = null
    private var tabStrip: PagerSlidingTabStrip? = null
    /**
     * Becomes true after the first setupViews, which already loads data, so resume loads again
     * only if the view has never been built.
     */
    private var viewCreated = false
    private var viewPager: CustomFixViewPager? = null

    class FindPagerAdappter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        private val dataList = mutableListOf<GrayLevel.SubDiscover>()
        /**
         * Keeps one fragment per position so getItem returns the same instance on each call, which
         * the identity check in instantiateItem relies on.
         */
        private val fragmentCache = SparseArray<Fragment>()
        private var currentFragment: FindTabFragment? = null

        fun getCurrentFragment(): FindTabFragment? = currentFragment

        override fun getCount(): Int = dataList.size

        override fun getItem(position: Int): Fragment {
            return fragmentCache.get(position) ?: run {
                val frag = FindTabFragment.newInstanceFromUrl(
                    dataList[position].pageUrl,
                    dataList[position].name
                )
                fragmentCache.put(position, frag)
                frag
            }
        }

        override fun getPageTitle(position: Int): CharSequence? = dataList[position].name

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The base adapter may return a fragment that the FragmentManager restored by tag
            // rather than one created by getItem.
            val item = super.instantiateItem(container, position) as FindTabFragment
            val tag = item.tag
            // Swap a restored fragment that is not the cached one for this position
            if (item !== getItem(position)) {
                val ft = fragmentManager.beginTransaction()
                item.releaseWebView()
                ft.remove(item)
                val newItem = getItem(position) as FindTabFragment
                ft.add(container.id, newItem, tag)
                ft.attach(newItem)
                ft.commitAllowingStateLoss()
                return newItem
            }
            return item
        }

        fun setData(data: List<GrayLevel.SubDiscover>) {
            dataList.clear()
            dataList.addAll(data)
            // Clearing the cache forces new fragments for the new list, and instantiateItem swaps
            // them in for any fragments still held by the manager.
            fragmentCache.clear()
            notifyDataSetChanged()
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // Becomes null if the primary object is not a FindTabFragment, which makes slideToTop
            // do nothing.
            currentFragment = `object` as? FindTabFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

    class PageScrollListener : CustomViewPager.PageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            if (1 == state) {
                StatisticsBase.onNlogStatEvent("YK_N346_21_4")
            }
        }
    }

    class RetryClickListener(fragment: ParentFindTabFragment) : View.OnClickListener {
        /**
         * Held weakly so the switch helper that keeps this listener does not keep the fragment
         * alive, and once the fragment is collected a click does nothing.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onClick(v: View) {
            // Only the refresh button logs a statistic, but every click on the error or no-network
            // views reloads the data.
            if (v.id == R.id.btn_refresh) {
                StatLogger.log("YK_N383_2_2", "")
            }
            fragmentRef.get()?.loadData()
        }
    }

    private fun applyGrayLevel(grayLevel: GrayLevel) {
        switchListViewUtil?.showView(SwitchListViewUtil.ViewType.MAIN_VIEW)
        // A flag of 1 uses the config's tab list with a visible strip, and any other value builds
        // one page from the discovery page URL with the strip hidden.
        if (grayLevel.isDiscoveryShowTab == 1) {
            pagerAdapter?.setData(grayLevel.discoveryInfo.tabList)
            tabStrip?.visibility = View.VISIBLE
        } else {
            pagerAdapter?.setData(listOf(
                GrayLevel.SubDiscover().apply {
                    name = "活动"
                    pageUrl = grayLevel.discoveryPage.discoveryPageUrl
                }
            ))
            tabStrip?.visibility = View.GONE
        }
        // Reassigning the adapter and rebinding the strip makes both show the list that was just
        // set.
        viewPager?.adapter = pagerAdapter
        tabStrip?.setViewPager(viewPager)
    }

    private fun addNetErrorView() {
        // The error view, retry listener and switch helper are built only once, and only while an
        // activity is attached.
        if (errorView == null) {
            val ctx = activity ?: return
            val inflated = View.inflate(ctx, R.layout.live_container_new_error_view, null)
            retryButton = inflated.findViewById(R.id.btn_refresh)
            errorView = inflated
            val listener = RetryClickListener(this@ParentFindTabFragment)
            retryClickListener = listener
            switchListViewUtil = NoNetSwitchListViewUtil(
                ctx,
                viewPager,
                errorView,
                retryButton,
                listener,
                BelvoZoManager.isDebugMode()
            ).apply {
                setViewOnClickListener(SwitchListViewUtil.ViewType.ERROR_VIEW, listener)
                setViewOnClickListener(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW, listener)
            }
        }
        if (!NetUtils.isNetworkConnected()) {
            switchListViewUtil?.showView(SwitchListViewUtil.ViewType.NO_NETWORK_VIEW)
        } else {
            // When a network is available, a missing cached config or an empty cached tab list
            // gives a count of 0, which shows the error view, and otherwise the current view is
            // left alone.
            val count = LivePreferenceUtils.getObject(
                LiveCommonPreference.KEY_GRAYPLEVEL,
                GrayLevel::class.java
            )?.discoveryInfo?.tabList?.size ?: 0
            if (count == 0) {
                switchListViewUtil?.showView(SwitchListViewUtil.ViewType.ERROR_VIEW)
            }
        }
    }

    private fun loadData() {
        val graysLevel = LivePreferenceUtils.getObject(
            LiveCommonPreference.KEY_GRAYPLEVEL,
            GrayLevel::class.java
        )
        // A cached config is used directly with no request, so a config is fetched from the
        // network only while the preference is empty.
        if (graysLevel != null) {
            applyGrayLevel(graysLevel)
            return
        }
        switchListViewUtil?.showView(SwitchListViewUtil.ViewType.LOADING_VIEW)
        Net.post(
            BaseAppContext.getApplication(),
            GrayLevel.Input.buildInput(),
            object : Net.SuccessListener<GrayLevel>() {
                override fun onResponse(response: GrayLevel) {
                    // Storing the response means later loadData calls, including retries and grade
                    // updates, take the cached path above.
                    LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, response)
                    LivePreferenceUtils.putString(
                        LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL,
                        response.userCenter.h5url
                    )
                    // The callback can arrive after the fragment has been removed, so the views
                    // are only touched while it is still added.
                    if (isAdded) {
                        applyGrayLevel(response)
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    addNetErrorView()
                }
            }
        )
    }

    private fun onTabClicked(position: Int) {
        // A null title becomes an empty string, which matches neither case, so only the general
        // log below is written.
        val title = viewPager?.adapter?.getPageTitle(position) ?: ""
        when (title) {
            "老师动态" -> {
                StatisticsBase.onNlogStatEvent("YK_N346_22_2")
            }
            "活动广场" -> {
                StatisticsBase.onNlogStatEvent("YK_N346_23_2")
            }
        }
        Arc.writeLogWithType(
            "hall",
            2,
            "FeSelectCourse_$logTag",
            "发现页当前子tab点击 name :${viewPager?.adapter?.getPageTitle(position) ?: ""}",
            "",
            "",
            ""
        )
    }

    private fun resetToFirstTab() {
        viewPager?.currentItem = 0
    }

    private fun resume() {
        if (!viewCreated) {
            loadData()
        }
        if (pendingResetTab) {
            pendingResetTab = false
            // Waits 160 ms before moving to page 0, and the method reference serves as the
            // Runnable.
            viewPager?.postDelayed(::resetToFirstTab, 160L)
        }
    }

    private fun setupViews(view: View) {
        // rootView is assigned by onCreateView before this call, so the non-null assertion holds
        // on that path.
        rootView!!.setBackgroundColor(resources.getColor(R.color.white))
        // Top padding equal to the status bar height keeps the content below the status bar.
        ViewUtils.setPaddingTop(
            view,
            StatusBarHelper.getStatusbarHeight(BaseAppContext.getApplication())
        )
        viewPager = rootView?.findViewById(R.id.live_container_main_seviewpager)
        tabStrip = rootView?.findViewById(R.id.live_container_main_tabstrip)
        tabStrip!!.setOnPageChangeListener(PageScrollListener())
        tabStrip?.setOnTabClickListener { position -> onTabClicked(position) }
        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        pagerAdapter = FindPagerAdappter(childFragmentManager)
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedIndex(event: MenuIndexEvent) {
        viewPager?.currentItem = event.index
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventId = 54)
    fun slideToTop(event: EventMessage<Int>) {
        // Runs a script that calls the page's backToTop function only if it exists, and does
        // nothing when there is no current page or web view.
        pagerAdapter?.getCurrentFragment()?.webView?.loadUrl(
            "javascript:if(window&&window.backToTop){window.backToTop()}void(0);"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN, eventId = 55)
    fun updateGrade(event: EventMessage<*>) {
        // Reloads the config, using the cache if present, and the reset to the first page waits
        // for the next visible resume.
        loadData()
        pendingResetTab = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The built view is reused while the fragment is attached and the view exists, so views
        // and data load only once.
        if (rootView == null || isDetached || !viewCreated) {
            rootView = inflater.inflate(R.layout.live_container_main_fragment, container, false)
            setupViews(rootView!!)
            viewCreated = true
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        // Becoming visible again runs the same resume logic as onResume.
        if (!hidden) {
            resume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hidden) {
            resume()
        }
    }
}
