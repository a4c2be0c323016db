package com.baidu.homework.livecommon.base;

/**
 * Marks a view part that a LiveBaseActivity keeps under its class name, so presenters can find
 * it with getView(Class).
 */
public interface IView {
}
