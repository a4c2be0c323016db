package com.dradenor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a WebAction as reachable from a web page: the bridge finds the class by {@link #name()}.
 * Kept at run time so com.syronix.action.HybridActionManager can read it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeAction {
    /** The action name a page calls. */
    String name();
}
