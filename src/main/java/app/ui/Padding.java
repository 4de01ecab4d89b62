package app.ui;

public abstract class Padding {
    /**
     * The default icon edge is 20, smaller than the 24 of Options.iconSize.
     */
    public static final float defaultIconSize = 20;
}
