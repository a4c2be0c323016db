/*
 * Builds the "more" menu for playback as an overlay view inflated from a layout and added to the
 * activity's content frame. show() discards any previous overlay, inflates a fresh one, binds its
 * child views into the fields and attaches it; dismiss() detaches it. The eye-protect row and the
 * other row both report clicks to the listener passed to the constructor. The update methods and
 * addClarityOption restyle or fill views that were bound by initView, so they depend on show()
 * having run. playerSettings.theme selects the colours: value 1 uses the maths drawables and
 * colour, and any other value uses the green ones.
 */
package com.syronix.airclass.live.playback.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;

import java.util.ArrayList;
import java.util.List;

import live.playback.config.PlaybackParams;
import stat.PlaybackEvent;

public class PlaybackMoreMenu {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root of the inflated menu; null before the first show() and after dismiss().
     */
    protected View menuView;

    /**
     * These child views are rebound on each show(); dismiss() does not clear them, so they keep
     * pointing at the last inflated menu.
     */
    private TextView clarityTitle;
    private View eyeProtectView;
    private View otherLayout;
    private ViewGroup clarityContainer;
    /**
     * The activity's android.R.id.content frame; the menu is added on top of the content already
     * in it.
     */
    private ViewGroup rootContainer;

    /**
     * Shared by the eye-protect and other rows; this class adds no click handling of its own to
     * them.
     */
    private View.OnClickListener clickListener;
    /**
     * Its theme value picks the colours, and it is passed along with the clarity click event.
     */
    private PlaybackParams playerSettings;

    public PlaybackMoreMenu(PlaybackParams playerSettings, View.OnClickListener listener) {
        this.playerSettings = playerSettings;
        this.clickListener = listener;
    }

