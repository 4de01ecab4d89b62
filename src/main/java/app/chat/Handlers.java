/*
 * Pairs a mutable dismiss callback with a mutable select callback. Each gets a default at
 * construction that callers may overwrite.
 */
package app.chat;

import app.session.ValueSupplier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Handlers {

    public Function0 onDismiss;

    public Function1 onSelect;

    public Handlers() {
        this.onDismiss = new ValueSupplier(15);
        this.onSelect = new LambdaDispatcher2(27);
    }
}
