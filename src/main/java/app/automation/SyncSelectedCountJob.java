/*
 * Coroutine body that scrolls a lazy list back to its first item when the UI state's list-top
 * revision differs from the last revision seen, and then records the new revision. The
 * MutableIntState holds that last-seen value between runs, so each revision change causes one
 * scroll.
 */
package app.automation;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.saveable.Saver;

public final class SyncSelectedCountJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LazyListState $state;
    public final MutableState $selectedState;
    public final MutableIntState $countState;

    public SyncSelectedCountJob(LazyListState listState, MutableState selectedState, MutableIntState countState, Continuation continuation) {
        super(2, continuation);
        this.$state = listState;
        this.$selectedState = selectedState;
        this.$countState = countState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a copy through create and runs it immediately. Nothing suspends, so it
        // returns Unit.
        SyncSelectedCountJob syncSelectedCountJob = (SyncSelectedCountJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncSelectedCountJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState selectedState = this.$selectedState;
        MutableIntState countState = this.$countState;
        return new SyncSelectedCountJob(this.$state, selectedState, countState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TextStyle textStyle = AutomationScreensKt.defaultTextStyle;
        State selectedState = this.$selectedState;
        // Example: a stored value of 3 with a current revision of 4 scrolls to item 0 at offset 0
        // and stores 4. A later run that still sees 4 does nothing.
        int revision = ((AutomationUiState) selectedState.getValue()).getListTopRevision();
        MutableIntState countState = this.$countState;
        if (revision != countState.getIntValue()) {
            Saver listStateSaver = LazyListState.Companion.getSaver();
            // requestScrollToItem does not suspend; the list applies the jump on its next layout,
            // so this body finishes without waiting.
            this.$state.requestScrollToItem(0, 0);
            // The revision is read again from the state rather than reusing revision, so the
            // stored value is whatever is current at this point.
            countState.setIntValue(((AutomationUiState) selectedState.getValue()).getListTopRevision());
        }
        return Unit.INSTANCE;
    }
}
