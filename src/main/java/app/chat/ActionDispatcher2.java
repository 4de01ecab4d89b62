/*
 * Wraps a focus request for the composer input as a no-argument callback, so it can go wherever a
 * Function0 is expected.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcher2 implements Function0<Object> {
    public final int kind;
    public final ComposerInputRowActions owner;

    public ActionDispatcher2(ComposerInputRowActions owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Both branches focus the input. Kind 0 returns Unit and any other kind returns
        // Boolean.TRUE, for callers that expect a handled flag.
        switch (this.kind) {
            case 0:
                this.owner.getFocusComposerInput().invoke();
                return Unit.INSTANCE;
            default:
                this.owner.getFocusComposerInput().invoke();
                return Boolean.TRUE;
        }
    }
}
