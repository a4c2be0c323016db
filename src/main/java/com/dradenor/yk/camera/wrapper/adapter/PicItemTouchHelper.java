/*
 * Sets up drag-to-reorder for a RecyclerView of photos: a long press starts a drag in any
 * direction, and swiping is turned off. Each move during a drag passes the from and to adapter
 * positions to PhotoAdapter.onItemMove. A drag start triggers a short vibration, and the drag's
 * end calls the stored Callback2 with an empty string. The non-trivial overrides first defer to
 * the Robust PatchProxy redirect when it reports isSupported.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.BaseAppContext;
import com.baidu.homework.base.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PicItemTouchHelper extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhotoAdapter recycleViewAdapter;
    /**
     * This may be null, and clearView checks for that before calling it.
     */
    private Callback2 mCallback;

    public PicItemTouchHelper(PhotoAdapter recycleViewAdapter, Callback2<String> callback) {
        this.recycleViewAdapter = recycleViewAdapter;
        this.mCallback = callback;
    }

    /**
     * 定义滑动后以及拖拽后的操作行为
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 57936, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        {
            // The swipe flag is 0, so ItemTouchHelper never swipes an item and onSwiped is never
            // reached.
            return makeMovementFlags(ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT, 0);
        }
    }

    /**
     * 是否可以拖放，默认true
     * 可以拖则可以联动 ItemTouchHelper 的 startDrag 来开始拖拽
     * 也可以在 详细条目布局中监听条目的长按事件来开始拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 拖动时交互逻辑
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder viewHolder1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView, viewHolder, viewHolder1}, this, changeQuickRedirect, false, 57937, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        {
            int fromPosition = viewHolder.getAdapterPosition();//拿到当前拖拽的 VH 的 Position
            int toPosition = viewHolder1.getAdapterPosition();
            // Returning true tells ItemTouchHelper the move took effect, so the drag goes on from
            // the new position; e.g. dragging item 0 over item 1 calls onItemMove(0, 1).
            recycleViewAdapter.onItemMove(fromPosition, toPosition);
            return true;
        }
    }

    /**
     * 滑动时交互逻辑
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(actionState)}, this, changeQuickRedirect, false, 57938, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSelectedChanged(viewHolder, actionState);
        // Any non-idle state marks a selection start; the idle state sent when the item is
        // released gets no vibration.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            Context context = BaseAppContext.getApplication().getBaseContext();
            BaseAppContext.getApplication().getBaseContext();
            // On a device without a vibrator nothing happens; otherwise cancel stops any vibration
            // still running before the 40 ms pulse starts.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
                vibrator.vibrate(40L);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 57939, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs when the drag ends, after every onMove call for that drag, so the callback
        // fires once per drag.
        super.clearView(recyclerView, viewHolder);
        Callback2 callback = mCallback;
        if (callback != null) {
            callback.callback("");
        }
    }
}
