package com.syronix.airclass.live.playback.playpageui;

import android.os.Bundle;

/**
 * The replay page of a companion-study lesson (lesson type 1): the same player and controls as a
 * normal replay.
 */
public class BanxuePageFragment extends PlaybackPageFragment {

    public static BanxuePageFragment newInstance(Bundle bundle) {
        BanxuePageFragment fragment = new BanxuePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
