/*
 * Empty final class in the live web package, with no members.
 */
package com.baidu.homework.activity.live.web;

public final class LiveCacheHybridHelper {
}
