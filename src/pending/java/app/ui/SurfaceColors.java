package app.ui;

public abstract class SurfaceColors {
    public static final long background;
    public static final long outline;
    public static final long surface = h1.p_2.e(0xFFFFFFFFL);
    public static final long surfaceVariant;

    static {
        // Unassigned calls build colors that are thrown away; changing their order does not affect
        // the fields.
        h1.p_2.e(4279176460L);
        h1.p_2.e(4284703329L);
        surfaceVariant = h1.p_2.e(4278221567L);
        background = h1.p_2.e(4294916912L);
        outline = h1.p_2.e(4293256677L);
        h1.p_2.e(4293980400L);
        h1.p_2.e(4279505940L);
    }
}
