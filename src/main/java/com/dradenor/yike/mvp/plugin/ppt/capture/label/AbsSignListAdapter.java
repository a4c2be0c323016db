/*
 * Base RecyclerView adapter that holds a sign-item list, a skin, a default color and two callbacks
 * for subclasses to use. setData replaces the list and runs doUpdate, which refreshes every row
 * and then notifies the update callback, if one is set.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSignListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity mActivity;
    public Callback2 mCallback;
    public Callback2<Lessonvideosign.SignlistItem> mSeekCallback;
    public List<Lessonvideosign.SignlistItem> mList = new ArrayList();
    public String defaultColor = "#FFE052";
    public InClassSkin.KeyLabelSkin skin;

    /**
     * Package-private, so only subclasses in this same package can extend it.
     */
    AbsSignListAdapter() {
    }

    public void setSkin(InClassSkin.KeyLabelSkin keyLabelSkin) {
        this.skin = keyLabelSkin;
    }

    public void setData(List<Lessonvideosign.SignlistItem> list) {
        // When the Robust redirect reports that it handles this call, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 51022, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is kept by reference, not copied.
        this.mList = list;
        doUpdate();
    }

    public void setUpdateCallback(Callback2 callback) {
        this.mCallback = callback;
    }

    public void setOnViewItemClickListener(Callback2<Lessonvideosign.SignlistItem> seekCallback) {
        this.mSeekCallback = seekCallback;
    }

    public void doUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
        Callback2 callback = this.mCallback;
        if (callback != null) {
            // The listener receives null, so it learns only that a refresh happened.
            callback.callback(null);
        }
    }
}
