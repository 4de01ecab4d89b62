/*
 * A size callback that forwards one measured dimension, converted from pixels to dp, to a stored
 * consumer. kind is stored, but both branches run the same code, so it does not change the result.
 */
package app.chat;

import app.ui.ValueBoxes;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the low 32 bits of an IntSize to onResult as a dp value, using density for the
 * conversion.
 */
public final class DpConversionLambda implements Function1 {
    public final int kind;
    public final Function1 onResult;
    public final Density density;

    public DpConversionLambda(Function1 onResult, Density densityScope, int kind) {
        this.kind = kind;
        this.onResult = onResult;
        this.density = densityScope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object sizeObject) {
        IntSize size = (IntSize) sizeObject;
        switch (this.kind) {
            case 0: {
                // Masking with 0xFFFFFFFF keeps the low 32 bits of the packed value, which in
                // Compose's IntSize packing is the height. Example: a height of 300 px at density
                // 2.0 gives 150 dp.
                int lowBits = (int) (size.getPackedValue() & 4294967295L);
                this.onResult.invoke(ValueBoxes.dp(lowBits / this.density.getDensity()));
                return Unit.INSTANCE;
            }
            default: {
                int lowBits = (int) (size.getPackedValue() & 4294967295L);
                this.onResult.invoke(ValueBoxes.dp(lowBits / this.density.getDensity()));
                return Unit.INSTANCE;
            }
        }
    }
}
