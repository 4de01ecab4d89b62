// Kinds 0 and 3 (the default) of the dismiss bag beside this file (app/chat/ComposerDismissAction.java): kind 0 is built
// only in a piece that stays out (ContinuationDispatcher's), kind 3 by no file; both clear an errorState that
// ActiveFlagHolder does not hold. Only kinds 1 and 2 are built (PanelContent's plus-menu dismissals). Moved line for line.
package app.chat;

public final class ComposerDismissAction implements Function0<Object> {
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$composer.errorState.setValue(null);
                break;
            default:
                this.$composer.errorState.setValue(null);
                break;
        }
    }
}
