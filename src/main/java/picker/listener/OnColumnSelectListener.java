/*
 * Callback interface taking fragmentUuid, selectedIndex, type and a View.
 */
package picker.listener;

import android.view.View;

public interface OnColumnSelectListener {
    void onColumnSelected(int fragmentUuid,int selectedIndex, int type, View view);
}
