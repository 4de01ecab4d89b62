package app.voice5;

/**
 * Collector that accepts each unit value and does nothing, used to drain a flow.
 */
public final class UnitCollector implements Ed.k_2 {
    public static final UnitCollector INSTANCE = new UnitCollector();

    @Override
    public final Object a(Object obj, Zb.d_2 continuation) {
        Vb.r_2 unit = (Vb.r_2) obj;
        return Vb.r_2.a;
    }
}
