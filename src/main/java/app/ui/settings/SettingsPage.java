/*
 * Builds a settings panel of two checkboxes that store debug flags in DebugPrefs under the keys
 * live_force_unzip and live_core_cpu_thread. Each box starts from the saved value, or false when
 * none is saved, and writes the new value as soon as it is toggled. If the current page from
 * ActionRegistry supplies a business object, its view replaces everything in the panel.
 */
package app.ui.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.work.debugplugin.R;

import com.work.debugplugin.base.BasePage;
import action.ActionRegistry;
import prefs.DebugPrefs;
import debugconfig.BusinessView;
public class SettingsPage extends BasePage {

    private BusinessView business;

    public SettingsPage(Activity contact) {
        super(contact);
    }

    @Override
    public void createView() {
        final CheckBox cb_force_unzip;
        CheckBox cb_set_down_thread_num;
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_business_item, null);
        cb_force_unzip = (CheckBox) rootView.findViewById(R.id.cb_force_unzip);
        cb_force_unzip.setChecked(DebugPrefs.getBoolean("live_force_unzip", false));
        cb_force_unzip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugPrefs.putBoolean("live_force_unzip", isChecked);
            }
        });
        cb_set_down_thread_num = (CheckBox) rootView.findViewById(R.id.cb_set_down_thread_num);
        cb_set_down_thread_num.setChecked(DebugPrefs.getBoolean("live_core_cpu_thread", false));
        cb_set_down_thread_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugPrefs.putBoolean("live_core_cpu_thread", isChecked);
            }
        });
        // Runs after the checkboxes are wired, so when a business view exists the checkboxes are
        // built and then removed from the panel.
        business = ActionRegistry.getInstance().getCurrentPage().getBusiness();
        if (business != null) {
            rootView.removeAllViews();
            View bus = business.getBusinessView();
            // Android refuses to add a view that still has a parent, so the business view is first
            // detached from wherever it was shown before.
            ViewGroup viewGroup = ((ViewGroup) bus.getParent());
            if (viewGroup != null) {
                viewGroup.removeView(bus);
            }
            rootView.addView(bus);
        }
    }

    @Override
    public void release() {

    }
}
