package com.baidu.homework.router.service;

/**
 * The description of one dialog that a dialog service shows: built by the service, handed back to
 * its {@code showDialog}.
 */
public interface IDialogOption {
}
