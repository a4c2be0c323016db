package servicedebug;

import com.baidu.homework.debug.service.SkippableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One service on the service test page: its title and the calls that can be tried on it.
 */
public class ServiceGroup {

    public final String title;
    public final List<SkippableItem> items;

    public ServiceGroup(String title, List<SkippableItem> items) {
        this.title = title;
        this.items = items == null ? new ArrayList<SkippableItem>() : items;
    }
}
