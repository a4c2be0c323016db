/*
 * Builds a settings panel with radio choices for a position and a size, and reports each choice to
 * a Listener as an integer code. createView inflates the layout, picks which position buttons to
 * show from the screen orientation, and sets the default checks. It then wires the two radio
 * groups. After each change the page notifies the listener, if one is set, and hides the container
 * that holds this page. A blank area in the layout toggles that container's visibility. The
 * listener is read at the moment of each change, so setListener can be called before or after
 * createView.
 */
package debugplugin.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.work.debugplugin.R;

import com.work.debugplugin.base.BasePage;
public class DebugSettingPage extends BasePage {
    private RadioGroup positionGroup;
    private RadioGroup sizeGroup;
    /**
     * May stay null; each change handler checks it before calling and still hides the container
     * when it is absent.
     */
    private DebugSettingPage.Listener listener;
    private RadioButton halfSizeButton;
    private RadioButton topButton;
    private RadioButton bottomButton;
    private RadioButton rightButton;
    private RadioButton leftButton;
    private RadioButton fullSizeButton;

    public DebugSettingPage(Activity activity) {
        super(activity);
    }

    @Override
    public void createView() {
        // Inflated with no parent, so the page is placed into its container later; the click
        // handlers find that container through getParent and do nothing while it is null.
        this.rootView = (ViewGroup)LayoutInflater.from(this.activity).inflate(R.layout.debug_plugin_page_setting_view, (ViewGroup)null);
        this.positionGroup = (RadioGroup)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_group);
        this.sizeGroup = (RadioGroup)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_size);
        this.leftButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_group_left);
        this.rightButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_group_right);
        this.bottomButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_group_bottom);
        this.topButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_group_top);
        this.fullSizeButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_size_full);
        this.halfSizeButton = (RadioButton)this.rootView.findViewById(R.id.debug_plugin_setting_item_tag_size_half);
        // Tapping the blank area flips the container between VISIBLE and GONE.
        this.rootView.findViewById(R.id.debug_plugin_setting_item_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup parent = (ViewGroup)DebugSettingPage.this.rootView.getParent();
                if (parent != null) {
                    if (parent.getVisibility() == View.VISIBLE) {
                        parent.setVisibility(View.GONE);
                    } else {
                        parent.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // Landscape shows only left and right and checks left; portrait shows only top and bottom
        // and checks bottom. These defaults are set before the change listeners are attached
        // below, so they fire no callbacks.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.topButton.setVisibility(View.GONE);
            this.bottomButton.setVisibility(View.GONE);
            this.leftButton.setChecked(true);
        } else {
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.GONE);
            this.bottomButton.setChecked(true);
        }

        this.halfSizeButton.setChecked(true);
        this.positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a code: left 1, right 2, top 3, bottom 4, and any
                // other id, such as -1 when the group is cleared, 0.
                byte defaultPosition = 0;
                int position;
                if (checkedId == R.id.debug_plugin_setting_item_tag_group_top) {
                    position = 3;
                } else if (checkedId == R.id.debug_plugin_setting_item_tag_group_bottom) {
                    position = 4;
                } else if (checkedId == R.id.debug_plugin_setting_item_tag_group_left) {
                    position = 1;
                } else {
                    position = defaultPosition;
                    if (checkedId == R.id.debug_plugin_setting_item_tag_group_right) {
                        position = 2;
                    }
                }

                // The listener is called first, then the panel hides itself, so every choice
                // closes it.
                if (DebugSettingPage.this.listener != null) {
                    DebugSettingPage.this.listener.onPositionChanged(position);
                }

                ViewGroup parent = (ViewGroup)DebugSettingPage.this.rootView.getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
            }
        });
        this.sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Half maps to 1 and full to 2; any other id gives 0.
                byte defaultSize = 0;
                int size;
                if (checkedId == R.id.debug_plugin_setting_item_tag_size_half) {
                    size = 1;
                } else {
                    size = defaultSize;
                    if (checkedId == R.id.debug_plugin_setting_item_tag_size_full) {
                        size = 2;
                    }
                }

                if (DebugSettingPage.this.listener != null) {
                    DebugSettingPage.this.listener.onSizeChanged(size);
                }

                ViewGroup parent = (ViewGroup)DebugSettingPage.this.rootView.getParent();
                if (parent != null) {
                    parent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Nothing to release here; the view listeners stay on the inflated views.
     */
    @Override
    public void onDetach() {
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks but still lets choices hide the
     * panel.
     */
    public void setListener(DebugSettingPage.Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPositionChanged(int position);

        void onSizeChanged(int size);
    }
}
