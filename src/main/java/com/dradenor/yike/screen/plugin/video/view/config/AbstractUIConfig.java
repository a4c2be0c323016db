/*
 * Keeps the six class-state drawable ids in protected fields that a theme's constructor fills, and
 * each matching getter returns its field as is. A field the constructor leaves unset reads 0. The
 * other UIConfig getters stay abstract for each theme to give.
 */
package com.dradenor.yike.screen.plugin.video.view.config;

/**
 * A lesson theme's class-state pictures, set by each theme's constructor; the theme gives the
 * rest.
 */
public abstract class AbstractUIConfig implements UIConfig {
    protected int beforeClass;
    protected int afterClass;
    protected int classSleep;
    protected int classCancle;
    protected int classNonet;
    protected int playError;

    @Override
    public int getBeforeClass() {
        return beforeClass;
    }

    @Override
    public int getAfterClass() {
        return afterClass;
    }

    @Override
    public int getClassSleep() {
        return classSleep;
    }

    @Override
    public int getClassCancle() {
        return classCancle;
    }

    @Override
    public int getClassNonet() {
        return classNonet;
    }

    @Override
    public int getPlayError() {
        return playError;
    }
}
