/*
 * A catalogue panel inflated into the parent on demand. Its rows come from AIDataManager's
 * directory list, which is read again each time the panel opens. A section picked anywhere reaches
 * this service through the shared AIMenuListenerManager. The service then closes the panel and
 * seeks the player to the section's start time.
 */
package com.dradenor.course_ai.service.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.course_ai.service.menu.adapter.AIMenuAdapter
import com.dradenor.course_ai.service.menu.adapter.MultiItem
import com.dradenor.course_ai.service.menu.helper.AIMenuListenerManager
import com.dradenor.course_ai.service.menu.model.SubDirExt
import com.dradenor.lib_teaching_course_ai.R
import component.ComponentHost
import service.ServiceLocator

/**
 * The AI room's catalogue menu over [parent]: the lesson's chapters and sections as AIDataManager
 * keeps and styles them; picking a section plays the video from its start.
 */
class AiMenuServiceImpl(controllerProvider: ComponentHost, private val parent: ViewGroup) :
    AbsComponentService(controllerProvider), IAiMenuService {

    /** The menu over the room, while it shows. */
    var menuView: View? = null
        private set
    private val adapter = AIMenuAdapter()

    /**
     * Held as one lambda instance so that the same object can be removed from the process-wide
     * listener list on release. If no IAIPlayService is registered, the panel closes and no seek
     * takes place.
     */
    private val onPick: (VideoDirectoryItem) -> Unit = { section ->
        showMenu(false)
        ServiceLocator.getInstance().getService(IAIPlayService::class.java)?.seekTo(section.startTime)
    }

    /**
     * Registered at construction, so a pick is handled even while the panel is closed.
     */
    init {
        AIMenuListenerManager.getInstance().addListener(onPick)
    }

    override fun showMenu(show: Boolean) {
        if (!show) {
            menuView?.let { parent.removeView(it) }
            menuView = null
            return
        }
        // While a panel is showing, a second show leaves it as it is and does not rebuild it.
        if (menuView != null) {
            return
        }
        // The adapter is refilled on each opening, so the panel shows the directory as it stands
        // at that moment.
        adapter.setData(rows(AIDataManager.getOriginDirectoryList()))
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_panel, parent, false)
        // A tap on the panel's own background closes it.
        view.setOnClickListener { showMenu(false) }
        val list = view.findViewById<RecyclerView>(R.id.ai_menu_recycler)
        list.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        parent.addView(view)
        menuView = view
    }

    /** Chapters (type 1) as chapter rows, else the sections alone; the end row last. */
    private fun rows(list: List<VideoDirectoryItem>): MutableList<MultiItem> {
        // The first item's type decides the layout for the whole list. An empty list takes the
        // section path and yields just a NoMore(0) row.
        val chapters = list.firstOrNull()?.type == 1
        val rows: MutableList<MultiItem> = if (chapters) {
            list.map { MultiItem.FirstDir(it) }.toMutableList()
        } else {
            // Every section here is drawn as standing alone: it is not marked as in the last
            // chapter, and its status is 0.
            list.map { MultiItem.SecondDir(it, SubDirExt(true, false, 0)) }.toMutableList()
        }
        // The end row is always appended. Its dirType tells it whether it follows chapters (1) or
        // sections (0).
        rows.add(MultiItem.NoMore(if (chapters) 1 else 0))
        return rows
    }

    override fun release() {
        super.release()
        AIMenuListenerManager.getInstance().removeListener(onPick)
        showMenu(false)
    }
}
