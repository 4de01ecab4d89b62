package app.graphics;

import android.graphics.Color;

public final class ColorValue {
    public static final ColorValue BLACK;
    public static final ColorValue BLUE;
    public static final ColorValue CYAN;
    public static final ColorValue DEFAULT_FILL;
    public static final ColorValue DEFAULT_STROKE;
    public static final ColorValue GREEN;
    public static final ColorValue MAGENTA;
    public static final ColorValue RED;
    public static final ColorValue WHITE;
    public static final ColorValue YELLOW;
    public final int argb;

    static {
        final int n = -16777216;
        BLACK = new ColorValue(n);
        final int n2 = -1;
        WHITE = new ColorValue(n2);
        final int n3 = -65536;
        RED = new ColorValue(n3);
        final int n4 = -16711936;
        GREEN = new ColorValue(n4);
        final int n5 = -16776961;
        BLUE = new ColorValue(n5);
        CYAN = new ColorValue(Color.parseColor("cyan"));
        MAGENTA = new ColorValue(Color.parseColor("magenta"));
        YELLOW = new ColorValue(Color.parseColor("yellow"));
        DEFAULT_FILL = ColorValue.BLACK;
        DEFAULT_STROKE = ColorValue.RED;
    }

    public ColorValue(int n) {
        this.argb = n;
    }

    public ColorValue(int n, int n2, int n3) {
        this(Color.rgb(n, n2, n3));
    }

    public ColorValue(float n, float n2, float n3) {
        this((int)(n * 255.0f + 0.5f), (int)(n2 * 255.0f + 0.5f), (int)(n3 * 255.0f + 0.5f));
    }
}
