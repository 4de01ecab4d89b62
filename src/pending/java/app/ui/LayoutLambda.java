package app.ui;

import app.update.UpdateDialogs;

/**
 * Callback that forwards twelve stored styling values to StyledText; the last constructor argument
 * is not stored.
 */
public final class LayoutLambda implements jc.n_2 {
    public final String label;
    public final long colorA;
    public final a1.r_2 brush;
    public final long colorB;
    public final long colorC;
    public final O1.t_2 shape;
    public final int widthDp;
    public final int heightDp;
    public final long duration;
    public final float scale;
    public final int columns;
    public final int rows;

    public LayoutLambda(String label, long colorA, a1.r_2 brush, long colorB, long colorC, O1.t_2 shape, int widthDp, int heightDp, long duration, float scale, int columns, int rows, int i) {
        this.label = label;
        this.colorA = colorA;
        this.brush = brush;
        this.colorB = colorB;
        this.colorC = colorC;
        this.shape = shape;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.duration = duration;
        this.scale = scale;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Argument order must match StyledText exactly; several neighbours are longs, so a swap
        // would still compile. p2 is ignored.
        UpdateDialogs.StyledText(this.label, this.colorA, this.brush, this.colorB, this.colorC, this.shape, this.widthDp, this.heightDp, this.duration, this.scale, this.columns, this.rows, (O0.p_2) obj, O0.b_2.K(113470465));
        return Vb.r_2.a;
    }
}
