package com.baidu.homework.livecommon.baseroom.component.service

/**
 * Names a room component service for people (logs, debug tools), e.g. "学分".
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActivityNavigator(val name: String)
