/*
 * A no-argument callback bound to one PendingAction of a ConversationViewModel. It either hands
 * the action to the view model or withdraws it from the view model's pendingAction state flow,
 * depending on kind.
 */
package app.cytalio;

public final class PendingActionCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ConversationViewModel viewModel;
    public final PendingAction action;

    public PendingActionCallback(final ConversationViewModel viewModel, final PendingAction action, final int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // kind 0 handles the action. Every other kind takes the clearing path.
        switch (this.kind) {
        case 0:
            this.viewModel.handlePendingAction(this.action);
            return kotlin.Unit.INSTANCE;
        default: {
            // Clears the pending action only while it is still the current one.
            final kotlinx.coroutines.flow.MutableStateFlow pending = this.viewModel.pendingAction;
            // The check uses ==, so it tests reference identity, not equals(). An equal but
            // distinct action that was set meanwhile is left in place.
            if (pending.getValue() == this.action) {
                pending.setValue(null);
            }
            return kotlin.Unit.INSTANCE;
        }
        }
    }
}
