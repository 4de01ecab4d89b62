/*
 * Coroutine body that removes a set of ids from the selected-ids state, but only while the
 * controller reports multi-select as enabled. The removal builds a new set with SetsKt.minus and
 * writes it back through setValue, so observers see a new value rather than a change made in
 * place.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MergeSelectionLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final SessionController $this_with;
    public final Set<String> $ids;
    public final MutableState<Set<String>> $selectedIds;

    public MergeSelectionLambda(SessionController sessionController, Set set, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$this_with = sessionController;
        this.$ids = set;
        this.$selectedIds = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergeSelectionLambda(this.$this_with, this.$ids, this.$selectedIds, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((MergeSelectionLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        // With multi-select off, the selection is left as it is, whatever ids were captured.
        if (this.$this_with.isMultiSelectEnabled()) {
            Set<String> set = this.$ids;
            // An empty id set leaves the state untouched and skips the write.
            if (true ^ set.isEmpty()) {
                MutableState<Set<String>> mutableState = this.$selectedIds;
                // Example: a selection of {a, b, c} minus {b, x} becomes {a, c}; ids that were not
                // selected have no effect.
                mutableState.setValue(SetsKt.minus(mutableState.getValue(), (Iterable) set));
            }
        }
        return unit;
    }
}
