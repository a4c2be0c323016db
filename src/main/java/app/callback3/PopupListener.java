/*
 * Receives item clicks, position changes and dismiss requests from a popup list.
 */
package app.callback3;

import android.view.View;

public interface PopupListener {
    void onItemClick(View view, int position);
    void onPositionChanged(int _position);
    void dismiss();
}
