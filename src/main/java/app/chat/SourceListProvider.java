/*
 * Suspend function that ignores its list argument and returns the images held by the captured
 * PreparedAttachmentSnapshot. Unlike the effect lambdas in this package, invoke returns
 * invokeSuspend's result, so the caller receives the images value.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.List;
import kotlin.jvm.functions.Function2;

public final class SourceListProvider extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreparedAttachmentSnapshot source;

    public SourceListProvider(PreparedAttachmentSnapshot preparedAttachmentSnapshot, Continuation continuation) {
        super(2, continuation);
        this.source = preparedAttachmentSnapshot;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value is cast to List, so a non-list argument fails here, yet create keeps nothing
        // from it.
        List list = (List) value;
        return ((SourceListProvider) create(list, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each copy shares the same snapshot, so it returns whatever images that snapshot holds
        // when invoked.
        return new SourceListProvider(this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return this.source.images;
    }
}
