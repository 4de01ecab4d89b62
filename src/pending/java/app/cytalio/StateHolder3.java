package app.cytalio;

public final class StateHolder3 {
    /**
     * loading starts at a fixed value and error at null.
     */
    public final O0.j0_2 loading = O0.b_2.y(g1.c_2.e);
    public final O0.j0_2 error = O0.b_2.y(null);
    public jc.a_2 selectedItem;
    public jc.k_2 onSelect;
    public ProfileHolder picker;
}
