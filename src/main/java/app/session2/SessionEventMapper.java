/*
 * Suspend lambda that turns a list of SessionEventDTO into items through
 * ChatMonitor.buildEventItem, giving each an absolute position that starts at $startIndex. create
 * copies the captured list, monitor, query and start index into a new instance, and invoke runs
 * its body at once. The body never suspends and returns the filled ArrayList.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.SessionEventDTO;

import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionEventMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $events;
    public final ChatMonitor this$0;
    public final String $query;
    public final int $startIndex;

    public SessionEventMapper(List list, ChatMonitor chatMonitor, String str, int i, Continuation continuation) {
        super(2, continuation);
        this.$events = list;
        this.this$0 = chatMonitor;
        this.$query = str;
        this.$startIndex = i;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SessionEventMapper) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        String str = this.$query;
        int i = this.$startIndex;
        return new SessionEventMapper(this.$events, this.this$0, str, i, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Iterable events;
        // The initial capacity is the list's size when the list is a Collection; otherwise it is
        // 10.
        ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(events = this.$events, 10));
        int index = 0;
        for (Object next : events) {
            int nextIndex = index + 1;
            // index becomes negative only after an overflow past Integer.MAX_VALUE elements, and
            // iteration then stops with an exception.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            SessionEventDTO event = (SessionEventDTO) next;
            // For example, with $startIndex 20 and three events, the positions are 20, 21 and 22.
            int position = this.$startIndex + index;
            destination.add(ChatMonitor.buildEventItem(this.this$0, this.$query, event, position));
            index = nextIndex;
        }
        return destination;
    }
}
