/*
 * Works as an OkHttp interceptor that lets each tagged request through only once and rewrites
 * Retry-After on 408 and 503 responses. The request must carry a ProcessingFlag tag. The flag's
 * inFlight bit is switched atomically from false to true, so a second pass of a request with the
 * same tag fails with ProtocolException. Other status codes are returned untouched.
 */
package app.feedback;

import java.net.ProtocolException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Response.Builder builder;
            Interceptor.Chain realChain = chain;
            Request request = realChain.request();
            Object cast = request.tag(ProcessingFlag.class);
            if (cast == null) {
                // An untagged request fails with IllegalStateException before any network work.
                throw new IllegalStateException("Required value was null.");
            }
            // A scoped request may only be sent once.
            if (!((ProcessingFlag) cast).inFlight.compareAndSet(false, true)) {
                throw new ProtocolException("Scoped request replay is unsupported");
            }
            Response response = realChain.proceed(request);
            int code = response.code();
            if (code != 408 && code != 503) {
                return response;
            }
            // 408 and 503 answers get the largest possible Retry-After value.
            builder = response.newBuilder();
            // header() replaces any Retry-After the server sent with Integer.MAX_VALUE.
            builder.header("Retry-After", "2147483647");
            return builder.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
