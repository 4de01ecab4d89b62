package app.ui;

import chronology.MetricChronologyKt;
import lazyvalues.LazyValue;
import app.session.ValueSupplier;

/**
 * Ids run from 7 through 14, one per token. The supplier id, not the field name, decides which
 * value a token builds, so keep the ids matched to their fields.
 */
public abstract class ShapeTokens {
    // Lazily created values; the supplier id selects which one is built.
    public static final LazyValue shapeXs = MetricChronologyKt.synchronizedLazy(new ValueSupplier(7));
    public static final LazyValue shapeS = MetricChronologyKt.synchronizedLazy(new ValueSupplier(8));
    public static final LazyValue shapeM = MetricChronologyKt.synchronizedLazy(new ValueSupplier(9));
    public static final LazyValue shapeL = MetricChronologyKt.synchronizedLazy(new ValueSupplier(10));
    public static final LazyValue shapeXl = MetricChronologyKt.synchronizedLazy(new ValueSupplier(11));
    public static final LazyValue shapeXxl = MetricChronologyKt.synchronizedLazy(new ValueSupplier(12));
    public static final LazyValue shapeFull = MetricChronologyKt.synchronizedLazy(new ValueSupplier(13));
    public static final LazyValue shapeNone = MetricChronologyKt.synchronizedLazy(new ValueSupplier(14));
}
