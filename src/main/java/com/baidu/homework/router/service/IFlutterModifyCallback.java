package com.baidu.homework.router.service;

/**
 * Told how a profile edit that a Flutter page asked for ended: saved, refused by the server, or
 * closed by the user.
 */
public interface IFlutterModifyCallback {
    void onModifySuccess();

    void onModifyFail();

    void onModifyCancel();
}
