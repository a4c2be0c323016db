package pickerdata;

import java.util.List;

/**
 * One choice of a picker, sheet or menu: its id, its text, whether it is selected, and the
 * choices under it (the next column of a linked picker; empty or null for a leaf).
 */
public interface PickerItemInterface {

    int getItemId();

    String getItemText();

    boolean getItemSelected();

    void setItemSelected(boolean selected);

    List<? extends PickerItemInterface> getIItemData();
}
