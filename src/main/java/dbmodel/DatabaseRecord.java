package dbmodel;

import com.work.debugplugin.base.BaseEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a database table (or its column names), as strings in column order.
 */
public class DatabaseRecord extends BaseEntry {

    private List<String> data = new ArrayList<>();

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
    }
}
