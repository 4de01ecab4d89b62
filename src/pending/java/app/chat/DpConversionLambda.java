package app.chat;

import app.ui.ValueBoxes;
import app.ui.unit.DensityScope;
import app.ui.unit.DpValue;
import app.units.PackedSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports the low 32 bits of a PackedSize to onResult as a dp value, using density for the
 * conversion.
 */
public final class DpConversionLambda implements Function1 {
    public final int kind;
    public final Function1 onResult;
    public final DensityScope density;

    public DpConversionLambda(Function1 onResult, DensityScope densityScope, int kind) {
        this.kind = kind;
        this.onResult = onResult;
        this.density = densityScope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object sizeObject) {
        PackedSize size = (PackedSize) sizeObject;
        switch (this.kind) {
            case 0: {
                // Example: a packedValue of 0x0000006400000032 gives lowBits 50. The high half is
                // ignored.
                int lowBits = (int) (size.packedValue & 4294967295L);
                this.onResult.invoke(ValueBoxes.dp(this.density.toDp(lowBits)));
                return Unit.INSTANCE;
            }
            // Same conversion as case 0, so kind does not change the result.
            default: {
                int lowBits = (int) (size.packedValue & 4294967295L);
                this.onResult.invoke(ValueBoxes.dp(this.density.toDp(lowBits)));
                return Unit.INSTANCE;
            }
        }
    }
}
