package chooser;

import java.util.List;

import pickerdata.PickerItemInterface;

/**
 * One entry of the web file chooser's sheet: the id the chooser acts on and the text shown.
 */
public class ChooserItem implements PickerItemInterface {
    private final int itemId;
    private final String itemText;
    private boolean selected;

    public ChooserItem(int itemId, String itemText) {
        this.itemId = itemId;
        this.itemText = itemText;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public String getItemText() {
        return itemText;
    }

    @Override
    public boolean getItemSelected() {
        return selected;
    }

    @Override
    public void setItemSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public List<? extends PickerItemInterface> getIItemData() {
        return null;
    }
}
