package app.ui;

public abstract class PrimaryColors {
    public static final long primary = h1.p_2.e(4279900439L);
    public static final long onPrimary;

    static {
        h1.p_2.e(4280953126L);
        onPrimary = h1.p_2.e(4293848811L);
    }
}
