package com.baidu.homework.livecommon.baseroom.component.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a room component service for people (debug pages, logs): {@code name} is its title. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityNavigator {
    String name();
}
