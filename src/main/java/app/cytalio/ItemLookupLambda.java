/*
 * Runs the captured QbotItem through the captured PageRepository's toEntity, as a coroutine body.
 * invoke copies this lambda via create onto the given continuation and returns whatever
 * invokeSuspend returns. That is toEntity's result unchanged, so the caller receives that value
 * rather than Unit.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ItemLookupLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageRepository host;
    public final QbotItem item;

    public ItemLookupLambda(PageRepository host, QbotItem item, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope p0 = (CoroutineScope) arg1;
        return ((ItemLookupLambda) create(p0, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ItemLookupLambda(this.host, this.item, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, and toEntity is then not called.
        ResultKt.throwOnFailure(obj);
        return this.host.toEntity(this.item);
    }
}
