/*
 * Coroutine body that disposes the holder of a ScopeKey as soon as any of seven captured Compose
 * states shows pending or visible UI work. invoke builds a fresh copy through create and runs it
 * without suspending, returning Unit.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ComposeStateCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScopeKey host;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState textState;
    public final MutableState selectionState;
    public final MutableState filterState;
    public final MutableState editState;
    public final MutableState visibleState;

    public ComposeStateCheck(ScopeKey host, MutableState loadingState, MutableState errorState, MutableState textState, MutableState selectionState, MutableState filterState, MutableState editState, MutableState visibleState, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.textState = textState;
        this.selectionState = selectionState;
        this.filterState = filterState;
        this.editState = editState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        ComposeStateCheck composeStateCheck = (ComposeStateCheck) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        composeStateCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState mutableState = this.editState;
        MutableState mutableState2 = this.visibleState;
        // Copies the host and all seven captured states into the new instance; the scope argument
        // is ignored.
        return new ComposeStateCheck(this.host, this.loadingState, this.errorState, this.textState, this.selectionState, this.filterState, mutableState, mutableState2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float iconSize = QbotScreenKt.iconSize;
        // The check short-circuits left to right and disposes on the first true case: loading
        // true, a quote origin set, any text value, a pending refresh, a visible schedule list, an
        // edit id or item set, or visible true. Each state must hold the cast type, and the two
        // Boolean states must be non-null, or a cast or unboxing error is thrown.
        if (((Boolean) this.loadingState.getValue()).booleanValue() || ((QbotQuoteState) this.errorState.getValue()).getOrigin() != null || this.textState.getValue() != null || ((LoadRequest) this.selectionState.getValue()).getPendingRefresh() || ((QbotScheduleListState) this.filterState.getValue()).getVisible() || ((QbotScheduleState) this.editState.getValue()).getId() != null || ((QbotScheduleState) this.editState.getValue()).getItem() != null || ((Boolean) this.visibleState.getValue()).booleanValue()) {
            // Disposal happens once per run even when several conditions hold; if none hold,
            // nothing changes.
            this.host.holder.dispose();
        }
        return Unit.INSTANCE;
    }
}
