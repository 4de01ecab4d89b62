package app.ui;

public abstract class SecondaryColors {
    public static final long secondary = h1.p_2.e(4294835709L);
    public static final long onSecondary;

    static {
        h1.p_2.e(4293322470L);
        onSecondary = h1.p_2.e(4279505940L);
    }
}
