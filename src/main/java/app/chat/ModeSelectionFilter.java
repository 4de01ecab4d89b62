/*
 * Coroutine body that keeps the selected panel tab only while the current turn activity has
 * content for it, and otherwise sets the selection to null. It reads and writes the same
 * MutableState, so running it after the activity changes drops a tab that would now be empty.
 */
package app.chat;

import app.model.ConversationTurnActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ModeSelectionFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState activeMode;
    public final ConversationTurnActivity modes;

    public ModeSelectionFilter(MutableState activeMode, ConversationTurnActivity modes, Continuation continuation) {
        super(2, continuation);
        this.activeMode = activeMode;
        this.modes = modes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ModeSelectionFilter filter = (ModeSelectionFilter) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        filter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new ModeSelectionFilter(this.activeMode, this.modes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutableState activeMode = this.activeMode;
        // A null selection stays null, because composerPart starts as null and that is what gets
        // written back.
        PanelTab current = (PanelTab) activeMode.getValue();
        // Clears the active part when it no longer has anything to show.
        PanelTab composerPart = null;
        if (current != null) {
            ConversationTurnActivity modes = this.modes;
            PanelTab value;
            switch (current) {
                case TODO:
                    value = (PanelTab) activeMode.getValue();
                    if (modes.getTodo() != null) {
                        composerPart = value;
                    }
                    break;
                case AGENTS:
                    value = (PanelTab) activeMode.getValue();
                    // Example: AGENTS is selected but the pending agents list is empty, so
                    // composerPart stays null and the selection is cleared.
                    if (!modes.getPendingAgents().isEmpty()) {
                        composerPart = value;
                    }
                    break;
                case EXPERTS:
                    value = (PanelTab) activeMode.getValue();
                    // EXPERTS is kept only while the done agents list is non-empty.
                    if (!modes.getDoneAgents().isEmpty()) {
                        composerPart = value;
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // The state is written on every run that gets this far, even when the value has not
        // changed.
        activeMode.setValue(composerPart);
        return Unit.INSTANCE;
    }
}
