package app.chat;

/**
 * Both kinds focus the composer input; kind 0 returns unit and any other kind returns true, so
 * that it can stand where an event must be reported as handled.
 */
public final class ActionDispatcher2 implements jc.a_2 {
    public final int kind;
    public final ComposerInputRowActions owner;

    public ActionDispatcher2(ComposerInputRowActions owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.focusComposerInput.invoke();
                return Vb.r_2.a;
            default:
                this.owner.focusComposerInput.invoke();
                return Boolean.TRUE;
        }
    }
}
