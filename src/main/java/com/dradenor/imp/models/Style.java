package com.dradenor.imp.models;

/**
 * Where a component sits and how big it is, in units of one 7.2th of the screen width (7.2 is the
 * full width). A null value is "not given".
 */
public class Style {
    public Float width;
    public Float height;
    public Float left;
    public Float top;
}
