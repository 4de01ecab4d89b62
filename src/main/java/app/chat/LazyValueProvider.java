package app.chat;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 gives the holder's layout coordinates while attached; any other kind returns the holder's fontMetrics field.
 */
public final class LazyValueProvider implements Function0 {
    public final int kind;
    public final TextLayoutDelegate holder;

    public LazyValueProvider(TextLayoutDelegate textLayoutDelegate, int kind) {
        this.kind = kind;
        this.holder = textLayoutDelegate;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.holder.getLayoutCoordinates();
            default:
                return this.holder.fontMetrics;
        }
    }
}
