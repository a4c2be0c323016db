/*
 * Builds a filter panel page whose submit action packs the sign, tag level, custom tag, keyword
 * and whole-word flag into a FilterBean and posts it through the service located for EventBus,
 * while its reset action clears the inputs and posts a default FilterBean. createView must run
 * first: it inflates the layout, binds every field used later and registers a listener on the
 * DebugConfig singleton that switches which rows are shown per page type; release unregisters it.
 * Submit, reset, cancel and blank-area taps all act on rootView's parent, and the hot-word icon
 * opens a popup that fills the custom tag field.
 */
package debug.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.common.ui.util.ScreenUtil;
import com.work.debugplugin.R;
import com.work.debugplugin.util.DebugConfig;

import java.util.LinkedList;

import com.work.debugplugin.base.BasePage;
import action.ActionRegistry;
import dispatch.FilterDispatcher;
import bus.EventBus;
import app.message.Message2;
import service.ServiceLocator;

public class FilterView extends BasePage implements View.OnClickListener {

    private View blankView;
    private RadioGroup tagGroup;
    private EditText signInput;
    private AutoCompleteTextView tagInput;
    private ImageView hotWordButton;
    private EditText keyInput;
    private CheckBox keyCheck;
    private LinearLayout hisRoot;
    private LinearLayout hisKeyRoot;
    private LinearLayout hisSignRoot;
    private LinearLayout hisTagRoot;
    private LinearLayout hsKeyRoot;
    private LinearLayout hsSignRoot;
    private LinearLayout hsTagRoot;
    private LinearLayout signRoot;
    private LinearLayout tagRoot;
    private LinearLayout keyRoot;
    private LinearLayout customTagRoot;
    private Button cancelButton;
    private Button goButton;
    private Button resetButton;
    private PopupWindow hotWordPopup;

    public FilterView(Activity activity) {
        super(activity);
    }

    /**
     * Maps the checked radio button id to a tag code: _v gives 1, _d 2, _i 3, _w 4 and _e 5. Any
     * other id, including the -1 RadioGroup returns when nothing is checked, falls back to 1, so
     * an empty selection submits the same tag as the _v button.
     */
    private int convertTagId(int tagId) {
        if (tagId == R.id.debug_plugin_filter_item_tag_v) {
            return 1;
        } else if (tagId == R.id.debug_plugin_filter_item_tag_d) {
            return 2;
        } else if (tagId == R.id.debug_plugin_filter_item_tag_i) {
            return 3;
        } else if (tagId == R.id.debug_plugin_filter_item_tag_e) {
            return 5;
        } else if (tagId == R.id.debug_plugin_filter_item_tag_w) {
            return 4;
        }
        return 1;
    }

