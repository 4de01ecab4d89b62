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
    public final Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();
        if (request.header("X-Alnevio-Remote-Api-Version") != null) {
            // Header already present; leave the request untouched.
            return chain.proceed(request);
        } else {
            u5.b_2 rebuilt = request.newBuilder();
            rebuilt.f0("X-Alnevio-Remote-Api-Version", String.valueOf(EndpointConfig.overrideConfig.remoteApiVersion));
            return chain.proceed(rebuilt.B());
        }
    }
}
