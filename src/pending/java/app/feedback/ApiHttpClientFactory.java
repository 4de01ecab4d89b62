package app.feedback;

import java.util.concurrent.TimeUnit;

public final class ApiHttpClientFactory {
  public final Ld.y_2 client;
  public static final zd.g_2 TOKEN_PATTERN = new zd.g_2("[A-Za-z0-9._~+/\\-]+=*");

    public ApiHttpClientFactory(UserAgentInterceptor userAgentInterceptor) {
        Ld.x_2 builder = new Ld.x_2();
        builder.j = Ld.l_2.a;
        Ld.b_2 authenticator = Ld.b_2.b;
        builder.g = authenticator;
        if (!authenticator.equals(builder.m)) {
            builder.B = null;
        }
        builder.m = authenticator;
        builder.h = false;
        builder.i = false;
        builder.f = false;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.c(15000L, timeUnit);
        builder.d(15000L, timeUnit);
        builder.e(15000L, timeUnit);
        builder.f(15000L, timeUnit);
        builder.b(userAgentInterceptor);
        Ld.y_2 client = new Ld.y_2(builder);
        this.client = client;
    }
}
