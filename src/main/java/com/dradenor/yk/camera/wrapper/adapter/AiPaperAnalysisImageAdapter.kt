/*
 * Shows a list of picture thumbnails loaded from local file paths, with at most one row marked as
 * selected, and reports taps back to its owner. submitData replaces the whole list and drops the
 * selection if it now points past the end. setSelectedPosition redraws only the old and new rows.
 * onBindViewHolder reads the selection to show or hide each row's delete button and overlay, and
 * passes preview and delete taps to Listener along with the position the row was bound at.
 */
package com.dradenor.yk.camera.wrapper.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.net.img.GlideApp
import com.baidu.homework.livecommon.util.DensityUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dradenor.yk.camera.lib_camera_wrapper.R
import com.dradenor.yk.camera.wrapper.model.AiPaperAnalysisImageItem
import java.io.File

class AiPaperAnalysisImageAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled only through submitData, which copies the elements into this list, so later changes
     * to the caller's list do not show up until the next submit.
     */
    private val items = mutableListOf<AiPaperAnalysisImageItem>()
    /**
     * Index of the highlighted row, or NO_POSITION for none; every row at any other index is drawn
     * unselected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun submitData(data: List<AiPaperAnalysisImageItem>) {
        items.clear()
        items.addAll(data)
        // For example, a selection of 4 with a new list of 3 items becomes NO_POSITION, while a
        // selection of 1 is kept even if that slot now holds a different image.
        if (selectedPosition >= items.size) {
            selectedPosition = RecyclerView.NO_POSITION
        }
        // Everything is redrawn because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Setting the same index again does nothing, so no row is redrawn.
        if (selectedPosition == position) return
        val old = selectedPosition
        selectedPosition = position
        // Moving from 2 to 5 rebinds only rows 2 and 5, and clearing to NO_POSITION rebinds only
        // the old row; the index is not checked against the item count.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old)
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_paper_analysis_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            val item = items[position]
            // A null localPath gives load a null model; each image is center-cropped, then rounded
            // with an 8dp corner radius.
            GlideApp.with(holder.itemView.context)
                .load(item.localPath?.let { File(it) })
                .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(8f)))
                .into(holder.imageView)

            // Both views are set on every bind, either visible or gone, so a recycled holder never
            // keeps another row's selection look.
            val selected = position == selectedPosition
            holder.deleteView.visibility = if (selected) View.VISIBLE else View.GONE
            holder.selectedOverlay.visibility = if (selected) View.VISIBLE else View.GONE

            // Click listeners are replaced on each bind and report the position captured when the
            // row was bound.
            holder.imageView.setOnClickListener {
                listener.onPreviewClick(position)
            }
            holder.deleteView.setOnClickListener {
                listener.onDeleteClick(position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageContainer: FrameLayout = view.findViewById(R.id.ai_paper_item_image_container)
        val imageView: ImageView = view.findViewById(R.id.ai_paper_item_image)
        val deleteView: View = view.findViewById(R.id.ai_paper_item_delete)
        val selectedOverlay: View = view.findViewById(R.id.ai_paper_item_selected_overlay)

        init {
            // The touch target is set up once per holder, when the holder is created.
            expandDeleteTouchArea()
        }

        // Enlarges the delete button's touch target by 6dp on each side whenever it is laid out.
        private fun expandDeleteTouchArea() {
            // Rebuilt after each layout of the button so the hit rect is never read while empty. With a density
            // of 2, 6dp is 12px, so a 40px button gets a 64px square target.
            deleteView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val rect = Rect()
                deleteView.getHitRect(rect)
                val expand = DensityUtils.dp2px(6f)
                rect.left -= expand
                rect.top -= expand
                rect.right += expand
                rect.bottom += expand
                // The delegate is attached to the container, so taps inside the widened rect reach
                // the delete button; each layout replaces the earlier delegate.
                imageContainer.touchDelegate = TouchDelegate(rect, deleteView)
            }
        }
    }

    /**
     * Both callbacks receive the row's index in the list passed to submitData.
     */
    interface Listener {
        fun onPreviewClick(position: Int)
        fun onDeleteClick(position: Int)
    }
}
