/*
 * Supplies an OkHttpClient derived from the owner's shared client through newBuilder, which keeps
 * the shared client's connection pool and dispatcher. Mode 0 turns off redirects, connection
 * retries and authentication replies, and adds a RetryInterceptor as a network interceptor. Any
 * other mode only turns off retries and redirects. Each invoke builds a new client.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

public final class ClientProvider implements Function0<Object> {
    public final int mode;
    public final ApiService owner;

    public ClientProvider(ApiService apiService, int mode) {
        this.mode = mode;
        this.owner = apiService;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                OkHttpClient.Builder builder = this.owner.getHttpClient().newBuilder();
                builder.followRedirects(false);
                builder.followSslRedirects(false);
                builder.retryOnConnectionFailure(false);
                builder.authenticator(okhttp3.Authenticator.NONE);
                builder.addNetworkInterceptor(new RetryInterceptor());
                return builder.build();
            }
            default: {
                OkHttpClient.Builder builder2 = this.owner.getHttpClient().newBuilder();
                builder2.retryOnConnectionFailure(false);
                builder2.followRedirects(false);
                builder2.followSslRedirects(false);
                return builder2.build();
            }
        }
    }
}
