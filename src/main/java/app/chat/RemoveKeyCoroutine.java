/*
 * Coroutine body that writes a captured query string into a search state. invoke builds a new
 * instance with create, carrying the same state and query, and runs invokeSuspend once. The body
 * has no suspension point, so the query is set during that call.
 */
package app.chat;

import app.audit.SearchState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveKeyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchState searchState;
    public final String query;

    public RemoveKeyCoroutine(SearchState searchState, String query, Continuation continuation) {
        super(2, continuation);
        this.searchState = searchState;
        this.query = query;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scopeObject, Object continuationObject) {
        ((RemoveKeyCoroutine) create((CoroutineScope) scopeObject, (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
        // The body's result is discarded and Unit is returned.
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveKeyCoroutine(this.searchState, this.query, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the query is written.
        ResultKt.throwOnFailure(result);
        // The stored query is handed over as it is, with no trimming or checks in this class.
        this.searchState.setQuery(this.query);
        return Unit.INSTANCE;
    }
}
