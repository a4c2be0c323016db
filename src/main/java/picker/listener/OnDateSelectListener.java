/*
 * Single-method callback that receives a java.util.Date through onDateSelected.
 */
package picker.listener;

import java.util.Date;

public interface OnDateSelectListener {
    void onDateSelected(Date date);
}
