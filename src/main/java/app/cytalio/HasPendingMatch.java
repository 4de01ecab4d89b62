/*
 * Suspend lambda that answers a question about a LazyList layout snapshot: is some visible item
 * whose key equals name also accepted by QbotChatKt.isItemVisible for the number candidate
 * returns? invoke makes a fresh copy through create, which stores the snapshot in states, and then
 * runs invokeSuspend at once. That body never suspends and returns a boxed Boolean.
 */
package app.cytalio;

import java.util.Collection;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;

public final class HasPendingMatch extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, and read by invokeSuspend as a LazyListLayoutInfo.
     */
    public Object states;
    public final String name;
    public final Function0 candidate;

    public HasPendingMatch(String name, Function0 candidate, Continuation completion) {
        super(2, completion);
        this.name = name;
        this.candidate = candidate;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LazyListLayoutInfo states = (LazyListLayoutInfo) p1;
        return ((HasPendingMatch) create(states, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        HasPendingMatch result = new HasPendingMatch(this.name, this.candidate, completion);
        result.states = object;
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LazyListLayoutInfo states = (LazyListLayoutInfo) this.states;
        Collection items = (Collection) states.getVisibleItemsInfo();
        boolean empty = items.isEmpty();
        boolean found = false;
        if (!empty) {
            Iterator iterator = items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    found = false;
                    break;
                }
                LazyListItemInfo it = (LazyListItemInfo) iterator.next();
                // candidate is invoked only after a key match, and again for every later matching
                // key, so its value is re-read on each match.
                if (it.getKey().equals(this.name) && QbotChatKt.isItemVisible(it, states, ((Number) this.candidate.invoke()).intValue())) {
                    found = true;
                    break;
                }
            }
        }
        // An empty visible list skips the loop and gives false, as does a list in which no item
        // passes both checks.
        return found;
    }
}
