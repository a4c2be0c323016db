// Stand-in for the SuperAdapter library's list adapter (ws.dyt.adapter): the library is not
// served by Maven Central; only the members the app calls.
package ws.dyt.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ws.dyt.adapter.viewholder.BaseViewHolder;

/**
 * A RecyclerView adapter over a list of items, one layout per row: the row's view type is its
 * layout resource, {@link #onCreateViewHolderByItemType} inflates it and {@link #convert} binds
 * the item at a position.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mData;
    private final int itemLayoutId;

    public SuperAdapter(Context context, List<T> data, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data == null ? new ArrayList<T>() : data;
        this.itemLayoutId = itemLayoutId;
    }

    /** Binds the item at {@code position} to {@code holder}. */
    public abstract void convert(BaseViewHolder holder, int position);

    /** The row of a view type (a layout resource). */
    public BaseViewHolder onCreateViewHolderByItemType(int viewType, ViewGroup parent) {
        return new BaseViewHolder(mInflater.inflate(viewType, parent, false));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderByItemType(viewType, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** The items themselves (not a copy). */
    public List<T> getRealAdapterData() {
        return mData;
    }

    public boolean isEmptyOfData() {
        return mData.isEmpty();
    }

    /** Adds an item at the end and shows it. */
    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }
}
