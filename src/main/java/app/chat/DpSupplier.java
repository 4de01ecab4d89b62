/*
 * Supplier that wraps the stored size with ValueBoxes.dp. Both switch branches make the same call,
 * so mode has no effect on the result.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.unit.Dp;

public final class DpSupplier implements Function0<Object> {

    public final int mode;
    public final float sizeDp;

    public DpSupplier(float f, int n) {
        mode = n;
        sizeDp = f;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                return ValueBoxes.dp(sizeDp);
            }
            default: {
                return ValueBoxes.dp(sizeDp);
            }
        }
    }
}
