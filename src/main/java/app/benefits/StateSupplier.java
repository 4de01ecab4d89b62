/*
 * Function that returns the current ItemRequest from a SessionRequest's itemState. Both kind
 * branches read the same value.
 */
package app.benefits;

import app.chat.ui.ItemRequest;
import app.sellerel.SessionRequest;
import kotlin.jvm.functions.Function0;

// State supplier
public final class StateSupplier implements Function0<Object> {

    public final int kind;

    public final SessionRequest viewModel;

    public StateSupplier(SessionRequest sessionRequest, int kind) {
        this.kind = kind;
        this.viewModel = sessionRequest;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for a value of another type. A null passes
                // through.
                return (ItemRequest) this.viewModel.itemState.getValue();
            default:
                return (ItemRequest) this.viewModel.itemState.getValue();
        }
    }
}
