/*
 * Static predicates that each test an int status code for equality with one fixed value: 1, 2, 3,
 * 4, 5, 7 or 8.
 */
package com.syronix.airclass.resourcedown.core.download;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class DownloadStatusCodes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ArrayList<Integer> codeList = new ArrayList<Integer>(){};

    /**
     * These are plain equality tests, so 6, 0 or any value outside those seven matches none of the
     * predicates.
     */
    public static boolean isCode5(int code){
        return code == 5;
    }

    public static boolean isCode8(int code){
        return code == 8;
    }

    public static boolean isCode7(int code){
        return code == 7;
    }

    public static boolean isCode2(int code){
        return code == 2;
    }

    public static boolean isCode4(int code){
        return code == 4;
    }

    public static boolean isCode3(int code){
        return code == 3;
    }

    public static boolean isCode1(int code){
        return code == 1;
    }
}
