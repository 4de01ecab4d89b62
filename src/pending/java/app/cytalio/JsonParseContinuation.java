package app.cytalio;

import app.feedback.HttpResponse;
import app.feedback.InvalidResponseException;

/**
 * Decodes the stored response body on the coroutine machinery as a two-argument suspend lambda.
 */
public final class JsonParseContinuation extends bc.i_2 implements jc.n_2 {
    public final QbotConnectorClient client;
    public final Class dReceiver;
    public final HttpResponse dispatcher;

    public JsonParseContinuation(QbotConnectorClient qbotConnectorClient, Class cls, HttpResponse httpResponse, Zb.d_2 continuation) {
        super(2, continuation);
        this.client = qbotConnectorClient;
        this.dReceiver = cls;
        this.dispatcher = httpResponse;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 coroutineScope = (Bd.B_2) o;
        // Builds a fresh copy bound to the given continuation before running it, so one instance
        // is not reused across invocations.
        return ((JsonParseContinuation) k((Zb.d_2) o1, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object scheduler) {
        return new JsonParseContinuation(this.client, this.dReceiver, this.dispatcher, completion);
    }

    @Override
    public final Object n(Object andResult) {
        try {
            V6.g_2.H(andResult);
            Object fromJson = this.client.api.jsonAdapters.a(this.dReceiver).fromJson(this.dispatcher.body);
            // A null decode result, for example an empty JSON literal null, is treated as an
            // invalid response rather than returned.
            if (fromJson != null) {
                return fromJson;
            }
            throw InvalidResponseException.INVALID_RESPONSE;
        } catch (Throwable setupInternal) {
            // Errors from the adapter, including checked ones, propagate unchanged without being
            // wrapped.
            throw rethrow(setupInternal);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
