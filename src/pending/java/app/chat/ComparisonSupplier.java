package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;

/**
 * Lazily compares two node values at the given density.
 */
public final class ComparisonSupplier implements Function0<Object> {

    public final int switchId;

    public final WindowInsets first;
    public final Density density;
    public final WindowInsets second;

    public ComparisonSupplier(WindowInsets node, Density density, WindowInsets keyframeNode, int n) {
        switchId = n;
        this.first = node;
        this.density = density;
        this.second = keyframeNode;
    }

    @Override
    public final Object invoke() {
        // Case 0 tests greater-than and default tests at-most, so the two modes are exact
        // complements.
        switch (switchId) {
            case 0: {
                return this.first.getBottom(density) > this.second.getBottom(density);
            }
            default: {
                return this.first.getBottom(density) <= this.second.getBottom(density);
            }
        }
    }
}
