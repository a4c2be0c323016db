/*
 * Creates and binds the row for a top-level directory in the AI course menu, inflating a pad or
 * phone layout depending on AIDataManager.isPad(). Binding reads a MultiItem.FirstDir from the
 * shared list and sets its title. It picks a status icon from how many subdirectories are locked,
 * then adjusts margins and padding by position. Finally it fills a nested vertical list in which
 * each subdirectory is wrapped as MultiItem.SecondDir, carrying the parent's last-row flag and
 * status, and shown through the one AIMenuAdapter each holder keeps.
 */
package com.dradenor.course_ai.service.menu.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.util.DensityUtils
import com.dradenor.course_ai.service.menu.AIDataManager
import com.dradenor.course_ai.service.menu.adapter.AIMenuAdapter
import com.dradenor.course_ai.service.menu.adapter.MultiItem
import com.dradenor.course_ai.service.menu.model.SubDirExt
import com.dradenor.course_ai.service.menu.utils.SpaceItemDecoration
import com.dradenor.lib_teaching_course_ai.R

object FirstDirItem {


    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return if (AIDataManager.isPad()) {
            AIFirstDirHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_first_dir_pad, parent, false))
        } else {
            AIFirstDirHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_menu_first_dir, parent, false))
        }
    }


    /**
     * Only MultiItem.FirstDir entries are bound; any other item type at this position leaves the
     * holder as it was.
     */
    fun onBindViewHolder(holder: AIFirstDirHolder, data: MutableList<MultiItem>, position: Int) {
        when (val item = data[position]) {
            is MultiItem.FirstDir -> {
                val titleName = holder.tvFirstTitle
                titleName.text = item.videoDir.name
                // The last top-level row is taken to sit at size minus two, so one trailing entry
                // follows it; in a list of 5 items, position 3 counts as last.
                var isLast = position == data.size - 2
                val videoDir = item.videoDir
                val status = getCompleteStatus(videoDir, holder.ivStatus)
                val lineLP = holder.line.layoutParams as ConstraintLayout.LayoutParams
                val firstDirLP = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Both branches set every margin because holders are recycled; without the resets
                // a reused row would keep the spacing of the first or last row.
                if (isFirstItem(position)) {
                    lineLP.topMargin = DensityUtils.dp2px(5f)
                    firstDirLP.topMargin = DensityUtils.dp2px(-2f)
                } else {
                    lineLP.topMargin = 0
                    firstDirLP.topMargin = 0
                }
                // The last row drops its 17dp bottom padding and instead extends the line's bottom
                // margin, to 38dp on pad or 21dp on phone.
                if (isLast) {
                    if (AIDataManager.isPad()) {
                        lineLP.bottomMargin = DensityUtils.dp2px(38f)
                    } else {
                        lineLP.bottomMargin = DensityUtils.dp2px(21f)
                    }
                    holder.liItemContainer.setPadding(0, 0, 0, 0)
                } else {
                    lineLP.bottomMargin = 0
                    holder.liItemContainer.setPadding(0, 0, 0, DensityUtils.dp2px(17f))
                }
                holder.initSecondRecycler(item.videoDir.subDir, isLast, status)
            }
            else -> {

            }
        }
    }
    private fun isFirstItem(position: Int): Boolean {
        return position == 0
    }

    /**
     * @return 0 完成 1 学习中 2 未完成
     */
    private fun getCompleteStatus(videoDir: LiveAiRoomInfo.VideoDirectoryItem, iv: ImageView): Int {
        val subDir = videoDir.subDir
        val size = subDir.size
        // Counts subdirectories whose isUnlock equals LOCK_TYPE; an empty list leaves the count at
        // 0.
        var nowComplete = 0
        if (subDir.isNotEmpty()) {
            subDir.forEach { item ->
                if (item.isUnlock == LiveAiRoomInfo.VideoDirectoryItem.LOCK_TYPE) {
                    nowComplete++
                }
            }
        }
        // With 4 subdirectories, 0 locked returns 0, 2 locked returns 1 (in 1 until 4) and 4
        // locked returns 2; an empty directory returns 0 and shows the complete icon.
        if (nowComplete == 0) {
            iv.setImageResource(R.drawable.ai_status_complete)
            return 0
        } else if (nowComplete in 1..<size) {
            iv.setImageResource(R.drawable.ai_status_doing)
            return 1
        } else if (nowComplete == size) {
            iv.setImageResource(R.drawable.ai_status_no_complete)
            return 2
        }
        return 2
    }
    /**
     * Looks up the row's views once and keeps one nested adapter that is reused on every bind.
     */
    class AIFirstDirHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val liItemContainer : LinearLayout = itemView.findViewById(R.id.ai_f_root)
        val tvFirstTitle: TextView = itemView.findViewById(R.id.ai_f_title)
        val ivStatus: ImageView = itemView.findViewById(R.id.ai_f_status)
        val line: View = itemView.findViewById(R.id.ai_f_line)
        val recycler: RecyclerView = itemView.findViewById(R.id.ai_second_recycler)
        var adapter: AIMenuAdapter = AIMenuAdapter()

        fun initSecondRecycler(dataList: MutableList<LiveAiRoomInfo.VideoDirectoryItem>, isLastDir: Boolean, firstDirStatus: Int) {
            recycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            // This runs on every bind, so the old decorations are cleared first; adding without
            // removing would stack the spacing each time the holder is reused.
            while (recycler.itemDecorationCount > 0) {
                recycler.removeItemDecorationAt(0)
            }
            if (AIDataManager.isPad()) {
                recycler.addItemDecoration(SpaceItemDecoration(2f))
            } else {
                recycler.addItemDecoration(SpaceItemDecoration(1f))
            }
            // Every subdirectory inherits the parent's last-row flag and status so the nested rows
            // can be drawn to match their parent.
            val showData = dataList.map { item ->
                MultiItem.SecondDir(item, SubDirExt(false, isLastDir, firstDirStatus))
            }.toMutableList()
            adapter.setData(showData)
            recycler.adapter = adapter
        }
    }
}
