package app.chat;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 builds a text layout on each call; any other kind returns the holder's fontMetrics field.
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
                return this.holder.buildLayout();
            default:
                return this.holder.fontMetrics;
        }
    }
}
