/*
 * Holds shape values that are built lazily. Each is created by a ValueSupplier on first access
 * through Kotlin's lazy and then cached for later reads.
 */
package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.session.ValueSupplier;

public abstract class ShapeTokens {
    // Lazily created values; the supplier id selects which one is built.
    public static final Lazy shapeXs = LazyKt.lazy(new ValueSupplier(7));
    /**
     * The supplier ids run consecutively from 7 for shapeXs to 14 for shapeNone.
     */
    public static final Lazy shapeS = LazyKt.lazy(new ValueSupplier(8));
    public static final Lazy shapeM = LazyKt.lazy(new ValueSupplier(9));
    public static final Lazy shapeL = LazyKt.lazy(new ValueSupplier(10));
    public static final Lazy shapeXl = LazyKt.lazy(new ValueSupplier(11));
    public static final Lazy shapeXxl = LazyKt.lazy(new ValueSupplier(12));
    public static final Lazy shapeFull = LazyKt.lazy(new ValueSupplier(13));
    public static final Lazy shapeNone = LazyKt.lazy(new ValueSupplier(14));
}
