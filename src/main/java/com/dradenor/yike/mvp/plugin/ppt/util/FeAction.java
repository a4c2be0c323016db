package com.dradenor.yike.mvp.plugin.ppt.util;

/**
 * The page functions that data is injected into a container's page with: the page's global
 * function of the same name gets the data.
 */
public enum FeAction {
    /** The interaction data sent to the math interaction pages. */
    HXSendData
}