    /**
     * Inflates with a null parent, so the view is not attached here; show() adds it to
     * rootContainer afterwards.
     */
    private void initView(LiveBaseActivity homeActivity) {
        if (PatchProxy.proxy(new Object[]{homeActivity}, this, changeQuickRedirect, false, 18447, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        rootContainer = (ViewGroup) homeActivity.findViewById(android.R.id.content);

        menuView = LayoutInflater.from(homeActivity).inflate(R.layout.live_playbcak_morebtn_view, null);
        clarityContainer = (ViewGroup) menuView.findViewById(R.id.lay_clarity_container);
        clarityTitle = (TextView) menuView.findViewById(R.id.tv_clarity_title);
        eyeProtectView = menuView.findViewById(R.id.tv_eyeprotect);
        otherLayout = menuView.findViewById(R.id.live_more_other_lay);

        // Both rows use the same listener, so it has to tell them apart by the clicked view.
        eyeProtectView.setOnClickListener(clickListener);
        otherLayout.setOnClickListener(clickListener);

    }

    /**
     * Note the mapping: true shows the plain live_ui_eyeprotect_icon and leaves the text colour
     * unchanged, while false shows the themed "select" icon and colour. This is the reverse of
     * updateEyeProtectStyle, which shows the select icon for true.
     */
    public void updateEyeProtectIcon(boolean isEyeProtected, FragmentActivity mActivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEyeProtected ? (byte) 1 : (byte) 0), mActivity}, this, changeQuickRedirect, false, 18453, new Class[]{Boolean.TYPE, FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if(isEyeProtected) {
            Drawable drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have zero size.
            drawableEyeProtects.setBounds(0, 0, drawableEyeProtects.getMinimumWidth(), drawableEyeProtects.getMinimumHeight());
            ((TextView) eyeProtectView).setCompoundDrawables(null, drawableEyeProtects, null, null);
        }else {
            Drawable drawableEyeProtects;
            // theme 1 picks the maths variants of both the icon and the text colour; any other
            // theme gets the green variants.
            if(playerSettings.theme == 1) {
                drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_math_eyeprotect_select_icon);
                ((TextView) eyeProtectView).setTextColor(mActivity.getResources().getColor(R.color.live_ui_primary_maths_standard));
            }else {
                drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_select_icon);
                ((TextView) eyeProtectView).setTextColor(mActivity.getResources().getColor(R.color.live_ui_common_green));
            }
            drawableEyeProtects.setBounds(0, 0, drawableEyeProtects.getMinimumWidth(), drawableEyeProtects.getMinimumHeight());
            ((TextView) eyeProtectView).setCompoundDrawables(null, drawableEyeProtects, null, null);
        }
    }

    /**
     * Detaches the menu if both references are set, then nulls them, so a second call changes
     * nothing visible.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootContainer != null && menuView != null) {
            rootContainer.removeView(menuView);
        }
        rootContainer = null;
        menuView = null;
    }

    /**
     * Adds one new row to clarityContainer holding a single "高清" label; every call adds another
     * row. The label's click only logs CLARITY_CLICK with definition "2" and changes no view here.
     * clarityContainer is set by initView, so show() must have run first.
     */
    public void addClarityOption(final LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18450, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        new LinearLayout(activity);

        List<View> views = new ArrayList<View>();

        int index = 0;

        TextView textView = new TextView(activity);
        textView.setTextSize(12.0F);
        textView.setText("高清");
        textView.setTextColor(Color.LTGRAY);
        // Tags the label with its option index, which is 0 for this single option.
        textView.setTag(R.id.live_media_more_child_index, index);
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18454, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackUtil.logEvent(PlaybackEvent.CLARITY_CLICK, playerSettings, "definition", "2");
            }
        });

        // Applied after the light grey above, so the label always ends up in the theme colour.
        if(playerSettings.theme == 1) {
            textView.setTextColor(activity.getResources().getColor(R.color.live_ui_primary_maths_standard));
        }else {
            textView.setTextColor(activity.getResources().getColor(R.color.live_ui_common_green));
        }
        textView.setIncludeFontPadding(false);
        views.add(textView);

        // Each call wraps the label in its own MATCH_PARENT LinearLayout inside clarityContainer.
        ViewGroup child = new LinearLayout(activity);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        clarityContainer.addView(child, childParams);
        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textViewParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Indents the label 26dp from the left, converted to pixels by DensityUtils.dip2px.
        textViewParam.setMargins(DensityUtils.dip2px(26.0F), 0, 0, 0);
        child.addView(textView, textViewParam);

    }

    /**
     * true shows the themed select icon and theme text colour. false shows the plain icon and sets
     * the text to grey #cccccc, so both states set the colour explicitly, unlike
     * updateEyeProtectIcon.
     */
    public void updateEyeProtectStyle(boolean isEyeProtected, LiveBaseActivity mActivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEyeProtected ? (byte) 1 : (byte) 0), mActivity}, this, changeQuickRedirect, false, 18452, new Class[]{Boolean.TYPE, LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        if(isEyeProtected) {
            Drawable drawableEyeProtects;
            if(playerSettings.theme == 1) {
                drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_math_eyeprotect_select_icon);
                ((TextView) eyeProtectView).setTextColor(mActivity.getResources().getColor(R.color.live_ui_primary_maths_standard));
            }else {
                drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_select_icon);
                ((TextView) eyeProtectView).setTextColor(mActivity.getResources().getColor(R.color.live_ui_common_green));
            }

            drawableEyeProtects.setBounds(0, 0, drawableEyeProtects.getMinimumWidth(), drawableEyeProtects.getMinimumHeight());
            ((TextView) eyeProtectView).setCompoundDrawables(null, drawableEyeProtects, null, null);
        } else {
            Drawable drawableEyeProtects = mActivity.getResources().getDrawable(R.drawable.live_ui_eyeprotect_icon);
            drawableEyeProtects.setBounds(0, 0, drawableEyeProtects.getMinimumWidth(), drawableEyeProtects.getMinimumHeight());
            ((TextView) eyeProtectView).setCompoundDrawables(null, drawableEyeProtects, null, null);
            ((TextView) eyeProtectView).setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Calls dismiss() first so repeated show() calls do not stack menus. It then inflates a fresh
     * view and rebinds all the child fields. The parent check detaches the new view if it already
     * has a parent before adding it to the content frame.
     */
    public void show(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 18448, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        dismiss();
        initView(activity);
        if (menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        rootContainer.addView(menuView);
    }
}
