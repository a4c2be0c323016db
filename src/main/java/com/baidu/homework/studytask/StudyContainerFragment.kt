/*
 * Hosts a single child fragment, tagged "gotoCourse" in fragment_study_container, which is either
 * a StudyTaskFragment or a GotoCourseTabFragment. onCreateView picks the child from an A/B test
 * match, whether the Flutter engine was created and device compatibility, and it keeps any child
 * that was restored. As a LiveHybridBackStageCleaner.RemoveAction, it lets the cleaner drop the
 * study child through remove(). onResume prepares the engine and adds a StudyTaskFragment when no
 * tagged child exists.
 */
package com.baidu.homework.studytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.homework.activity.live.base.BaseFragment
import com.baidu.homework.activity.live.main.tab.GotoCourseTabFragment
import com.baidu.homework.activity.live.web.LiveHybridBackStageCleaner
import com.baidu.homework.base.DeviceCompat
import com.baidu.homework.router.service.IFlutterService
import com.zhilinzhixue.R
import com.syronix.airclass.page.StudyTaskFragment
import com.syronix.airclass.util.AirClassLogger
import com.syronix.spi.provider.ServiceProvider
import abtest.AbTestManager
import app.stats.StudyEventTracker

class StudyContainerFragment : BaseFragment() , LiveHybridBackStageCleaner.RemoveAction {

    private val logTag = "StudyContainerFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_study_container, container, false)
        //是否命中实验
        var isStudyPage = AbTestManager.getInstance().match
        AirClassLogger.i(logTag, "onCreateView isMatch:$isStudyPage")
        //flutter引擎是否初始化成功
        var isEngineCreate = ServiceProvider.get(IFlutterService::class.java)?.isEngineCreated ?: false
        // Without a created engine the study page is forced off, so the tracked gray_switch value
        // is the final choice, not the raw test result.
        if(!isEngineCreate){
            AirClassLogger.i(logTag, "FlutterEngineCreate Failed")
            isStudyPage = false
        }

        // flutter_state is sent as the string "1" or "0".
        StudyEventTracker.trackEvent("study_task_gray", "gray_switch:", "$isStudyPage", "flutter_state", (if (isEngineCreate) 1 else 0).toString())

        AirClassLogger.i(logTag, "onCreateView isStudyPage:$isStudyPage")
        // After recreation the child manager may already hold the tagged child, and adding another
        // would leave two children under one tag.
        val restored = childFragmentManager.findFragmentByTag("gotoCourse")
        if (restored != null) {
            // The restored child is kept; a restored study page registers its clean action again.
            if (restored is StudyTaskFragment) {
                LiveHybridBackStageCleaner.addPageCleanAction(this, this)
            }
        } else if (isStudyPage && DeviceCompat.isCompatible) {
            addStudyTaskFragment()
        } else {
            addGotoCourseTabFragment()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        addStudyFragmentIfMissing()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AirClassLogger.i(logTag, "onHiddenChanged $hidden")
        // Forwards the hidden state to the tagged child, whichever of the two types it is.
        val fragment = childFragmentManager.findFragmentByTag("gotoCourse")
        (fragment as? Fragment)?.onHiddenChanged(hidden)
    }

    private fun addStudyTaskFragment() {
        // The container registers with the cleaner before the child is added, so the cleaner can
        // later call remove().
        LiveHybridBackStageCleaner.addPageCleanAction(this, this)
        val fragment = StudyTaskFragment()
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // add can then be lost if that saved state is restored.
        transaction.add(R.id.fragment_study_container, fragment, "gotoCourse").commitAllowingStateLoss()
    }

    private fun addGotoCourseTabFragment() {
        val fragment = GotoCourseTabFragment()
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragment_study_container, fragment, "gotoCourse").commitAllowingStateLoss()
    }

    /**
     * 主 Fragment 恢复时，确保 Flutter 保持/恢复 可用状态，并在缺失时补回子 Fragment
     */
    private fun addStudyFragmentIfMissing() {
        // This runs before the tag check, so the engine is prepared on every resume, even when the
        // child already exists.
        LiveHybridBackStageCleaner.prepareFlutterEngine()
        val fragment = childFragmentManager.findFragmentByTag("gotoCourse")
        if (fragment != null) return
        addStudyTaskFragment()
    }

    private fun removeStudyFragment() {
        // A container that is no longer added cannot use childFragmentManager, so it returns
        // early.
        if(!isAdded) return
        // 移除 StudyTaskFragment，但不释放 Flutter 引擎，后台保留
        val fragment = childFragmentManager.findFragmentByTag("gotoCourse")
        AirClassLogger.i(logTag, "removeStudyFragment: $fragment")
        // Only a StudyTaskFragment that is attached and not already being removed gets removed,
        // and a GotoCourseTabFragment is left in place.
        if (fragment is StudyTaskFragment && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Called by LiveHybridBackStageCleaner. A study child removed here is added back by the next
     * onResume through addStudyFragmentIfMissing.
     */
    override fun remove() {
        removeStudyFragment()
    }
}
