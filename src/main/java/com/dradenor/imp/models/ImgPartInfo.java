package com.dradenor.imp.models;

/** The parts that replace the placeholders in picture addresses: two prefixes and two suffixes. */
public class ImgPartInfo {
    public String imgPre1;
    public String imgPre2;
    public String imgEnd1;
    public String imgEnd2;
}
