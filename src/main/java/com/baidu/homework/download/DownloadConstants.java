/*
 * Declares a final class with no fields, constants or methods.
 */
package com.baidu.homework.download;

public final class DownloadConstants {
}
