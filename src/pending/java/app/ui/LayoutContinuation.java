package app.ui;

/**
 * Continuation frame for ContentScope.processPointerInput that keeps locals alive across
 * suspension points.
 */
public final class LayoutContinuation extends bc.c_2 {
    public NavigationDrawerState layoutNode;
    public u1.e_2 modifier;
    public float minWidth;
    public float maxWidth;
    public float minHeight;
    public Object result;
    public int stateBits;
    public t1.k_2 layoutDirection;
    public boolean dirty;
    public t1.r_2 density;
    public t1.F_2 measurePolicy;
    public String tag;
    public int measureFlags;

    public LayoutContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    // Stores the resumed value and re-enters the suspended function with this frame
    @Override
    public final Object n(Object value) {
        this.result = value;
        // Setting the sign bit marks the frame as resumed, so the function reads its state from
        // this frame.
        this.stateBits |= Integer.MIN_VALUE;
        return ContentScope.processPointerInput(null, null, null, false, null, this);
    }
}
