/*
 * A suspend lambda that decodes an HTTP response body into the given class with the client's Moshi
 * adapter. invoke builds a fresh copy through create for the given scope and runs it at once.
 * invokeSuspend rethrows any earlier failure, parses the body, and turns a null result into
 * InvalidResponseException.INVALID_RESPONSE.
 */
package app.cytalio;

import app.feedback.HttpResponse;
import app.feedback.InvalidResponseException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JsonParseContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotConnectorClient client;
    public final Class dReceiver;
    public final HttpResponse dispatcher;

    public JsonParseContinuation(QbotConnectorClient qbotConnectorClient, Class cls, HttpResponse httpResponse, Continuation continuation) {
        super(2, continuation);
        this.client = qbotConnectorClient;
        this.dReceiver = cls;
        this.dispatcher = httpResponse;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope coroutineScope = (CoroutineScope) o;
        // create copies the captured client, class and response, so each call runs on its own
        // instance bound to the new completion.
        return ((JsonParseContinuation) create(coroutineScope, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scheduler, Continuation completion) {
        return new JsonParseContinuation(this.client, this.dReceiver, this.dispatcher, completion);
    }

    @Override
    public final Object invokeSuspend(Object andResult) {
        try {
            ResultKt.throwOnFailure(andResult);
            // A null parse result is never returned; it is turned into the shared exception below.
            Object fromJson = this.client.api.moshi.adapter(this.dReceiver).fromJson(this.dispatcher.body);
            if (fromJson != null) {
                return fromJson;
            }
            throw InvalidResponseException.INVALID_RESPONSE;
        } catch (Throwable setupInternal) {
            // Any failure, parse exceptions included, reaches the caller unchanged.
            throw rethrow(setupInternal);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The return type is never produced; callers write throw rethrow(...) so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }
}
