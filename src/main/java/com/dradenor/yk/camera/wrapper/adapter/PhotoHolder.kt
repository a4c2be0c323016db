/*
 * Holds one row's photo and delete-button views, looked up once, so PhotoAdapter can bind them
 * without searching the layout again.
 */
package com.dradenor.yk.camera.wrapper.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.yk.camera.lib_camera_wrapper.R

class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivPhoto = itemView.findViewById<ImageView>(R.id.aic_item_iv_photo)
    val ivDelete = itemView.findViewById<ImageView>(R.id.aic_item_iv_delete)
}
