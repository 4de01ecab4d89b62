/*
 * Getter that reads the current ViewState from a holder's status state, returning null when there
 * is no holder or no value.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import app.state.ViewState;

public final class ValueGetterLambda implements Function0 {
    public final int kind;
    public final StateHolder holder;

    public ValueGetterLambda(StateHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ViewState viewState;
        // Both kinds run the same read, so the result does not depend on kind.
        switch (this.kind) {
            case 0:
                StateHolder holder = this.holder;
                return (holder == null || (viewState = (ViewState) holder.status.getValue()) == null) ? null : viewState;
            default:
                StateHolder holder2 = this.holder;
                return (holder2 == null || (viewState = (ViewState) holder2.status.getValue()) == null) ? null : viewState;
        }
    }
}
