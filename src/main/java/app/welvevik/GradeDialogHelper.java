/*
 * Builds a grade picker from a layout with five radio groups and shows it through DialogUtil.
 * showGradeDialog lays the provider's grade options out three per row across four groups and puts
 * a fixed option tagged 61 in the first group. It attaches one shared checked-change listener and
 * one click listener to the buttons. Each button carries its grade id as its tag, its label under
 * grade_raw_display_text, and its column as its view id. Choosing a different grade dismisses the
 * dialog and reports it to ChoosenListener; selectedGrade remembers the last grade, so choosing it
 * again only dismisses.
 */
package app.welvevik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.homework.base.Pair;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.livecommon.choose.core.ChooseDefaults;
import com.baidu.homework.livecommon.choose.core.StatusRadioButton;
import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;

import java.util.List;

/**
 * 年级选择dialog工具类
 */

public class GradeDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChooseDefaults selectionState = new ChooseDefaults();
    /**
     * -1 means no grade yet. It is set from the current user before layout unless skipFirstOption
     * is true, then updated on each check; the listener compares against it to decide whether to
     * report.
     */
    int selectedGrade = -1;

    private void setButtonSize(RadioButton radioButton, int width, int height) {
        // Skips sizing when the button is null or the width is 0 or less, which happens when the
        // dialog width could not be read.
        if (!PatchProxy.proxy(new Object[]{radioButton, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 13090, new Class[]{RadioButton.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && radioButton != null && width > 0) {
            ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            radioButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the grade grid of the inflated dialog view, wires up selection and shows the view in a
     * dialog. Nothing happens without an activity, an options provider and all five radio groups.
     */
    public void showGradeDialog(Activity activity, final DialogUtil dialogUtil, GradeOptionsProvider gradeOptionsProvider, final ChoosenListener choosenListener, boolean flag, final boolean skipFirstOption) {
        // Returns early when a patched replacement ran or when the activity or the options
        // provider is missing.
        if (PatchProxy.proxy(new Object[]{activity, dialogUtil, gradeOptionsProvider, choosenListener, new Byte(flag ? (byte) 1 : 0), new Byte(skipFirstOption ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13089, new Class[]{Activity.class, DialogUtil.class, GradeOptionsProvider.class, ChoosenListener.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || activity == null || gradeOptionsProvider == null) {
            return;
        }
        int contentWidth = 0;
        try {
            // Content width is the dialog width dimension minus a 26dp margin on each side. If
            // reading it throws, the width stays 0 and setButtonSize leaves the buttons at their
            // layout size. Example: 900px at 3x density gives 900 - 2*78 = 744px, so each of the
            // three buttons is 248px wide.
            contentWidth = ((int) activity.getResources().getDimension(R.dimen.common_ui_dialog_width)) - (ScreenUtil.dp2px(26.0f) * 2);
        } catch (Exception unused) {
        }
        final int buttonWidth = (int) (((float) contentWidth) / 3.0f);
        final int dp2px = ScreenUtil.dp2px(40.0f);
        View inflate = activity.getLayoutInflater().inflate(R.layout.user_my_profile_grade_select_dialog_view, (ViewGroup) null);
        final RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.register_info_grade_radiogroup);
        final RadioGroup radioGroup2 = (RadioGroup) inflate.findViewById(R.id.register_info_grade_radiogroup1);
        final RadioGroup radioGroup3 = (RadioGroup) inflate.findViewById(R.id.register_info_grade_radiogroup2);
        final RadioGroup radioGroup4 = (RadioGroup) inflate.findViewById(R.id.register_info_grade_radiogroup3);
        final RadioGroup radioGroup5 = (RadioGroup) inflate.findViewById(R.id.register_info_grade_radiogroup4);
        // All five groups must be present, or nothing is shown.
        if (radioGroup2 != null && radioGroup3 != null && radioGroup4 != null && radioGroup5 != null) {
            if (radioGroup != null) {
                RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (!PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 13098, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            // Works because every button's id is set to its column, so the checked
                            // id is also its child index within its own group.
                            RadioButton radioButton = (RadioButton) group.getChildAt(group.getCheckedRadioButtonId());
                            int intValue = ((Integer) radioButton.getTag()).intValue();
                            String trim = String.valueOf(radioButton.getTag(R.id.grade_raw_display_text)).trim();
                            if (choosenListener != null) {
                                // grades 11 to 16 are reported as 1
                                int gradeId = 1;
                                // Example: tag 14 gives gradeId 1 and rawGradeId 14, while tag 61
                                // passes through as 61.
                                if (!(intValue >= 11 && intValue <= 16)) {
                                    gradeId = intValue;
                                }
                                // Dismisses on every check change but reports only when the grade
                                // differs from selectedGrade, so pre-checking the current grade
                                // during setup does not call onChoosen.
                                dialogUtil.dismissViewDialog();
                                if (intValue != GradeDialogHelper.this.selectedGrade) {
                                    choosenListener.onChoosen(gradeId, intValue, trim);
                                }
                            }
                            // Updated even without a listener, so later taps on the same grade can
                            // be told apart.
                            GradeDialogHelper.this.selectedGrade = intValue;
                        }
                    }
                };
                View.OnClickListener clickListener = new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View view) {
                        // Tapping an already checked radio button does not change the check, so no
                        // checked-change event fires; this listener dismisses the dialog in that
                        // case.
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13099, new Class[]{View.class}, Void.TYPE).isSupported && ((Integer) view.getTag()).intValue() == GradeDialogHelper.this.selectedGrade) {
                            dialogUtil.dismissViewDialog();
                        }
                    }
                };
                // Each group keeps its own checked button, and ids 0 to 2 repeat across groups, so
                // the listener reads the child from the group it is given.
                radioGroup.setOnCheckedChangeListener(checkedChangeListener);
                radioGroup2.setOnCheckedChangeListener(checkedChangeListener);
                radioGroup3.setOnCheckedChangeListener(checkedChangeListener);
                radioGroup4.setOnCheckedChangeListener(checkedChangeListener);
                radioGroup5.setOnCheckedChangeListener(checkedChangeListener);
                List<Pair<Integer, String>> gradeOptions = gradeOptionsProvider.getGradeOptions();
                new Pair(-1, "");
                // With skipFirstOption the user's grade is not preselected, and selectedGrade
                // keeps its earlier value.
                if (!skipFirstOption) {
                    LiveUserInfo user = ((UserService) ServiceProvider.get(UserService.class)).getUser();
                    if (user != null) {
                        this.selectedGrade = user.gradeId;
                    }
                }
                RadioButton radioButton = null;
                // Option index 0 is never placed; with skipFirstOption, index 1 is skipped too.
                for (int index = skipFirstOption ? 2 : 1; index < gradeOptions.size(); index++) {
                    Pair pair = gradeOptions.get(index);
                    Integer num = (Integer) pair.getKey();
                    String str = (String) pair.getValue();
                    // Without skipping, position index - 1 fills three columns per row: index 1
                    // lands in row 0 column 0, and index 12 in row 3 column 2.
                    int position = index - 1;
                    int row = position / 3;
                    int column = position % 3;
                    // When skipping, indexes up to 6 shift back one more place, so index 2 goes to
                    // row 0 column 0 and index 6 to row 1 column 1. Index 7 keeps position 6 and
                    // lands in row 2 column 0, so row 1's third cell stays unfilled.
                    if (skipFirstOption && row <= 1) {
                        int shiftedPosition = index - 2;
                        row = shiftedPosition / 3;
                        column = shiftedPosition % 3;
                    }
                    // Rows 0 to 3 go to the second through fifth groups; the first group holds the
                    // fixed option.
                    if (row == 0) {
                        radioButton = (RadioButton) radioGroup2.getChildAt(column);
                        setButtonSize(radioButton, buttonWidth, dp2px);
                        // The id must equal the column for the checked-change listener's
                        // getChildAt lookup.
                        radioButton.setId(column);
                        radioButton.setText(str);
                        radioButton.setVisibility(View.VISIBLE);
                        radioButton.setTag(num);
                        radioButton.setTag(R.id.grade_raw_display_text, str);
                    } else if (row == 1) {
                        radioButton = (RadioButton) radioGroup3.getChildAt(column);
                        if (column == 2 && skipFirstOption) {
                            // In skip mode row 1's third cell is hidden and gets no tag or text.
                            radioButton.setVisibility(View.INVISIBLE);
                        } else {
                            if (column == 2) {
                                radioButton.setVisibility(View.VISIBLE);
                            }
                            setButtonSize(radioButton, buttonWidth, dp2px);
                            radioButton.setId(column);
                            radioButton.setText(str);
                            radioButton.setVisibility(View.VISIBLE);
                            radioButton.setTag(num);
                            radioButton.setTag(R.id.grade_raw_display_text, str);
                        }
                    } else if (row == 2) {
                        radioButton = (RadioButton) radioGroup4.getChildAt(column);
                        setButtonSize(radioButton, buttonWidth, dp2px);
                        radioButton.setId(column);
                        radioButton.setText(str);
                        radioButton.setVisibility(View.VISIBLE);
                        radioButton.setTag(num);
                        radioButton.setTag(R.id.grade_raw_display_text, str);
                    } else if (row == 3) {
                        radioButton = (RadioButton) radioGroup5.getChildAt(column);
                        setButtonSize(radioButton, buttonWidth, dp2px);
                        radioButton.setId(column);
                        radioButton.setText(str);
                        radioButton.setVisibility(View.VISIBLE);
                        radioButton.setTag(num);
                        radioButton.setTag(R.id.grade_raw_display_text, str);
                    }
                    if (radioButton instanceof StatusRadioButton) {
                        ((StatusRadioButton) radioButton).setGradeName(str);
                    }
                    radioButton.setOnClickListener(clickListener);
                    if (num.intValue() == this.selectedGrade && ((Integer) radioButton.getTag()).intValue() == this.selectedGrade) {
                        radioButton.setChecked(true);
                    }
                    if (radioButton instanceof StatusRadioButton) {
                        StatusRadioButton statusRadioButton = (StatusRadioButton) radioButton;
                        statusRadioButton.setColorNormal("#999999");
                        statusRadioButton.setColorSelected("#bfe9c5");
                    }
                }
                // Slot 0 of the first group is a fixed option tagged 61 with a fixed label,
                // outside the provider's list. Since 61 is outside 11 to 16, it is reported as
                // gradeId 61.
                RadioButton radioButton2 = (RadioButton) radioGroup.getChildAt(0);
                setButtonSize(radioButton2, buttonWidth, dp2px);
                radioButton2.setId(0);
                radioButton2.setText("\u5b66\u524d\u73ed");
                radioButton2.setTag(61);
                radioButton2.setTag(R.id.grade_raw_display_text, "\u5b66\u524d\u73ed");
                radioButton2.setVisibility(View.VISIBLE);
                if (61 == this.selectedGrade && ((Integer) radioButton2.getTag()).intValue() == this.selectedGrade) {
                    radioButton2.setChecked(true);
                }
                // Slots 1 and 2 of the first group are only sized here; their text, tag and
                // visibility are not set in this method.
                setButtonSize((RadioButton) radioGroup.getChildAt(1), buttonWidth, dp2px);
                setButtonSize((RadioButton) radioGroup.getChildAt(2), buttonWidth, dp2px);
                inflate.setBackgroundResource(R.drawable.common_alert_dialog_shape_fill_box);
                // Shown only after every button is filled, using the inflated view with the
                // background set just above.
                dialogUtil.viewDialog(activity).view(inflate).show();
            }
        }
    }

    public interface ChoosenListener {
        /**
         * gradeId is the folded id (1 for 11 to 16), rawGradeId is the button's tag, and gradeName
         * is its trimmed label.
         */
        void onChoosen(int gradeId, int rawGradeId, String gradeName);
    }
}
