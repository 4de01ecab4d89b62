package app.feedback;

import app.auth3.EndpointConfig;

/**
 * Injects X-Alnevio-Remote-Api-Version on every HTTP request that does not
 * already carry it.
 */
public final class RemoteApiVersionInterceptor implements Ld.t_2 {

    @Override
    public final Ld.E_2 a(Qd.f_2 chain) {
        Ld.B_2 request = chain.e;
        if (request.b("X-Alnevio-Remote-Api-Version") != null) {
            // Header already present; leave the request untouched.
            return chain.b(request);
        } else {
            u5.b_2 rebuilt = request.c();
            rebuilt.f0("X-Alnevio-Remote-Api-Version", String.valueOf(EndpointConfig.overrideConfig.remoteApiVersion));
            return chain.b(rebuilt.B());
        }
    }
}
