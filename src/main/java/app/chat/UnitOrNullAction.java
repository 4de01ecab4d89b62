/*
 * No-argument callback that returns Unit for variant 0 and null for every other variant, with two
 * shared ready-made instances.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitOrNullAction implements Function0<Object> {
    /**
     * Built with variant 0, so invoking it returns Unit.
     */
    public static final UnitOrNullAction RobolectricStrings = new UnitOrNullAction(0);
    /**
     * Built with variant 1, so invoking it returns null.
     */
    public static final UnitOrNullAction GetResources = new UnitOrNullAction(1);
    // 0 returns Unit, anything else returns null.
    public final int variant;

    public UnitOrNullAction(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return null;
        }
    }
}
