/*
 * Supplier that reads the bottom inset for a Density: mode 0 returns the inset clamped to zero or
 * above, and any other mode returns whether it is positive.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;

public final class SelectionCounter implements Function0<Object> {
    public final int mode;
    public final WindowInsets source;
    public final Density key;

    public SelectionCounter(WindowInsets source, Density key, int mode) {
        this.mode = mode;
        this.source = source;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int index = source.getBottom(key);
                // A negative inset such as -4 becomes 0, while 12 stays 12.
                return index < 0 ? 0 : index;
            default:
                return source.getBottom(key) > 0;
        }
    }
}
