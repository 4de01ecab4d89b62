/*
 * Coroutine body run for a pager. It reports the current page to a callback, then walks the image
 * states and clears each one that is more than one page away from the current page. Reading the
 * pager each time means the distance is always measured from the page current at that step.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.pager.PagerState;

public final class ResetItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $onCount;
    public final PagerState $pager;
    public final List $items;

    public ResetItemsCoroutine(Function1 onCount, PagerState pager, List list, Continuation continuation) {
        super(2, continuation);
        this.$onCount = onCount;
        this.$pager = pager;
        this.$items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ResetItemsCoroutine resetItemsCoroutine = (ResetItemsCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetItemsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetItemsCoroutine(this.$onCount, this.$pager, this.$items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The callback receives the current page index, not the number of items.
        this.$onCount.invoke(new Integer(this.$pager.getCurrentPage()));
        int index = 0;
        for (Object item : this.$items) {
            int nextIndex = index + 1;
            // The index is an int that could wrap past its maximum on a huge list; a negative
            // index stops the loop through throwIndexOverflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ChatImageState previewController = (ChatImageState) item;
            // Only pages next to the current one keep their loaded preview.
            if (Math.abs(index - this.$pager.getCurrentPage()) <= 1) {
                index = nextIndex;
            } else {
                // Far pages lose result and thumbnail and have cacheHit, loading and resolved set
                // to false. With current page 3, items 2, 3 and 4 are kept and items 0, 1 and 5
                // are cleared.
                previewController.result.setValue(null);
                previewController.thumbnail.setValue(null);
                MutableState cacheHit = previewController.cacheHit;
                Boolean falseValue = Boolean.FALSE;
                cacheHit.setValue(falseValue);
                previewController.loading.setValue(falseValue);
                previewController.resolved.setValue(falseValue);
                index = nextIndex;
            }
        }
        return Unit.INSTANCE;
    }
}
