package com.dradenor.yike.mvp.container.base;

/** The steps of a container view's life: its view is built, fed data, and destroyed. */
public enum LifeOperate {
    LOAD("load"),
    UPDATE("update"),
    DESTROY("destroy");

    public final String operate;

    LifeOperate(String operate) {
        this.operate = operate;
    }

    public String getOperate() {
        return operate;
    }
}
