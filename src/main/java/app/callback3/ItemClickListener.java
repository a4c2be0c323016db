/*
 * Receives an item click by view and position, plus a dismiss request.
 */
package app.callback3;

import android.view.View;

public interface ItemClickListener {
    void dismiss();
    void onItemClick(View view, int position);
}
