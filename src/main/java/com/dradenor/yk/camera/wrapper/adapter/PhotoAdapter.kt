/*
 * Displays the photos held by a shared photo cache and lets the user reorder and delete them, with
 * the cache as the only data source. The item count and each path are read from the cache, and
 * moves and removals change the cache first, then notify the RecyclerView. Drag callbacks and the
 * delete button both end in onItemDismiss, and an optional OnItemTouchListener hears about each
 * move and delete.
 */
package com.dradenor.yk.camera.wrapper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.common.ui.util.ScreenUtil
import com.baidu.homework.common.utils.Target26AdaptatUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dradenor.yk.camera.lib_camera_wrapper.R
import com.dradenor.yk.camera.wrapper.cache.JYPhotoCacheManager
import java.io.File

class PhotoAdapter(
    val context: Context) : RecyclerView.Adapter<PhotoHolder>(),
    ItemTouchHelperAdapter {

    /**
     * Fetched on first use; every count, path, move and removal goes through this one instance.
     */
    private val photoCacheManager by lazy {
        JYPhotoCacheManager.getInstance()
    }
    /**
     * Built once and reused for every bind, with an 8dp radius and center crop.
     */
    private val borderRoundTransformation by lazy {
        GlideBorderRoundTransformation(context)
            .setRadius(ScreenUtil.dp2px(8F))
            .setScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCornerPos(15)
    }

    var itemTouchListener: OnItemTouchListener? = null

    override fun getItemCount() = photoCacheManager.getPhotoSize()

    /**
     * Rebinds only the last row, so with 5 photos it refreshes position 4.
     */
    fun notifyItemRangeChanged() {
        notifyItemRangeChanged(itemCount - 1, 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
        PhotoHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.jy_item_photo,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val photoItemPath = photoCacheManager.getItem(position)
        // The memory cache is skipped, so each bind loads the file again through a URI built from
        // the path.
        Glide.with(context).load(Target26AdaptatUtil.fileProviderUri(File(photoItemPath)))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.WppW1W1)
            .transform(borderRoundTransformation)
            .into(holder.ivPhoto)
        holder.ivDelete.setOnClickListener {
            // The position is read at tap time, not at bind time, so a row that has moved since
            // binding deletes the right photo; a negative value means the row is gone, and the tap
            // is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition >= 0) {
                onItemDismiss(adapterPosition)
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The RecyclerView and the listener are told only when the cache accepts the move.
        if (photoCacheManager.onItemMove(fromPosition, toPosition)) {
            notifyItemMoved(fromPosition, toPosition)
            itemTouchListener?.onItemMove()
        }
    }

    override fun onItemDismiss(position: Int) {
        // The cache shrinks before notifyItemRemoved, so the item count the RecyclerView reads
        // already reflects the removal.
        photoCacheManager.remove(position)
        notifyItemRemoved(position)
        itemTouchListener?.onItemDelete(position)
    }


}
