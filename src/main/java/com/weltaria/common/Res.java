package com.weltaria.common;

/**
 * Keeps one instance of the R inner classes that the common code reads, as treasure.Res does.
 */
public class Res {
    public static final R.layout layout = new R.layout();
    public static final R.string string = new R.string();

}
