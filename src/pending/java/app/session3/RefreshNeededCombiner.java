package app.session3;

public final class RefreshNeededCombiner
        extends bc.i_2
        implements jc.o_2 {

    public boolean forced;
    public boolean cached;

    public RefreshNeededCombiner(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public Object h(Object p1, Object p2, Object p3) {
        boolean forced = (Boolean) p1;
        boolean cached = (Boolean) p2;
        Zb.d_2 continuation = (Zb.d_2) p3;
        RefreshNeededCombiner combiner = new RefreshNeededCombiner(3, continuation);
        combiner.forced = forced;
        combiner.cached = cached;
        return combiner.n(Vb.r_2.a);
    }

    /**
     * Refresh is needed when forced, or when nothing is cached: forced=false, cached=true yields
     * false.
     */
    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        boolean forced = this.forced;
        boolean cached = this.cached;
        return forced || !cached;
    }
}
