/*
 * Coroutine body that parses a JSON string with a given Moshi adapter and returns the result,
 * which may be null for a JSON null literal.
 */
package app.cytalio;

import com.squareup.moshi.JsonAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JsonParseAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final JsonAdapter parser;
    public final String json;

    public JsonParseAction(JsonAdapter parser, String json, Continuation completion) {
        super(2, completion);
        this.parser = parser;
        this.json = json;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        // Returns the outcome of invokeSuspend directly, so the parsed value becomes the
        // coroutine's result.
        return ((JsonParseAction) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is ignored; the adapter and string are carried over to the new
        // instance.
        return new JsonParseAction(this.parser, this.json, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            return this.parser.fromJson(this.json);
        } catch (Throwable thrown) {
            // Any failure, such as Moshi's checked IOException, is rethrown unchanged so the
            // caller sees its original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
