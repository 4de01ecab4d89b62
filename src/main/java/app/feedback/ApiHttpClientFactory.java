/*
 * Builds one OkHttp client with no cookie storage, no replies to authentication challenges, no
 * redirects and no connection retries, with every timeout at 15 seconds and the given user-agent
 * interceptor on the network layer. Other code can share the built client through the public
 * client field.
 */
package app.feedback;

import java.util.concurrent.TimeUnit;
import kotlin.text.Regex;
import okhttp3.OkHttpClient;

public final class ApiHttpClientFactory {
  public final OkHttpClient client;
  /**
   * Matches a run of letters, digits and the characters . _ ~ + / - followed by any number of
   * trailing '=' characters.
   */
  public static final Regex TOKEN_PATTERN = new Regex("[A-Za-z0-9._~+/\\-]+=*");

    public ApiHttpClientFactory(UserAgentInterceptor userAgentInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(okhttp3.CookieJar.NO_COOKIES);
        okhttp3.Authenticator authenticator = okhttp3.Authenticator.NONE;
        builder.authenticator(authenticator);
        builder.proxyAuthenticator(authenticator);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.retryOnConnectionFailure(false);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The call timeout bounds the whole call, so a slow connect followed by a slow read still
        // ends within 15 seconds overall.
        builder.callTimeout(15000L, timeUnit);
        builder.connectTimeout(15000L, timeUnit);
        builder.readTimeout(15000L, timeUnit);
        builder.writeTimeout(15000L, timeUnit);
        builder.addNetworkInterceptor(userAgentInterceptor);
        OkHttpClient client = builder.build();
        this.client = client;
    }
}
