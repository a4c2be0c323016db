/*
 * Single-method callback receiving a Date and a View through onDateViewSelected.
 */
package picker.listener;

import android.view.View;

import java.util.Date;

public interface OnDateViewSelectListener {

    void onDateViewSelected(Date date, View view);
}