    /**
     * Shows or hides the seven filter and history rows together; callers pass false as a blank
     * slate and then turn back on only the rows a page type needs. The hs rows and hisRoot are not
     * touched here.
     */
    private void setFilterRowsVisible(boolean isVisible) {
        if (!isVisible) {
            signRoot.setVisibility(View.GONE);
            keyRoot.setVisibility(View.GONE);
            tagRoot.setVisibility(View.GONE);
            customTagRoot.setVisibility(View.GONE);
            hisTagRoot.setVisibility(View.GONE);
            hisSignRoot.setVisibility(View.GONE);
            hisKeyRoot.setVisibility(View.GONE);
        } else {
            signRoot.setVisibility(View.VISIBLE);
            keyRoot.setVisibility(View.VISIBLE);
            tagRoot.setVisibility(View.VISIBLE);
            customTagRoot.setVisibility(View.VISIBLE);
            hisTagRoot.setVisibility(View.VISIBLE);
            hisSignRoot.setVisibility(View.VISIBLE);
            hisKeyRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the cancel path in onClick, this only hides the parent and never shows it, so submit
     * and reset always leave the panel closed; a detached rootView is left alone.
     */
    private void hideParentPanel() {
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            if (group.getVisibility() == View.VISIBLE) {
                group.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a popup listing the tag source's hot words under the hot-word icon; picking one
     * dismisses the popup and writes the trimmed word into tagInput. Nothing opens for a null or
     * empty list.
     */
    private void showHotWordPopup(Activity activity) {
        /**
         * 弹窗
         */
        LinkedList<String> hotWords = ActionRegistry.getInstance()
                .getTagSource().getHotWords();
        if(hotWords == null || hotWords.size() == 0){
            return;
        }
        final View popView = LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_tag_list_popwindow, null);
        popView.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        ListView listView = (ListView) popView.findViewById(R.id.word_pop_lv);
        hotWordPopup = new PopupWindow(popView
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        HotWordAdapter<String> adapter = new HotWordAdapter<String>(activity, hotWords);
        // Each call builds a new PopupWindow and adapter and replaces the hotWordPopup field, so
        // the item listener dismisses whichever popup the field holds at tap time.
        adapter.setItemClickListener(new HotWordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                hotWordPopup.dismiss();
                TextView textView = (TextView) view;
                String selectString = textView.getText().toString().trim();
                tagInput.setText(selectString+"");
            }
        });
        listView.setAdapter(adapter);
        listView.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        hotWordPopup.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // platform versions.
        hotWordPopup.setBackgroundDrawable(new BitmapDrawable());
        hotWordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The icon is disabled while the popup is open and only re-enabled 100 ms after
                // dismissal, so an outside tap that closes the popup by landing on the icon does
                // not also reopen it.
                hotWordButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hotWordButton.setEnabled(true);
                    }
                }, 100);
            }
        });

        int[] location = new int[2];
        hotWordButton.getLocationOnScreen(location);
        hotWordButton.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        // Places the popup relative to the icon: x is the icon's left edge on screen plus half its
        // width minus 44 dp, y is its top plus 15 dp. For an icon at x=300 px, 80 px wide, on a 3x
        // screen: 300 + 40 - 132 = 208.
        int offX = location[0] + hotWordButton.getWidth() / 2 - ScreenUtil.dp2px(44);
        int offY = location[1] + ScreenUtil.dp2px(15);
        hotWordButton.setEnabled(false);
        hotWordPopup.showAtLocation(hotWordButton, Gravity.NO_GRAVITY, offX, offY);
    }

    @Override
    public void createView() {
        rootView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.debug_plugin_page_filter_view, null);
        blankView = rootView.findViewById(R.id.debug_plugin_filter_item_blank);
        tagGroup = (RadioGroup) rootView.findViewById(R.id.debug_plugin_filter_item_tag_group);
        signInput = (EditText) rootView.findViewById(R.id.debug_plugin_filter_item_sign);
        tagInput = rootView.findViewById(R.id.debug_plugin_filter_item_tag);
        hotWordButton = (ImageView) rootView.findViewById(R.id.debug_plugin_filter_item_hot_word);
        keyInput = (EditText) rootView.findViewById(R.id.debug_plugin_filter_item_key);
        keyCheck = (CheckBox) rootView.findViewById(R.id.debug_plugin_filter_item_key_check);
        hisRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_his_root);
        hsSignRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_hs_sign_root);
        hsTagRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_hs_tag_root);
        hsKeyRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_hs_key_root);
        signRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_sign_root);
        tagRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_tag_root);
        customTagRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_custag_root);
        keyRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_key_root);
        hisKeyRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_his_key_root);
        hisSignRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_his_sign_root);
        hisTagRoot = (LinearLayout) rootView.findViewById(R.id.debug_plugin_filter_item_his_tag_root);
        goButton = (Button) rootView.findViewById(R.id.debug_plugin_filter_item_go);
        resetButton = (Button) rootView.findViewById(R.id.debug_plugin_filter_item_reset);
        cancelButton = (Button) rootView.findViewById(R.id.debug_plugin_filter_item_cancel);
        hisRoot.setVisibility(View.GONE);

        blankView.setOnClickListener(this);
        goButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        hotWordButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Page type codes from DebugConfig pick the rows: 1 shows everything except the sign and
        // tag rows; 40, 41 and 42 show key and sign; 20 and 25 show key and tag; any other code
        // shows only the key row. The custom tag row is visible only for code 1.
        DebugConfig.getInstance().setChangeListener(new DebugConfig.OnChangeListener() {
            @Override
            public void change(int type) {
                // shows the filter rows that fit the selected page type
                switch (type) {
                    case 1:
                        // Starting from all rows visible keeps keyRoot and customTagRoot on while
                        // the next lines remove the sign and tag rows.
                        setFilterRowsVisible(true);
                        signRoot.setVisibility(View.GONE);
                        hisSignRoot.setVisibility(View.GONE);
                        tagRoot.setVisibility(View.GONE);
                        hisTagRoot.setVisibility(View.GONE);
                        break;
                    case 40:
                    case 41:
                    case 42:
                        setFilterRowsVisible(false);
                        keyRoot.setVisibility(View.VISIBLE);
                        hisKeyRoot.setVisibility(View.VISIBLE);
                        signRoot.setVisibility(View.VISIBLE);
                        hisSignRoot.setVisibility(View.VISIBLE);
                        break;
                    case 20:
                    case 25:
                        setFilterRowsVisible(false);
                        keyRoot.setVisibility(View.VISIBLE);
                        hisKeyRoot.setVisibility(View.VISIBLE);
                        tagRoot.setVisibility(View.VISIBLE);
                        hisTagRoot.setVisibility(View.VISIBLE);
                        break;
                    default:
                        setFilterRowsVisible(false);
                        keyRoot.setVisibility(View.VISIBLE);
                        hisKeyRoot.setVisibility(View.VISIBLE);
                        break;
                }
            }

        });
        // The autocomplete field draws on the same hot-word list as the popup, with its dropdown
        // capped at 180 dp so long lists scroll.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(signRoot.getContext(),
                R.layout.debug_plugin_page_filter_list_item,
                ActionRegistry.getInstance().getTagSource().getHotWords());
        tagInput.setAdapter(stringArrayAdapter);
        tagInput.setDropDownHeight(ScreenUtil.dp2px(180));
    }

    @Override
    public void release() {
        // Clears the singleton's listener so it stops holding this page and its views once the
        // page is released.
        DebugConfig.getInstance().setChangeListener(null);
    }

    @Override
    public void onClick(View v) {
        // Blank-area and cancel taps toggle the parent container rather than always hiding it, so
        // the same handler also brings a hidden panel back.
        if (v.getId() == R.id.debug_plugin_filter_item_blank
                || v.getId() == R.id.debug_plugin_filter_item_cancel) {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                if (group.getVisibility() == View.VISIBLE) {
                    group.setVisibility(View.GONE);
                } else {
                    group.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.debug_plugin_filter_item_go) {
            String signString = signInput.getText().toString().trim();
            int sign = -1;
            // isDigitsOnly rejects signs and other characters, so "-3" or "12a" give -1; a digit
            // string too large for an int, such as "99999999999", passes that test but makes
            // parseInt throw, which also yields -1. "42" gives 42.
            if (!TextUtils.isEmpty(signString) && TextUtils.isDigitsOnly(signString)) {
                try {
                    sign = Integer.parseInt(signString);
                } catch (NumberFormatException e) {
                    sign = -1;
                }
            }
            int tagId = tagGroup.getCheckedRadioButtonId();
            String customTag = tagInput.getText().toString().trim();
            String key = keyInput.getText().toString().trim();
            boolean isWords = keyCheck.isChecked();
            FilterBean filterBean = new FilterBean(sign
                    , convertTagId(tagId)
                    , customTag
                    , key
                    , isWords);
            // The service is looked up on every tap and the post is skipped if none is returned;
            // the toast and hiding still happen either way. Submit posts with code 8.
            FilterDispatcher eventBus = ServiceLocator.getInstance().getService(EventBus.class);
            if (eventBus != null) {
                eventBus.post(new Message2<FilterBean>(filterBean, 8));
            }
            Toast.makeText(activity, "开始查询", Toast.LENGTH_SHORT).show();
            hideParentPanel();
        } else if (v.getId() == R.id.debug_plugin_filter_item_reset) {
            // Clears the radio selection and text fields but leaves keyCheck as it was; the
            // default bean posted with code 9 carries isWords false regardless.
            tagGroup.clearCheck();
            keyInput.setText("");
            tagInput.setText("");
            signInput.setText("");
            keyInput.setText("");
            FilterDispatcher eventBus = ServiceLocator.getInstance().getService(EventBus.class);
            if (eventBus != null) {
                eventBus.post(new Message2<FilterBean>(new FilterBean(), 9));
            }
            Toast.makeText(activity, "取消筛选", Toast.LENGTH_SHORT).show();
            hideParentPanel();
        } else if (v.getId() == R.id.debug_plugin_filter_item_hot_word) {
            showHotWordPopup(activity);
        }
    }
}
