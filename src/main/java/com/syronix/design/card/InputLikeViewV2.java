/*
 * Card view variant that reuses InputLikeView behaviour but supplies its own layout and its own
 * pair of like icons and colors. initView inflates the layout through the parent and seeds the
 * like holder. refreshView later records the view type and redraws the holder with the matching
 * icon, text and color.
 */
package com.syronix.design.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.design.R$color;
import com.syronix.design.R$drawable;
import com.syronix.design.R$layout;

public class InputLikeViewV2 extends InputLikeView implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    String TAG = "InputLikeViewV2";

    public InputLikeViewV2(Context context) {
        super(context);
    }

    public InputLikeViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLikeViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R$layout.uxc_card_input_item_view_v2;
    }

    @Override
    public void initView(Context context) {
        // When a Robust patch loaded into changeQuickRedirect reports this call as supported, the
        // patch has handled it and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23013, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(context, getLayoutId());
        // The initial state uses the same icon and color as refreshView's type-1 branch, with
        // fixed text "111" until refreshView supplies believeDegree.
        likeViewHolder.WppW1W1(R$drawable.uxc_card_bar_item_dianzan_n_v2, "111", R$color.c1_3);
    }

    @Override
    public void refreshView(int viewType, String believeDegree) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(viewType), believeDegree}, this, changeQuickRedirect, false, 23014, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        curViewType = viewType;
        // Only viewType 1 gets the _n_ icon with c1_3. Any other value, such as 0 or 2, gets the
        // _ed_ icon with c6_1. believeDegree is the text in both cases.
        if (viewType == 1){
            likeViewHolder.WppW1Wp(R$drawable.uxc_card_bar_item_dianzan_n_v2,believeDegree,R$color.c1_3);
        }else {
            likeViewHolder.WppW1Wp(R$drawable.uxc_card_bar_item_dianzan_ed_v2,believeDegree,R$color.c6_1);
        }
    }
}
