package com.syronix.action.base;

import com.baidu.homework.activity.web.actions.WebAction;
import com.dradenor.annotation.FeAction;

/**
 * An action that knows the name the page calls it by (its {@link FeAction} name): a host page
 * that gets this action's own name back treats the page as ready and hides its loading cover.
 */
public abstract class HybridWebAction extends WebAction {

    /** The name this action is registered under; empty when it has none. */
    public String getActionName() {
        FeAction feAction = getClass().getAnnotation(FeAction.class);
        return feAction == null ? "" : feAction.name();
    }
}
