/*
 * Coroutine body that turns one captured value into a JSON string with a Moshi JsonAdapter; invoke
 * copies the task via create and returns the string from invokeSuspend directly.
 */
package app.cytalio;

import com.squareup.moshi.JsonAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JsonSerializeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JsonAdapter adapter;
    public final Object value;

    public JsonSerializeTask(JsonAdapter adapter, Object value, Continuation continuation) {
        super(2, continuation);
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((JsonSerializeTask) this.create(coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new JsonSerializeTask(this.adapter, this.value, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The String from toJson is the coroutine's result; any exception from toJson propagates
        // to the caller.
        return this.adapter.toJson(this.value);
    }
}
