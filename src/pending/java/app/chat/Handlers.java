package app.chat;

import app.session.ValueSupplier;
import jc.a_2;
import jc.k_2;

/**
 * Mutable holder for a dismiss and a select callback, each starting as a default handler.
 */
public final class Handlers {

    public a_2 onDismiss;

    public k_2 onSelect;

    public Handlers() {
        this.onDismiss = new ValueSupplier(15);
        this.onSelect = new LambdaDispatcher2(27);
    }
}
