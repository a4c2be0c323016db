// Stand-in for the SuperAdapter library's view holder (ws.dyt.adapter): the library is not served
// by Maven Central; only the members the app calls.
package ws.dyt.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link ws.dyt.adapter.adapter.SuperAdapter}. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with {@code id} inside the row, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }
}
