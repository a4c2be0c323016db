package com.dradenor.yike.mvp.container.signal.v2.models;

/** A stored signal (a recorded lesson's or a recovered one): its package id and its body. */
public class SignalItemBase {
    public long packId;
    public SignalData data = new SignalData();
}
