/*
 * Names the three reward sounds (medal, open box, star and score) and ties each to a raw audio
 * resource id that callers fetch through getRawId().
 */
package com.dradenor.yike.senior.sound;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.sale.R;

public enum SoundType {
    MEDAL(R.raw.live_teaching_senior_reward_get_medal_sound),
    BOX(R.raw.live_teaching_senior_reward_open_box_sound),
    STAR(R.raw.live_teaching_senior_reward_star_and_score_sound);

    public static ChangeQuickRedirect changeQuickRedirect;
    private int rawId;

    SoundType(int rawId){
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }
}
