package app.ui;

public abstract class Padding {
    /**
     * The default icon edge is 20, smaller than the 24 of Options.iconSize.
     */
    public static final float defaultIconSize = 20;

    /** The screen's horizontal inset, in dp (ListItemContent2's error row; guess: 16). */
    public static final float screenHorizontal = 16;

    /** The lists' section headers' side inset, in dp (ListItemContent reads it): the screen's. */
    public static final float value = screenHorizontal;
}
