package app.feedback;

import app.auth3.EndpointConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Injects X-Alnevio-Remote-Api-Version on every HTTP request that does not
 * already carry it.
 */
public final class RemoteApiVersionInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        if (request.header("X-Alnevio-Remote-Api-Version") != null) {
            // Header already present; leave the request untouched.
            return chain.proceed(request);
        } else {
            Request.Builder rebuilt = request.newBuilder();
            rebuilt.header("X-Alnevio-Remote-Api-Version", String.valueOf(EndpointConfig.INSTANCE.getOverrideConfig().getRemoteAPIVersion()));
            return chain.proceed(rebuilt.build());
        }
    }
}
