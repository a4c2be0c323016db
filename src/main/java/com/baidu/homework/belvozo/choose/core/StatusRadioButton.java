/*
 * A radio button whose label is built from a string resource chosen by its Integer tag (2, 3 or
 * 4), formatted with gradeName and a hex colour string, and rendered as HTML. setChecked,
 * setPressed, setTag and the two colour setters all lead to setStatus. It uses the selected colour
 * when its argument is true, and the normal colour when both the argument and isChecked() are
 * false. A missing tag, or any tag other than 2, 3 or 4, leaves the text untouched.
 */
package com.baidu.homework.belvozo.choose.core;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.baidu.homework_belvozo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusRadioButton extends RadioButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String gradeName = "";
    /**
     * Mirrors isChecked() as of the last setStatus call; setTag and the colour setters replay it.
     */
    private boolean checked = false;
    /**
     * Static but assigned by instance methods, so a colour set on one button is used in later
     * redraws of every StatusRadioButton.
     */
    private static String COLOR_NORMAL = "#999999";
    private static String COLOR_SELECTED = "#cccccc";

    public StatusRadioButton(Context context) {
        super(context);
    }

    public StatusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The argument, not isChecked(), decides when the selected colour is used. A press,
     * setPressed(true), therefore shows the selected colour even on an unchecked button. On
     * release the normal colour returns only if the button is unchecked; a checked button keeps
     * its selected label.
     */
    private void setStatus(boolean checked) {
        if (PatchProxy
                .proxy(new Object[] { new Byte(checked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                        false, 13152, new Class[] { Boolean.TYPE }, Void.TYPE)
                .isSupported) {
            return;
        }
        // Recorded before the tag check, so the colour setters can replay the state even while no
        // tag is set.
        this.checked = isChecked();
        // A tag that is not an Integer throws ClassCastException here, so setTag must be given an
        // Integer or null.
        Integer id = (Integer) getTag();
        if (id == null) {
            return;
        }
        String text = null;
        // For tag 3 when checked, the junior2 resource is formatted with gradeName and
        // COLOR_SELECTED (default #cccccc), then parsed with Html.fromHtml and set as the text.
        if (checked) {
            if (id == 2) {
                text = getResources().getString(R.string.grade_display_name_junior1_new,
                        gradeName, COLOR_SELECTED);
            } else if (id == 3) {
                text = getResources().getString(R.string.grade_display_name_junior2_new,
                        gradeName, COLOR_SELECTED);
            } else if (id == 4) {
                text = getResources().getString(R.string.grade_display_name_junior3_new,
                        gradeName, COLOR_SELECTED);
            }
            if (!TextUtils.isEmpty(text)) {
                setText(Html.fromHtml(text));
            }
        } else {
            if (!isChecked()) {
                if (id == 2) {
                    text = getResources().getString(R.string.grade_display_name_junior1_new,
                            gradeName, COLOR_NORMAL);
                } else if (id == 3) {
                    text = getResources().getString(R.string.grade_display_name_junior2_new,
                            gradeName, COLOR_NORMAL);
                } else if (id == 4) {
                    text = getResources().getString(R.string.grade_display_name_junior3_new,
                            gradeName, COLOR_NORMAL);
                }
                if (!TextUtils.isEmpty(text)) {
                    setText(Html.fromHtml(text));
                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[] { new Byte(checked ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 13151, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        // super.setChecked runs first so that isChecked() inside setStatus already reflects the
        // new state.
        super.setChecked(checked);
        setStatus(checked);
    }

    /**
     * 设置年级名称
     *
     * @param gradeName 例如，小学
     */
    public void setGradeName(String gradeName) {
        // Only stored here; the label shows the new name on the next setChecked, setPressed or
        // setTag call.
        this.gradeName = gradeName;
    }

    public void setColorNormal(String color) {
        if (PatchProxy.proxy(new Object[] { color }, this, changeQuickRedirect, false, 13148
                , new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        this.COLOR_NORMAL = color;
        // Replays the last recorded checked state so the new colour shows at once.
        setChecked(checked);
    }

    public void setColorSelected(String color) {
        if (PatchProxy.proxy(new Object[] { color }, this, changeQuickRedirect, false, 13149
                , new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        this.COLOR_SELECTED = color;
        setChecked(checked);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[] { new Byte(pressed ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect,
                false, 13150, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        super.setPressed(pressed);
        setStatus(pressed);
    }

    @Override
    public void setTag(Object tag) {
        if (PatchProxy.proxy(new Object[] { tag }, this, changeQuickRedirect, false, 13147
                , new Class[] { Object.class }, Void.TYPE).isSupported) {
            return;
        }
        super.setTag(tag);
        // Runs setStatus with the stored state, so assigning a tag produces the label right away.
        setStatus(checked);
    }
}
