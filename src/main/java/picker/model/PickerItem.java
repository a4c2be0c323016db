/*
 * Models a three-level selection tree: a PickerItem holds PickerCity children in cityList, and
 * each PickerCity holds PickerSubItem leaves in its own cityList field, exposed as getArea. All
 * three implement PickerItemInterface, so a picker can walk levels through getIItemData and label
 * rows through getItemText without knowing the concrete type. getIItemData returns the stored list
 * itself, and the leaf returns null, which marks the bottom of the tree. Selection is not stored:
 * getItemSelected returns false and setItemSelected ignores its argument at every level.
 */
package picker.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

import pickerdata.PickerItemInterface;

public class PickerItem implements PickerItemInterface, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so serialized PickerItem data stays readable across class changes; altering it makes
     * previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -4329375836462246468L;
    private String name;
    private boolean isSelected;
    private int id;
    private List<PickerCity> cityList;// 地级市

    public List<PickerCity> getCityList() {
        return cityList;
    }


    @Override
    public List<? extends PickerItemInterface> getIItemData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23319, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns the cityList field itself, so edits to the returned list change this item's
        // children; it is null until setCityList is called.
        return getCityList();
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemId() {
        // The upper two levels report 0 here rather than their id; only PickerSubItem exposes its
        // id through getItemId.
        return 0;
    }

    @Override
    public boolean getItemSelected() {
        return false;
    }

    @Override
    public String getItemText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23318, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getName();
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<PickerCity> cityList) {
        this.cityList = cityList;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setItemSelected(boolean selected) {
    }

    /**
     * Ignores its argument; the label returned by getItemText changes only through setName.
     */
    public void setItemText(String text) {
    }

    public void setName(String name) {
        this.name = name;
    }


    public static class PickerCity implements PickerItemInterface, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 6359010643089249909L;
        private String name;
        private boolean isSelected;
        private int id;
        private List<PickerSubItem> cityList;

        public List<PickerSubItem> getArea() {
            return cityList;
        }


        @Override
        public List<? extends PickerItemInterface> getIItemData() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23323, new Class[]{}, List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
            // Returns the same list passed to setArea, or null before that; its entries are
            // PickerSubItem leaves.
            return getArea();
        }

        public int getId() {
            return id;
        }

        @Override
        public int getItemId() {
            return 0;
        }

        @Override
        public boolean getItemSelected() {
            return false;
        }

        @Override
        public String getItemText() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23322, new Class[]{}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return getName();
        }

        public String getName() {
            return name;
        }

        public void setArea(List<PickerSubItem> cityList) {
            this.cityList = cityList;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public void setItemSelected(boolean selected) {
        }

        /**
         * Ignores its argument; the label changes only through setName.
         */
        public void setItemText(String text) {
        }

        public void setName(String name) {
            this.name = name;
        }

    }


    /**
     * Leaf level holding only text and id; unlike the two upper levels it does not implement
     * Serializable.
     */
    public static class PickerSubItem implements PickerItemInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private int id;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        @Override
        public List<? extends PickerItemInterface> getIItemData() {
            // Returning null instead of a list marks the last level, so code walking getIItemData
            // has to stop on null here.
            return null;
        }

        @Override
        public int getItemId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23320, new Class[]{}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Unlike the upper levels, the leaf reports its real id.
            return getId();
        }

        @Override
        public boolean getItemSelected() {
            return false;
        }

        @Override
        public String getItemText() {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 23321, new Class[]{}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The leaf's label comes from its text field rather than a name.
            return getText();
        }

        @Override
        public void setItemSelected(boolean selected) {
        }

    }
}
