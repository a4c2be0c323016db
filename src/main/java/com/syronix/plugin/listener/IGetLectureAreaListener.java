package com.syronix.plugin.listener;

import android.view.ViewGroup;

/** Gives the plugin layer the area (the lecture video) its pages are laid over. */
public interface IGetLectureAreaListener {
    ViewGroup getLectureArea();

    /** The parent the pages of a plugin protocol version are laid into; null: the lecture area. */
    ViewGroup getCustomParent(int protocolVersion);
}
